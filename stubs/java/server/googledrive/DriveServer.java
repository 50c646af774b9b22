/* Stand-in for Google Drive's API v2 server (https://www.googleapis.com/drive/v2/ and /upload/drive/v2/): an HTTPS server on a loopback address whose one account holds the files of a local folder. */
package server.googledrive;

import server.StandInServer;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;


/**
 * Answers, for the token {@link #ACCOUNT_TOKEN} ("Authorization: Bearer" or query access_token):
 * GET about (the quota given; used = the folder's real sizes), GET files?q= (the query evaluated
 * over the folder: 'id' in parents, trashed, title and mimeType with =, != and contains, joined by
 * and, or, not and brackets), GET files/id, GET files/id?alt=media (the downloadUrl, with Range),
 * DELETE files/id, and resumable uploads (POST upload/drive/v2/files for insert, PUT
 * upload/drive/v2/files/id for update; the file lands in the folder when its last byte is in).
 * A file's id is its path in the folder (base64url); the folder itself is "root". Errors answer
 * Google's {"error": {"code", "message", "errors"}} with its status codes.
 */
public class DriveServer extends StandInServer {
	/** The one account's token, which the device's account hands to the app. */
	public static final String ACCOUNT_TOKEN = "local-drive-account";
	private static final String BASE = "https://www.googleapis.com";
	private static final String FOLDER = "application/vnd.google-apps.folder";

	private final File root;
	private final long quota;
	private final File uploads;
	/** upload_id to {target file or null, parent folder, title}. */
	private final Map<String, Object[]> sessions = new ConcurrentHashMap<String, Object[]>();

	/**
	 * Listens on address:443 with the key in keyStore (PKCS12, made for www.googleapis.com); root is
	 * the account's folder, quota its size in bytes.
	 */
	public DriveServer(String address, File root, long quota, File keyStore, String password) throws Exception {
		super(address, 443, "/", keyStore, password);
		this.root = root.getCanonicalFile();
		this.quota = quota;
		uploads = Files.createTempDirectory("drive-uploads").toFile();
	}

	@Override
	protected void serve(HttpExchange ex) throws IOException {
		try {
			String method = ex.getRequestMethod();
			String path = ex.getRequestURI().getPath();
			Map<String, String> params = params(ex);
			String token = params.get("access_token");
			String auth = ex.getRequestHeaders().getFirst("Authorization");
			if (auth != null && auth.startsWith("Bearer ")) {
				token = auth.substring(7);
			}
			if (!ACCOUNT_TOKEN.equals(token)) {
				error(ex, 401, "authError", "Invalid Credentials");
			} else if (path.equals("/drive/v2/about") && method.equals("GET")) {
				about(ex);
			} else if (path.equals("/drive/v2/files") && method.equals("GET")) {
				list(ex, params.get("q"));
			} else if (path.startsWith("/drive/v2/files/") && path.indexOf('/', 16) < 0) {
				String id = path.substring(16);
				File file = file(id);
				if (file == null || !file.exists()) {
					error(ex, 404, "notFound", "File not found: " + id);
				} else if (method.equals("DELETE")) {
					if (file.equals(root)) {
						error(ex, 403, "forbidden", "The root folder cannot be deleted");
					} else {
						deleteTree(file);
						ex.sendResponseHeaders(204, -1);
					}
				} else if (!method.equals("GET")) {
					error(ex, 405, "methodNotAllowed", method + " is not allowed here");
				} else if ("media".equals(params.get("alt"))) {
					if (file.isDirectory()) {
						error(ex, 403, "fileNotDownloadable", "Only files with binary content can be downloaded");
					} else {
						sendFile(ex, file, mimeType(file));
					}
				} else {
					send(ex, 200, resource(file));
				}
			} else if (path.startsWith("/upload/drive/v2/files") && params.containsKey("upload_id")) {
				chunk(ex, params.get("upload_id"));
			} else if (path.startsWith("/upload/drive/v2/files") && "resumable".equals(params.get("uploadType"))) {
				startUpload(ex, method, path.substring("/upload/drive/v2/files".length()));
			} else {
				error(ex, 404, "notFound", "Unknown call " + method + " " + path);
			}
		} catch (RuntimeException e) {
			error(ex, 400, "invalid", String.valueOf(e.getMessage()));
		} finally {
			ex.close();
		}
	}

	private void about(HttpExchange ex) throws IOException {
		Map<String, Object> about = new LinkedHashMap<String, Object>();
		about.put("kind", "drive#about");
		about.put("name", "Local account");
		about.put("quotaBytesTotal", String.valueOf(quota));
		about.put("quotaBytesUsed", String.valueOf(size(root)));
		about.put("quotaBytesUsedAggregate", String.valueOf(size(root)));
		about.put("quotaBytesUsedInTrash", "0");
		about.put("rootFolderId", "root");
		send(ex, 200, about);
	}

	/** Every entry of the folder (at any depth) that the query holds for. */
	private void list(HttpExchange ex, String q) throws IOException {
		// Drive pages long results; here maxResults and pageToken are not read, and every match
		// comes in one reply with no nextPageToken.
		Query query = new Query(q == null ? "" : q);
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		collect(root, query, items);
		Map<String, Object> list = new LinkedHashMap<String, Object>();
		list.put("kind", "drive#fileList");
		list.put("items", items);
		send(ex, 200, list);
	}

	private void collect(File folder, Query query, List<Map<String, Object>> items) {
		File[] children = folder.listFiles();
		for (File child : children == null ? new File[0] : children) {
			if (query.matches(this, child)) {
				items.add(resource(child));
			}
			if (child.isDirectory()) {
				collect(child, query, items);
			}
		}
	}

	/** POST (insert) or PUT /id (update) with the metadata: answers the session's address. */
	private void startUpload(HttpExchange ex, String method, String idPath) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		copy(body(ex), body, Long.MAX_VALUE);
		JsonObject meta = body.size() == 0 ? new JsonObject()
				: new JsonParser().parse(body.toString("UTF-8")).getAsJsonObject();
		File target = null;
		File parent = root;
		if (method.equals("PUT") && idPath.startsWith("/")) {
			target = file(idPath.substring(1));
			if (target == null || !target.isFile()) {
				error(ex, 404, "notFound", "File not found: " + idPath.substring(1));
				return;
			}
			parent = target.getParentFile();
		} else if (!method.equals("POST") || !idPath.isEmpty()) {
			error(ex, 405, "methodNotAllowed", method + " is not allowed here");
			return;
		} else if (meta.has("parents") && meta.getAsJsonArray("parents").size() > 0) {
			// Only the first parent is taken, while a Drive file may have several.
			parent = file(meta.getAsJsonArray("parents").get(0).getAsJsonObject().get("id").getAsString());
			if (parent == null || !parent.isDirectory()) {
				error(ex, 404, "notFound", "Parent folder not found");
				return;
			}
		}
		// Of the metadata only title and parents are read. A mimeType sent is dropped and the type
		// later comes from the name's extension, whereas Drive keeps the mimeType given.
		String title = meta.has("title") ? meta.get("title").getAsString() : target != null ? target.getName() : "Untitled";
		// Drive accepts a slash in a title; here it is refused with 400, as the title becomes the
		// file's name in the folder.
		if (title.contains("/") || title.equals("..") || title.equals(".")) {
			error(ex, 400, "invalid", "Invalid title " + title);
			return;
		}
		String id = UUID.randomUUID().toString().replace("-", "");
		sessions.put(id, new Object[] { target, parent, title });
		ex.getResponseHeaders().set("Location", BASE + "/upload/drive/v2/files" + idPath + "?uploadType=resumable&upload_id=" + id);
		ex.sendResponseHeaders(200, -1);
	}

	/**
	 * PUT of "Content-Range: bytes a-b/total" (or "bytes *&#47;total" to ask): 308 with the Range
	 * held so far, or, with the last byte, the new file resource.
	 */
	private void chunk(HttpExchange ex, String id) throws IOException {
		Object[] session = id.matches("[0-9a-f]{32}") ? sessions.get(id) : null;
		if (session == null) {
			error(ex, 404, "notFound", "Unknown upload_id");
			return;
		}
		File part = new File(uploads, id);
		String range = String.valueOf(ex.getRequestHeaders().getFirst("Content-Range"));
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("bytes (\\*|(\\d+)-(\\d+))/(\\d+|\\*)").matcher(range);
		if (!m.matches()) {
			error(ex, 400, "invalid", "Bad Content-Range " + range);
			return;
		}
		long held = part.length();
		if (m.group(2) != null) {
			if (Long.parseLong(m.group(2)) != held) {
				error(ex, 400, "invalid", "Chunk starts at " + m.group(2) + ", not at " + held);
				return;
			}
			try (InputStream in = body(ex); OutputStream out = new FileOutputStream(part, true)) {
				copy(in, out, Long.parseLong(m.group(3)) - held + 1);
			}
			held = part.length();
		}
		if (m.group(4).equals("*") || held != Long.parseLong(m.group(4))) {
			if (held > 0) {
				ex.getResponseHeaders().set("Range", "bytes=0-" + (held - 1));
			}
			ex.sendResponseHeaders(308, -1);
			return;
		}
		if (!part.exists()) {
			part.createNewFile();
		}
		sessions.remove(id);
		File parent = (File) session[1];
		File file = new File(parent, (String) session[2]);
		// An update that changes the title moves the file, and as the id is its path, the file
		// gets a new id; Drive keeps a file's id on update.
		if (session[0] != null && !session[0].equals(file)) {
			Files.delete(((File) session[0]).toPath());
		}
		// An insert whose title is already taken in the folder replaces that file, whereas Drive
		// would keep both under the same title.
		Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		send(ex, 200, resource(file));
	}


	/** Drive's file resource of a file or folder of the account's folder. */
	private Map<String, Object> resource(File file) {
		Map<String, Object> item = new LinkedHashMap<String, Object>();
		String id = id(file);
		item.put("kind", "drive#file");
		item.put("id", id);
		item.put("selfLink", BASE + "/drive/v2/files/" + id);
		item.put("title", file.equals(root) ? "My Drive" : file.getName());
		item.put("mimeType", mimeType(file));
		Map<String, Object> labels = new LinkedHashMap<String, Object>();
		// There is no trash: trashed is always false and POST files/id/trash answers 404, unlike
		// Drive, which moves a file there and then reports it trashed.
		labels.put("trashed", false);
		item.put("labels", labels);
		// createdDate repeats the last-modified time, whereas Drive keeps when the file was made.
		item.put("createdDate", date(file.lastModified()));
		item.put("modifiedDate", date(file.lastModified()));
		if (!file.equals(root)) {
			File parent = file.getParentFile();
			Map<String, Object> ref = new LinkedHashMap<String, Object>();
			ref.put("kind", "drive#parentReference");
			ref.put("id", id(parent));
			ref.put("isRoot", parent.equals(root));
			item.put("parents", Collections.singletonList(ref));
		}
		if (file.isFile()) {
			String name = file.getName();
			item.put("downloadUrl", BASE + "/drive/v2/files/" + id + "?alt=media");
			item.put("originalFilename", name);
			item.put("fileExtension", name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.') + 1) : "");
			item.put("fileSize", String.valueOf(file.length()));
			item.put("quotaBytesUsed", String.valueOf(file.length()));
		}
		return item;
	}

	String id(File file) {
		String relative = root.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
		return relative.isEmpty() ? "root" : Base64.getUrlEncoder().withoutPadding().encodeToString(relative.getBytes(StandardCharsets.UTF_8));
	}

	/** The account's file with that id, or null when the id names nothing in the folder. */
	private File file(String id) throws IOException {
		if (id.equals("root")) {
			return root;
		}
		String relative;
		try {
			relative = new String(Base64.getUrlDecoder().decode(id), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
		File file = new File(root, relative).getCanonicalFile();
		return file.getPath().startsWith(root.getPath() + File.separator) ? file : null;
	}

	/** Folders as Drive types them; videos, SMIL subtitles and the rest by the name's extension. */
	static String mimeType(File file) {
		if (file.isDirectory()) {
			return FOLDER;
		}
		String name = file.getName().toLowerCase(Locale.ROOT);
		String ext = name.substring(name.lastIndexOf('.') + 1);
		String[][] types = { { "mp4", "video/mp4" }, { "m4v", "video/x-m4v" }, { "avi", "video/x-msvideo" },
				{ "mkv", "video/x-matroska" }, { "wmv", "video/x-ms-wmv" }, { "mov", "video/quicktime" },
				{ "flv", "video/x-flv" }, { "3gp", "video/3gpp" }, { "webm", "video/webm" }, { "mpg", "video/mpeg" },
				{ "mpeg", "video/mpeg" }, { "ts", "video/mp2t" }, { "smi", "application/smil" } };
		for (String[] type : types) {
			if (type[0].equals(ext)) {
				return type[1];
			}
		}
		return "application/octet-stream";
	}

	private static String date(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date(time));
	}

	/** The request's body, unpacked when the client sent it gzipped. */
	private static InputStream body(HttpExchange ex) throws IOException {
		return "gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))
				? new java.util.zip.GZIPInputStream(ex.getRequestBody()) : ex.getRequestBody();
	}

	private static void send(HttpExchange ex, int status, Object body) throws IOException {
		byte[] json = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(status, json.length);
		ex.getResponseBody().write(json);
	}

	private static void error(HttpExchange ex, int status, String reason, String message) throws IOException {
		Map<String, Object> detail = new LinkedHashMap<String, Object>();
		detail.put("domain", "global");
		detail.put("reason", reason);
		detail.put("message", message);
		Map<String, Object> error = new LinkedHashMap<String, Object>();
		error.put("errors", Collections.singletonList(detail));
		error.put("code", status);
		error.put("message", message);
		send(ex, status, Collections.singletonMap("error", error));
	}

	/** Drive v2's search language, parsed once and tried on each entry. */
	static final class Query {
		private final List<String> tokens = new ArrayList<String>();
		private final Object[] tree;
		private int at;

		Query(String q) {
			java.util.regex.Matcher m = java.util.regex.Pattern
					.compile("\\s*('(?:\\\\.|[^'\\\\])*'|!=|<=|>=|[()=<>]|[A-Za-z0-9_.]+)").matcher(q);
			int end = 0;
			while (m.lookingAt()) {
				tokens.add(m.group(1));
				end = m.end();
				m.region(end, q.length());
			}
			if (!q.substring(end).trim().isEmpty()) {
				throw new IllegalArgumentException("Invalid query at " + q.substring(end).trim());
			}
			tree = tokens.isEmpty() ? null : or();
			if (at < tokens.size()) {
				throw new IllegalArgumentException("Invalid query at " + tokens.get(at));
			}
		}

		boolean matches(DriveServer drive, File file) {
			return tree == null || eval(tree, drive, file);
		}

		private Object[] or() {
			Object[] left = and();
			while (at < tokens.size() && tokens.get(at).equalsIgnoreCase("or")) {
				at++;
				left = new Object[] { "or", left, and() };
			}
			return left;
		}

		private Object[] and() {
			Object[] left = unary();
			while (at < tokens.size() && tokens.get(at).equalsIgnoreCase("and")) {
				at++;
				left = new Object[] { "and", left, unary() };
			}
			return left;
		}

		private Object[] unary() {
			String token = next();
			if (token.equalsIgnoreCase("not")) {
				return new Object[] { "not", unary() };
			}
			if (token.equals("(")) {
				Object[] inner = or();
				if (!next().equals(")")) {
					throw new IllegalArgumentException("Invalid query: ) expected");
				}
				return inner;
			}
			// A quoted value may only come before "in parents"; Drive also accepts forms such as
			// 'user' in owners.
			if (token.startsWith("'")) {
				if (!next().equalsIgnoreCase("in") || !next().equals("parents")) {
					throw new IllegalArgumentException("Invalid query: 'id' in parents expected");
				}
				return new Object[] { "parent", literal(token) };
			}
			String op = next();
			String value = next();
			if (!op.matches("=|!=|contains|<|>|<=|>=")) {
				throw new IllegalArgumentException("Invalid query: operator " + op);
			}
			// Drive's other terms, such as fullText, starred or sharedWithMe, give 400 here.
			if (!token.matches("title|mimeType|trashed|modifiedDate")) {
				throw new IllegalArgumentException("Invalid query: field " + token);
			}
			return new Object[] { op, token, value.startsWith("'") ? literal(value) : value };
		}

		private String next() {
			if (at >= tokens.size()) {
				throw new IllegalArgumentException("Invalid query: unexpected end");
			}
			return tokens.get(at++);
		}

		private static String literal(String quoted) {
			return quoted.substring(1, quoted.length() - 1).replaceAll("\\\\(.)", "$1");
		}

		private static boolean eval(Object[] node, DriveServer drive, File file) {
			String kind = (String) node[0];
			if (kind.equals("or")) {
				return eval((Object[]) node[1], drive, file) || eval((Object[]) node[2], drive, file);
			}
			if (kind.equals("and")) {
				return eval((Object[]) node[1], drive, file) && eval((Object[]) node[2], drive, file);
			}
			if (kind.equals("not")) {
				return !eval((Object[]) node[1], drive, file);
			}
			if (kind.equals("parent")) {
				return drive.id(file.getParentFile()).equals(node[1]);
			}
			String field = (String) node[1];
			String want = (String) node[2];
			String have = field.equals("title") ? file.getName() : field.equals("mimeType") ? mimeType(file)
					: field.equals("trashed") ? "false" : date(file.lastModified());
			if (kind.equals("contains")) {
				return field.equals("title") ? have.toLowerCase(Locale.ROOT).contains(want.toLowerCase(Locale.ROOT))
						: have.contains(want);
			}
			// modifiedDate is compared as text in the reply's own format, so a value written
			// another RFC 3339 way orders differently, whereas Drive compares it as a time.
			int order = have.compareTo(want);
			return kind.equals("=") ? order == 0 : kind.equals("!=") ? order != 0 : kind.equals("<") ? order < 0
					: kind.equals(">") ? order > 0 : kind.equals("<=") ? order <= 0 : order >= 0;
		}
	}
}
