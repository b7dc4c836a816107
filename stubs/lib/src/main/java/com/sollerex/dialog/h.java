// Stand-in for the maker's library (stubs/lib): a dialog input (one question) and how it is asked.
package com.sollerex.dialog;

import com.sollerex.dialog.a.a;
import com.sollerex.dialog.b.b;
import com.sollerex.dialog.c.c;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public class h {

	/** Above this many choices, they are listed one per line before the prompt. */
	private static final int INLINE_CHOICES = 4;

	private final String label;
	private final String alias;
	private Supplier<String> defaultValue = () -> null;
	private Supplier<c[]> choices = () -> new c[0];
	private boolean echo = true;
	private Supplier<a> context = () -> com.sollerex.dialog.a.c.a(new Properties());
	private Predicate<a> skip = ctx -> false;
	private final List<b> validators = new ArrayList<>();

	/** @param alias the key of the recorded answer; null when the answer is asked but not recorded */
	public h(String label, String alias) {
		this.label = label;
		this.alias = alias;
	}

	/** The default answer, read when asked. */
	public h b(Supplier<String> defaultValue) {
		this.defaultValue = defaultValue == null ? () -> null : defaultValue;
		return this;
	}

	/** The allowed answers. */
	public h a(c[] choices) {
		c[] fixed = choices == null ? new c[0] : choices;
		this.choices = () -> fixed;
		return this;
	}

	/** The allowed answers, read when asked. */
	public h c(Supplier<c[]> choices) {
		this.choices = choices == null ? () -> new c[0] : choices;
		return this;
	}

	/** false: the typed answer is masked. */
	public h b(boolean echo) {
		this.echo = echo;
		return this;
	}

	/** The context given to the skip predicate, read when asked. */
	public h d(Supplier<a> context) {
		if (context != null) {
			this.context = context;
		}
		return this;
	}

	/** When true on the context, the input is neither asked nor recorded. */
	public h a(Predicate<a> skip) {
		this.skip = skip == null ? ctx -> false : skip;
		return this;
	}

	void addValidator(b validator) {
		validators.add(validator);
	}

	String alias() {
		return alias;
	}

	boolean skipped() {
		return skip.test(context.get());
	}

	/** Asks until an acceptable answer is given and returns it. */
	String ask(com.sollerex.dialog.shell.c out, com.sollerex.dialog.shell.a in) {
		c[] offered = choices.get();
		if (offered == null) {
			offered = new c[0];
		}
		String byDefault = defaultValue.get();
		if (byDefault == null || byDefault.isBlank()) {
			byDefault = Arrays.stream(offered).filter(c::c).map(c::a).findFirst().orElse("");
		}
		StringBuilder prompt = new StringBuilder(label == null ? "" : label);
		if (offered.length > INLINE_CHOICES) {
			for (c choice : offered) {
				out.e(choice.b() == null || choice.b().equals(choice.a()) ? "  " + choice.a()
						: "  " + choice.a() + " - " + choice.b());
			}
		} else if (offered.length > 0) {
			prompt.append(Arrays.stream(offered).map(c::b).collect(Collectors.joining("/", " [", "]")));
		}
		if (!byDefault.isBlank()) {
			prompt.append(" (default: ").append(echo ? byDefault : "********").append(')');
		}
		prompt.append(": ");

		while (true) {
			String answer = echo ? in.a(prompt.toString()) : in.a(prompt.toString(), '*');
			if (echo) {
				answer = answer.trim();
			}
			if (answer.isEmpty()) {
				answer = byDefault;
			}
			if (offered.length > 0) {
				String typed = answer;
				String matched = Arrays.stream(offered).map(c::a).filter(v -> v != null && v.equalsIgnoreCase(typed))
						.findFirst().orElse(null);
				if (matched == null) {
					out.e("Invalid value, expected one of: "
							+ Arrays.stream(offered).map(c::a).collect(Collectors.joining(", ")));
					continue;
				}
				answer = matched;
			}
			String accepted = answer;
			b refusing = validators.stream().filter(v -> !v.a(accepted)).findFirst().orElse(null);
			if (refusing != null) {
				out.e(refusing.b());
				continue;
			}
			return answer;
		}
	}
}
