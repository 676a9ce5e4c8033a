// Stand-in for MSAL's interactive sign-in parameters (see PublicClientApplication).
package com.microsoft.aad.msal4j;

import java.net.URI;
import java.util.Set;

public class InteractiveRequestParameters {
	private final URI redirectUri;
	private final SystemBrowserOptions systemBrowserOptions;

	private InteractiveRequestParameters(Builder builder) {
		this.redirectUri = builder.redirectUri;
		this.systemBrowserOptions = builder.systemBrowserOptions;
	}

	public URI redirectUri() {
		return redirectUri;
	}

	public SystemBrowserOptions systemBrowserOptions() {
		return systemBrowserOptions;
	}

	public static Builder builder(URI redirectUri) {
		return new Builder(redirectUri);
	}

	public static class Builder {
		private final URI redirectUri;
		private SystemBrowserOptions systemBrowserOptions;

		private Builder(URI redirectUri) {
			this.redirectUri = redirectUri;
		}

		/**
		 * The prompt is ignored here, unlike MSAL, which keeps it.
		 */
		public Builder prompt(Prompt prompt) {
			return this;
		}

		public Builder systemBrowserOptions(SystemBrowserOptions options) {
			this.systemBrowserOptions = options;
			return this;
		}

		/**
		 * Scopes are ignored too, unlike MSAL.
		 */
		public Builder scopes(Set<String> scopes) {
			return this;
		}

		public InteractiveRequestParameters build() {
			return new InteractiveRequestParameters(this);
		}
	}
}
