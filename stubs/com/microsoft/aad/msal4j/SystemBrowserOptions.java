// Stand-in for MSAL's browser options of the interactive sign-in (see PublicClientApplication).
package com.microsoft.aad.msal4j;

public class SystemBrowserOptions {
	private final OpenBrowserAction openBrowserAction;

	private SystemBrowserOptions(OpenBrowserAction openBrowserAction) {
		this.openBrowserAction = openBrowserAction;
	}

	public OpenBrowserAction openBrowserAction() {
		return openBrowserAction;
	}

	public static Builder builder() {
		return new Builder();
	}

	/**
	 * Only the open-browser action can be set in this stub; MSAL's builder also sets success and
	 * error HTML messages and redirect URIs.
	 */
	public static class Builder {
		private OpenBrowserAction openBrowserAction;

		public Builder openBrowserAction(OpenBrowserAction action) {
			this.openBrowserAction = action;
			return this;
		}

		public SystemBrowserOptions build() {
			return new SystemBrowserOptions(openBrowserAction);
		}
	}
}
