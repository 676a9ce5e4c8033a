// Stand-in for MSAL's signed-in account (see PublicClientApplication).
package com.microsoft.aad.msal4j;

public interface IAccount {
	String environment();

	String username();
}
