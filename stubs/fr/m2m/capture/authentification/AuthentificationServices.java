// Stand-in for the local user accounts library (fr.m2m.capture.authentification): the accounts are files <root>/<name>.user (level and
// SHA-256 of the password); an administrator "admin" with the default password exists when none is stored.
package fr.m2m.capture.authentification;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * In this stub, the accounts live in an ordered map. The constructor and discardAllModifications
 * reload it from the .user files; an unreadable file or unknown level is skipped with a message on
 * standard error, and a missing level reads as Operator. addUser and removeUser change only the
 * map, and removeUser ignores administrators. validateAllModifications rewrites every file and
 * deletes the files of removed names. checkPassword compares SHA-256 hex digests of the UTF-8
 * password.
 */
public class AuthentificationServices implements IAuthentificationServices {

	private static final String EXTENSION = ".user";

	private static final class User implements IUser {
		private final String name;
		private final UserLevel level;
		private final String passwordHash;

		User(String name, UserLevel level, String passwordHash) {
			this.name = name;
			this.level = level;
			this.passwordHash = passwordHash;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public UserLevel getLevel() {
			return level;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	private final File root;
	private final String defaultAdminPassword;
	private final Map<String, User> users = new LinkedHashMap<>();

	public AuthentificationServices(String root, String defaultAdminPassword) {
		this.root = new File(root);
		this.defaultAdminPassword = defaultAdminPassword == null ? "" : defaultAdminPassword;
		discardAllModifications();
	}

	private static String hash(String password) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			return HexFormat.of().formatHex(md.digest((password == null ? "" : password).getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public synchronized Collection<IUser> getUsers() {
		return new ArrayList<>(users.values());
	}

	@Override
	public synchronized IUser getUser(String name) {
		return name == null ? null : users.get(name);
	}

	@Override
	public synchronized IUser getAdministrator() {
		for (User u : users.values()) {
			if (u.level == UserLevel.Administrator) {
				return u;
			}
		}
		return null;
	}

	@Override
	public synchronized IUser addUser(String name, UserLevel level, String password) {
		User u = new User(name, level, hash(password));
		users.put(name, u);
		return u;
	}

	@Override
	public synchronized void removeUser(IUser user) {
		if (user != null && user.getLevel() != UserLevel.Administrator) {
			users.remove(user.getName());
		}
	}

	@Override
	public synchronized boolean checkPassword(String name, String password) {
		User u = users.get(name);
		return u != null && u.passwordHash.equals(hash(password));
	}

	@Override
	public synchronized void validateAllModifications() {
		root.mkdirs();
		File[] old = root.listFiles((d, n) -> n.endsWith(EXTENSION));
		if (old != null) {
			for (File f : old) {
				if (!users.containsKey(f.getName().substring(0, f.getName().length() - EXTENSION.length()))) {
					f.delete();
				}
			}
		}
		for (User u : users.values()) {
			Properties p = new Properties();
			p.setProperty("level", u.level.name());
			p.setProperty("password", u.passwordHash);
			try (OutputStream out = Files.newOutputStream(new File(root, u.name + EXTENSION).toPath())) {
				p.store(out, null);
			} catch (IOException e) {
				throw new IllegalStateException("Cannot save user " + u.name, e);
			}
		}
	}

	@Override
	public synchronized void discardAllModifications() {
		users.clear();
		File[] files = root.listFiles((d, n) -> n.endsWith(EXTENSION));
		if (files != null) {
			java.util.Arrays.sort(files, Comparator.comparing(File::getName));
			for (File f : files) {
				Properties p = new Properties();
				try (InputStream in = Files.newInputStream(f.toPath())) {
					p.load(in);
					String name = f.getName().substring(0, f.getName().length() - EXTENSION.length());
					users.put(name, new User(name, UserLevel.valueOf(p.getProperty("level", UserLevel.Operator.name())), p.getProperty("password", "")));
				} catch (IOException | IllegalArgumentException e) {
					System.err.println("Cannot read user file " + f + ": " + e.getMessage());
				}
			}
		}
		if (getAdministrator() == null) {
			addUser("admin", UserLevel.Administrator, defaultAdminPassword);
		}
	}
}
