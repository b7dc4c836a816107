// Stand-in for the maker's library (stubs/lib): a plain choice whose text is its value.
package com.sollerex.dialog.c;

public class a implements c {

	private final String value;
	private final boolean isDefault;

	public a(String value) {
		this(value, false);
	}

	public a(String value, boolean isDefault) {
		this.value = value;
		this.isDefault = isDefault;
	}

	@Override
	public String a() {
		return value;
	}

	@Override
	public boolean c() {
		return isDefault;
	}

	@Override
	public String toString() {
		return value;
	}
}
