// Stand-in for the platform's SMS variable: one subscriber profile record.
package com.fenranex.mphutility.datatype;

public class SmsVariableData {

	private final String id;
	private final String name;
	private final String value;

	public SmsVariableData(String id, String name, String value) {
		this.id = id;
		this.name = name;
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return id + "," + name + "," + value;
	}
}
