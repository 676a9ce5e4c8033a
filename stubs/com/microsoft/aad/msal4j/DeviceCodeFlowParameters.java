// Stand-in for MSAL's device-code sign-in parameters (see PublicClientApplication).
package com.microsoft.aad.msal4j;

import java.util.Set;
import java.util.function.Consumer;

public class DeviceCodeFlowParameters {
	private final Consumer<DeviceCode> deviceCodeConsumer;

	private DeviceCodeFlowParameters(Consumer<DeviceCode> deviceCodeConsumer) {
		this.deviceCodeConsumer = deviceCodeConsumer;
	}

	Consumer<DeviceCode> deviceCodeConsumer() {
		return deviceCodeConsumer;
	}

	/**
	 * The scopes are ignored here, unlike MSAL, which keeps them for the token request.
	 */
	public static Builder builder(Set<String> scopes, Consumer<DeviceCode> deviceCodeConsumer) {
		return new Builder(deviceCodeConsumer);
	}

	public static class Builder {
		private final Consumer<DeviceCode> deviceCodeConsumer;

		private Builder(Consumer<DeviceCode> deviceCodeConsumer) {
			this.deviceCodeConsumer = deviceCodeConsumer;
		}

		public DeviceCodeFlowParameters build() {
			return new DeviceCodeFlowParameters(deviceCodeConsumer);
		}
	}
}
