// Stand-in for MSAL's sign-in prompt kinds (see PublicClientApplication).
package com.microsoft.aad.msal4j;

public enum Prompt {
	SELECT_ACCOUNT
}
