// Stand-in for the maker's library (stubs/lib): reflection through the context class loader.
package com.sollerex.a.a;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@SuppressWarnings({ "rawtypes", "unchecked" })
public final class t {

	private t() {
	}

	private static ClassLoader loader() {
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		return cl != null ? cl : t.class.getClassLoader();
	}

	/** Loads and initializes the named class. */
	public static Class a(String name) throws ClassNotFoundException {
		return Class.forName(name, true, loader());
	}

	/** A new instance made by the public no-arg constructor. */
	public static Object d(Class cls) throws ReflectiveOperationException {
		return a(cls.getConstructor(), new Object[0]);
	}

	public static Constructor a(Class cls, Class... types) throws NoSuchMethodException {
		return cls.getConstructor(types);
	}

	public static Object a(Constructor ctor, Object... args) throws ReflectiveOperationException {
		try {
			return ctor.newInstance(args);
		} catch (InvocationTargetException e) {
			throw unwrap(e);
		}
	}

	/** The public no-arg method of that name. */
	public static Method a(Class cls, String name) throws NoSuchMethodException {
		return cls.getMethod(name);
	}

	/** Invokes m with no arguments on obj. */
	public static Object a(Object obj, Method m) throws ReflectiveOperationException {
		try {
			return m.invoke(obj);
		} catch (InvocationTargetException e) {
			throw unwrap(e);
		}
	}

	/** Invokes the public method of obj's class with that name and parameter types. */
	public static Object a(Object obj, String name, Class[] types, Object... args) throws ReflectiveOperationException {
		Method m = obj.getClass().getMethod(name, types);
		try {
			return m.invoke(obj, args);
		} catch (InvocationTargetException e) {
			throw unwrap(e);
		}
	}

	/** Invokes the public method of obj's class with that name and parameter types, with no arguments. */
	public static Object b(Object obj, String name, Class[] types) throws ReflectiveOperationException {
		return a(obj, name, types, new Object[0]);
	}

	/**
	 * Lets the target's own failure surface: unchecked exceptions and errors are rethrown as they
	 * are, a ReflectiveOperationException too; any other checked exception stays wrapped in an
	 * InvocationTargetException that carries its message.
	 */
	private static ReflectiveOperationException unwrap(InvocationTargetException e) {
		Throwable cause = e.getCause();
		if (cause instanceof RuntimeException) {
			throw (RuntimeException) cause;
		}
		if (cause instanceof Error) {
			throw (Error) cause;
		}
		if (cause instanceof ReflectiveOperationException) {
			return (ReflectiveOperationException) cause;
		}
		return new InvocationTargetException(cause, String.valueOf(cause));
	}
}
