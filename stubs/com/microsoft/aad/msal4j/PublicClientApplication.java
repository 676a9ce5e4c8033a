// Stand-in for the sign-in library (MSAL, com.microsoft.aad.msal4j) and its sign-in service, which cannot be reached
// here. Plain stand-in: sign-ins sign in the user of this machine with a new access token. The interactive one hands
// the browser the redirect address at once (where the service sends it back once signed in) and, as MSAL does,
// listens there: the sign-in ends when the browser comes back. The device-code one hands the code to its callback and
// ends. The signed-in accounts are kept in memory, silent token requests answer for a kept account, removeAccount
// signs it out.
package com.microsoft.aad.msal4j;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

public class PublicClientApplication {

	private final Map<IAccount, String> tokens = new LinkedHashMap<>();
	private final String authority;

	private PublicClientApplication(Builder builder) {
		this.authority = builder.authority;
	}

	public static Builder builder(String clientId) {
		return new Builder();
	}

	public static class Builder {
		private String authority;

		public Builder authority(String authority) throws MalformedURLException {
			this.authority = authority;
			return this;
		}

		public PublicClientApplication build() {
			return new PublicClientApplication(this);
		}
	}

	public CompletableFuture<Set<IAccount>> getAccounts() {
		synchronized (tokens) {
			return CompletableFuture.completedFuture(new LinkedHashSet<>(tokens.keySet()));
		}
	}

	public CompletableFuture<IAuthenticationResult> acquireToken(InteractiveRequestParameters parameters) {
		CompletableFuture<IAuthenticationResult> result = new CompletableFuture<>();
		try {
			URI redirect = parameters.redirectUri();
			ServerSocket listener = new ServerSocket(redirect.getPort(), 1, InetAddress.getLoopbackAddress());
			result.whenComplete((r, e) -> close(listener));
			new Thread(() -> {
				try (Socket browser = listener.accept()) {
					BufferedReader request = new BufferedReader(new InputStreamReader(browser.getInputStream(), StandardCharsets.US_ASCII));
					for (String line = request.readLine(); line != null && !line.isEmpty(); line = request.readLine()) {
						// the request is read whole before the answer
					}
					browser.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Type: text/html\r\n\r\n<html>Signed in.</html>".getBytes(StandardCharsets.US_ASCII));
					result.complete(signInLocalUser());
				} catch (IOException e) {
					result.completeExceptionally(e);
				}
			}, "Sign-in redirect").start();
			parameters.systemBrowserOptions().openBrowserAction().openBrowser(new URL(redirect + "/?code=" + UUID.randomUUID()));
		} catch (IOException e) {
			result.completeExceptionally(e);
		}
		return result;
	}

	private static void close(ServerSocket socket) {
		try {
			socket.close();
		} catch (IOException e) {
			// already closed
		}
	}

	public CompletableFuture<IAuthenticationResult> acquireToken(DeviceCodeFlowParameters parameters) {
		return CompletableFuture.supplyAsync(() -> {
			String code = UUID.randomUUID().toString().substring(0, 8).toUpperCase();
			parameters.deviceCodeConsumer().accept(new DeviceCode("Code " + code + ": signed in on this machine", "http://localhost/devicelogin"));
			return signInLocalUser();
		});
	}

	public CompletableFuture<IAuthenticationResult> acquireTokenSilently(SilentParameters parameters) throws MalformedURLException {
		synchronized (tokens) {
			String token = tokens.get(parameters.account());
			if (token == null) {
				CompletableFuture<IAuthenticationResult> failed = new CompletableFuture<>();
				failed.completeExceptionally(new IllegalStateException("Account not signed in"));
				return failed;
			}
			return CompletableFuture.completedFuture(result(parameters.account(), token));
		}
	}

	public CompletableFuture<Void> removeAccount(IAccount account) {
		synchronized (tokens) {
			tokens.remove(account);
		}
		return CompletableFuture.completedFuture(null);
	}

	private IAuthenticationResult signInLocalUser() {
		IAccount account = new Account(System.getProperty("user.name") + "@localhost", authority);
		String token = UUID.randomUUID().toString();
		synchronized (tokens) {
			tokens.put(account, token);
		}
		return result(account, token);
	}

	private static IAuthenticationResult result(IAccount account, String token) {
		return new IAuthenticationResult() {
			@Override
			public String accessToken() {
				return token;
			}

			@Override
			public IAccount account() {
				return account;
			}
		};
	}

	private static final class Account implements IAccount {
		private final String username;
		private final String environment;

		Account(String username, String environment) {
			this.username = username;
			this.environment = environment;
		}

		@Override
		public String environment() {
			return environment;
		}

		@Override
		public String username() {
			return username;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Account && ((Account) o).username.equals(username);
		}

		@Override
		public int hashCode() {
			return username.hashCode();
		}
	}
}
