// Stand-in for the licence server SDK (com.mibefen.nalplibrary): error raised by the licence library.
package com.mibefen.nalplibrary;

public class nalpError extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final int errorCode;

	public nalpError(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return getMessage();
	}

	public int getErrorCode() {
		return errorCode;
	}
}
