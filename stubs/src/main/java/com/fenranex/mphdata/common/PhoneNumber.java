// Stand-in for the platform's phone number type.
package com.fenranex.mphdata.common;

public class PhoneNumber {

	private final String address;

	public PhoneNumber(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	@Override
	public String toString() {
		return address;
	}
}
