// Stand-in for MSAL's sign-in result (see PublicClientApplication).
package com.microsoft.aad.msal4j;

public interface IAuthenticationResult {
	String accessToken();

	IAccount account();
}
