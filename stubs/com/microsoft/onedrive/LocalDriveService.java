// Small working replacement, on this machine, for the OneDrive drive service (the Microsoft Graph REST API that the
// Graph client calls). An HTTP server on the loopback interface whose drive is a local folder; it answers the calls of
// the program's OneDrive client: the user (/me), the drive and its quota (/me/drive), the children of a folder (by path
// root:/p: or by item id), creating a folder (POST children), uploading a file in slices (createUploadSession, then
// PUT of byte ranges), renaming or moving an item (PATCH of its name and/or parentReference.id). Item ids are the
// items' paths, base64url-coded. Requests need a bearer token (any). It also serves the sign-in service's sign-out
// page (GET /logout?...login_hint=USER).
// Run it: LocalDriveService [FOLDER [PORT]] (default ./target/onedrive, 8091), then point the client at
// http://localhost:PORT/v1.0 (system property onedrive.graph.url) and http://localhost:PORT/logout?
// (onedrive.logout.url).
package com.microsoft.onedrive;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public final class LocalDriveService {

	private static final Pattern ITEM_CALL = Pattern.compile("/v1\\.0/me/drive/(?:root:(.*?):|items/([^/]+))(?:/(children|microsoft\\.graph\\.createUploadSession))?");
	private static final Pattern RANGE = Pattern.compile("bytes (\\d+)-(\\d+)/(\\d+)");

	private final Path folder;
	private final HttpServer server;
	/** Upload sessions: id -> target file. */
	private final Map<String, Path> uploads = new ConcurrentHashMap<>();

	/** Starts the service on the port (0: a free one) of the loopback interface, over the folder. */
	public LocalDriveService(Path folder, int port) throws IOException {
		this.folder = Files.createDirectories(folder).toRealPath();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The address the client is pointed at (its service root). */
	public String getServiceRoot() {
		return "http://localhost:" + server.getAddress().getPort() + "/v1.0";
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		LocalDriveService service = new LocalDriveService(Path.of(args.length > 0 ? args[0] : "target/onedrive"), args.length > 1 ? Integer.parseInt(args[1]) : 8091);
		System.out.println("OneDrive service on " + service.getServiceRoot() + " over " + service.folder);
	}

	private void handle(HttpExchange x) throws IOException {
		try {
			String path = URLDecoder.decode(x.getRequestURI().getRawPath().replace("+", "%2B"), StandardCharsets.UTF_8);
			String method = x.getRequestMethod();
			if (path.startsWith("/upload/") && method.equals("PUT")) {
				upload(x, path.substring("/upload/".length()));
				return;
			}
			if (path.equals("/logout") && method.equals("GET")) {
				signOutPage(x);
				return;
			}
			String auth = x.getRequestHeaders().getFirst("Authorization");
			if (auth == null || !auth.startsWith("Bearer ")) {
				error(x, 401, "unauthenticated", "No bearer token");
				return;
			}
			Matcher m = ITEM_CALL.matcher(path);
			if (path.equals("/v1.0/me") && method.equals("GET")) {
				JsonObject user = new JsonObject();
				String name = System.getProperty("user.name");
				user.addProperty("id", name);
				user.addProperty("displayName", name);
				user.addProperty("mail", name + "@localhost");
				user.addProperty("userPrincipalName", name + "@localhost");
				send(x, 200, user);
			} else if (path.equals("/v1.0/me/drive") && method.equals("GET")) {
				JsonObject quota = new JsonObject();
				long used = size(folder);
				quota.addProperty("total", folder.toFile().getTotalSpace());
				quota.addProperty("used", used);
				quota.addProperty("remaining", folder.toFile().getUsableSpace());
				JsonObject drive = new JsonObject();
				drive.addProperty("id", "local");
				drive.addProperty("driveType", "personal");
				drive.add("quota", quota);
				send(x, 200, drive);
			} else if (m.matches()) {
				Path item = m.group(1) != null ? resolve(m.group(1)) : byId(m.group(2));
				if (m.group(3) == null) {
					patch(x, item, method);
				} else if (m.group(3).endsWith("createUploadSession") && method.equals("POST")) {
					String id = UUID.randomUUID().toString();
					uploads.put(id, item);
					JsonObject session = new JsonObject();
					session.addProperty("uploadUrl", "http://localhost:" + server.getAddress().getPort() + "/upload/" + id);
					session.addProperty("expirationDateTime", OffsetDateTime.now(ZoneOffset.UTC).plusHours(1).toString());
					send(x, 200, session);
				} else if (!Files.isDirectory(item)) {
					error(x, 404, "itemNotFound", "No folder " + folder.relativize(item));
				} else if (method.equals("GET")) {
					JsonArray value = new JsonArray();
					try (Stream<Path> children = Files.list(item)) {
						children.sorted().forEach(c -> value.add(item(c)));
					}
					JsonObject page = new JsonObject();
					page.add("value", value);
					send(x, 200, page);
				} else if (method.equals("POST")) {
					JsonObject body = JsonParser.parseReader(new InputStreamReader(x.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
					Path created = Files.createDirectories(resolve(folder.relativize(item) + "/" + body.get("name").getAsString()));
					send(x, 201, item(created));
				} else {
					error(x, 405, "invalidRequest", method + " " + path);
				}
			} else {
				error(x, 400, "invalidRequest", "Not a call of this service: " + method + " " + path);
			}
		} catch (RuntimeException | IOException e) {
			error(x, 500, "generalException", String.valueOf(e.getMessage()));
		}
	}

	/** One slice "bytes FIRST-LAST/TOTAL": 202 with the next range expected, 201 with the item at the last one. */
	private void upload(HttpExchange x, String id) throws IOException {
		Path target = uploads.get(id);
		Matcher r = RANGE.matcher(String.valueOf(x.getRequestHeaders().getFirst("Content-Range")));
		if (target == null || !r.matches()) {
			error(x, 400, "invalidRequest", "No upload session " + id + " or range");
			return;
		}
		long first = Long.parseLong(r.group(1));
		long last = Long.parseLong(r.group(2));
		long total = Long.parseLong(r.group(3));
		Path part = target.resolveSibling(target.getFileName() + ".part");
		try (RandomAccessFile out = new RandomAccessFile(part.toFile(), "rw")) {
			out.seek(first);
			out.write(x.getRequestBody().readAllBytes());
		}
		if (last + 1 < total) {
			JsonObject session = new JsonObject();
			JsonArray next = new JsonArray();
			next.add((last + 1) + "-");
			session.add("nextExpectedRanges", next);
			session.addProperty("expirationDateTime", OffsetDateTime.now(ZoneOffset.UTC).plusHours(1).toString());
			send(x, 202, session);
		} else {
			Files.move(part, target, StandardCopyOption.REPLACE_EXISTING);
			uploads.remove(id);
			send(x, 201, item(target));
		}
	}

	/** PATCH of an item: its new name and/or its new parent folder (parentReference.id); an item of that name there is replaced. */
	private void patch(HttpExchange x, Path item, String method) throws IOException {
		if (!method.equals("PATCH")) {
			error(x, 405, "invalidRequest", method + " of an item");
		} else if (!Files.exists(item)) {
			error(x, 404, "itemNotFound", "No item " + folder.relativize(item));
		} else {
			JsonObject body = JsonParser.parseReader(new InputStreamReader(x.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
			JsonObject parent = body.has("parentReference") ? body.getAsJsonObject("parentReference") : null;
			Path target = parent != null && parent.has("id") ? byId(parent.get("id").getAsString()) : item.getParent();
			Path moved = target.resolve(body.has("name") ? body.get("name").getAsString() : item.getFileName().toString());
			send(x, 200, item(Files.move(item, moved, StandardCopyOption.REPLACE_EXISTING)));
		}
	}

	/** The sign-out page: the user of login_hint is signed out of this machine's sign-in service. */
	private static void signOutPage(HttpExchange x) throws IOException {
		String query = String.valueOf(x.getRequestURI().getQuery());
		Matcher user = Pattern.compile("(?:^|&)login_hint=([^&]*)").matcher(query);
		String page = "<html><body><h2>OneDrive</h2><p>" + (user.find() ? user.group(1).replace("<", "&lt;") : "You") + " signed out.</p></body></html>";
		send(x, 200, "text/html; charset=utf-8", page);
	}

	/** An item id (its path, base64url-coded) as a file of the folder. */
	private Path byId(String id) {
		return resolve(new String(Base64.getUrlDecoder().decode(id), StandardCharsets.UTF_8));
	}

	/** A drive path ("/a/b", "\\a", "//a") as a file of the folder; never outside it. */
	private Path resolve(String drivePath) {
		Path p = folder;
		for (String name : drivePath.split("[/\\\\]+")) {
			if (name.isEmpty() || name.equals(".")) {
				continue;
			}
			if (name.equals("..")) {
				throw new IllegalArgumentException("Path outside the drive: " + drivePath);
			}
			p = p.resolve(name);
		}
		return p;
	}

	private JsonObject item(Path p) {
		File f = p.toFile();
		String relative = folder.relativize(p).toString().replace('\\', '/');
		JsonObject parent = new JsonObject();
		parent.addProperty("driveId", "local");
		parent.addProperty("path", "/drive/root:" + (p.getParent().equals(folder) ? "" : "/" + folder.relativize(p.getParent()).toString().replace('\\', '/')));
		JsonObject item = new JsonObject();
		item.addProperty("id", Base64.getUrlEncoder().withoutPadding().encodeToString(relative.getBytes(StandardCharsets.UTF_8)));
		item.addProperty("name", f.getName());
		item.addProperty("size", f.isDirectory() ? size(p) : f.length());
		item.addProperty("lastModifiedDateTime", OffsetDateTime.ofInstant(Instant.ofEpochMilli(f.lastModified()), ZoneOffset.UTC).toString());
		item.add("parentReference", parent);
		JsonObject facet = new JsonObject();
		if (f.isDirectory()) {
			String[] children = f.list();
			facet.addProperty("childCount", children == null ? 0 : children.length);
			item.add("folder", facet);
		} else {
			facet.addProperty("mimeType", "application/octet-stream");
			item.add("file", facet);
		}
		return item;
	}

	private static long size(Path p) {
		try (Stream<Path> files = Files.walk(p)) {
			return files.filter(Files::isRegularFile).mapToLong(f -> f.toFile().length()).sum();
		} catch (IOException e) {
			return 0;
		}
	}

	private static void error(HttpExchange x, int status, String code, String message) throws IOException {
		JsonObject error = new JsonObject();
		error.addProperty("code", code);
		error.addProperty("message", message);
		JsonObject body = new JsonObject();
		body.add("error", error);
		send(x, status, body);
	}

	private static void send(HttpExchange x, int status, JsonObject body) throws IOException {
		send(x, status, "application/json", body.toString());
	}

	private static void send(HttpExchange x, int status, String contentType, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		x.getResponseHeaders().set("Content-Type", contentType);
		x.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = x.getResponseBody()) {
			out.write(bytes);
		}
	}
}
