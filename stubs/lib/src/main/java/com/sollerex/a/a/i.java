// Stand-in for the maker's library (stubs/lib): file helpers.
package com.sollerex.a.a;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.stream.Stream;

public final class i {

	private i() {
	}

	/** Copies in to target (replacing it, creating its parent directories), then closes in. */
	public static void a(InputStream in, File target) throws IOException {
		try (InputStream input = in) {
			File parent = target.getAbsoluteFile().getParentFile();
			if (parent != null) {
				Files.createDirectories(parent.toPath());
			}
			Files.copy(input, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/** Deletes dir and all its content, when it exists. */
	public static void b(File dir) throws IOException {
		Path root = dir.toPath();
		if (!Files.exists(root)) {
			return;
		}
		try (Stream<Path> paths = Files.walk(root)) {
			for (Path p : (Iterable<Path>) paths.sorted(Comparator.reverseOrder())::iterator) {
				Files.delete(p);
			}
		}
	}

	/** The whole file as UTF-8 text. */
	public static String d(File f) throws IOException {
		return Files.readString(f.toPath(), StandardCharsets.UTF_8);
	}

	public static String getSystemFileSeparator() {
		return File.separator;
	}
}
