// Stand-in for MSAL's device code shown to the user (see PublicClientApplication).
package com.microsoft.aad.msal4j;

public class DeviceCode {
	private final String message;
	private final String verificationUri;

	DeviceCode(String message, String verificationUri) {
		this.message = message;
		this.verificationUri = verificationUri;
	}

	public String message() {
		return message;
	}

	public String verificationUri() {
		return verificationUri;
	}
}
