// Stand-in for the platform's error from filling a call's global data.
package com.fenranex.mphutility.exceptions;

public class MphDataProcessingException extends Exception {

	private static final long serialVersionUID = 1L;

	public MphDataProcessingException(String message) {
		super(message);
	}
}
