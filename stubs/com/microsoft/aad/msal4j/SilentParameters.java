// Stand-in for MSAL's silent token request parameters (see PublicClientApplication).
package com.microsoft.aad.msal4j;

import java.util.Set;

public class SilentParameters {
	private final IAccount account;

	private SilentParameters(IAccount account) {
		this.account = account;
	}

	public IAccount account() {
		return account;
	}

	/**
	 * The scopes are ignored here, unlike MSAL, which keeps them.
	 */
	public static Builder builder(Set<String> scopes, IAccount account) {
		return new Builder(account);
	}

	public static class Builder {
		private final IAccount account;

		private Builder(IAccount account) {
			this.account = account;
		}

		public SilentParameters build() {
			return new SilentParameters(account);
		}
	}
}
