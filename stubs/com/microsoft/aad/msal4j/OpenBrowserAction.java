// Stand-in for MSAL's browser opener of the interactive sign-in (see PublicClientApplication).
package com.microsoft.aad.msal4j;

import java.net.URL;

public interface OpenBrowserAction {
	void openBrowser(URL url);
}
