/* Stand-in for the Dropbox service (API v1 at https://api.dropbox.com/1/ and https://api-content.dropbox.com/1/): an HTTPS server on a loopback address whose one account holds the files of a local folder. */
package server.dropbox;

import server.StandInServer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Answers, for the token {@link #ACCOUNT_TOKEN} (query access_token or "Authorization: Bearer"):
 * account/info (the quota given; used = the folder's real sizes), metadata, search, fileops/delete,
 * media (a link under /media/ that works without the token for four hours), thumbnails (of images),
 * files (with Range), chunked_upload and commit_chunked_upload (written into the folder). Errors
 * answer {"error": ...} with Dropbox's status codes.
 */
public class DropboxServer extends StandInServer {
	/** The one account's token, which the sign-in stand-in hands to the app. */
	public static final String ACCOUNT_TOKEN = "local-account";
	private static final String CONTENT = "https://api-content.dropbox.com";
	private static final long MEDIA_LIFETIME = 4 * 3600 * 1000L;

	private final File root;
	private final long quota;
	private final File uploads;
	private final Map<String, Object[]> mediaLinks = new ConcurrentHashMap<String, Object[]>();

	/**
	 * Listens on address:443 with the key in keyStore (PKCS12, made for the Dropbox host names);
	 * root is the account's folder, quota its size in bytes.
	 */
	public DropboxServer(String address, File root, long quota, File keyStore, String password) throws Exception {
		super(address, 443, "/", keyStore, password);
		this.root = root.getCanonicalFile();
		this.quota = quota;
		uploads = Files.createTempDirectory("dropbox-uploads").toFile();
	}

	@Override
	protected void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> params = params(ex);
			String token = params.get("access_token");
			String auth = ex.getRequestHeaders().getFirst("Authorization");
			// A Bearer header wins over the access_token query parameter, and only the one fixed
			// token is accepted, unlike Dropbox, where each signed-in user has a token of their
			// own.
			if (auth != null && auth.startsWith("Bearer ")) {
				token = auth.substring(7);
			}
			if (path.startsWith("/media/")) {
				Object[] link = mediaLinks.get(path.substring(7).split("/", 2)[0]);
				if (link == null || (Long) link[1] < System.currentTimeMillis()) {
					error(ex, 404, "Link not found");
				} else {
					sendFile(ex, (File) link[0], mimeType((File) link[0]));
				}
			} else if (!ACCOUNT_TOKEN.equals(token)) {
				error(ex, 401, "The given OAuth 2 access token doesn't exist or has expired.");
			} else if (path.equals("/1/account/info")) {
				accountInfo(ex);
			} else if (path.equals("/1/fileops/delete")) {
				delete(ex, params.get("path"));
			} else if (path.equals("/1/chunked_upload")) {
				chunk(ex, params);
			} else if (path.matches("/1/[a-z_]+/(auto|dropbox)(/.*)?")) {
				String call = path.split("/")[2];
				String target = path.substring(("/1/" + call + "/" + path.split("/")[3]).length());
				target = target.isEmpty() ? "/" : target;
				File file = file(target);
				if (call.equals("commit_chunked_upload")) {
					commit(ex, file, params);
				} else if (file == null || !file.exists()) {
					error(ex, 404, "Path '" + target + "' not found");
				} else if (call.equals("metadata")) {
					// Only the list flag is honoured: Dropbox's hash, file_limit and
					// include_deleted parameters are ignored, so a known hash never gets a 304
					// answer and no folder is refused for holding too many entries.
					send(ex, 200, entry(file, !"false".equals(params.get("list"))));
				} else if (call.equals("search")) {
					// Every match under the folder is returned, with no file_limit cut-off as
					// Dropbox applies, and deleted files never appear because they are gone from
					// disk.
					search(ex, file, params.get("query"));
				} else if (call.equals("media")) {
					String key = UUID.randomUUID().toString().replace("-", "");
					long expires = System.currentTimeMillis() + MEDIA_LIFETIME;
					mediaLinks.put(key, new Object[] { file, expires });
					Map<String, Object> media = new LinkedHashMap<String, Object>();
					media.put("url", CONTENT + "/media/" + key + "/" + URLEncoder.encode(file.getName(), "UTF-8").replace("+", "%20"));
					media.put("expires", date(expires));
					send(ex, 200, media);
				} else if (call.equals("files") && file.isFile()) {
					ex.getResponseHeaders().set("x-dropbox-metadata", new Gson().toJson(entry(file, false)));
					// Only the current contents are served: a rev parameter, which Dropbox uses to
					// fetch an earlier revision, is ignored.
					sendFile(ex, file, mimeType(file));
				} else if (call.equals("thumbnails") && isImage(file)) {
					thumbnail(ex, file, params);
				} else {
					error(ex, 404, "Path '" + target + "' has no " + call);
				}
			} else {
				error(ex, 404, "Unknown call " + path);
			}
		} catch (RuntimeException e) {
			error(ex, 400, String.valueOf(e.getMessage()));
		} finally {
			ex.close();
		}
	}

	private void accountInfo(HttpExchange ex) throws IOException {
		Map<String, Object> quotaInfo = new LinkedHashMap<String, Object>();
		quotaInfo.put("datastores", 0);
		quotaInfo.put("shared", 0);
		quotaInfo.put("quota", quota);
		quotaInfo.put("normal", size(root));
		Map<String, Object> account = new LinkedHashMap<String, Object>();
		// These account fields are fixed whatever folder backs the account, where Dropbox returns
		// the signed-in user's own; only quota_info follows the given quota and the folder's real
		// size.
		account.put("uid", 1);
		account.put("display_name", "Local account");
		account.put("email", "local@localhost");
		account.put("country", "KR");
		account.put("referral_link", "https://db.tt/local");
		account.put("quota_info", quotaInfo);
		send(ex, 200, account);
	}

	private void delete(HttpExchange ex, String path) throws IOException {
		File file = file(path);
		if (file == null || !file.exists()) {
			error(ex, 404, "Path '" + path + "' not found");
		} else if (file.equals(root)) {
			error(ex, 403, "Cannot delete the root folder");
		} else {
			Map<String, Object> entry = entry(file, false);
			deleteTree(file);
			entry.put("is_deleted", true);
			send(ex, 200, entry);
		}
	}

	/** The entries under folder whose names hold every word of the query, whatever the case. */
	private void search(HttpExchange ex, File folder, String query) throws IOException {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		collect(folder, Arrays.asList(String.valueOf(query).toLowerCase(Locale.ROOT).trim().split("\\s+")), found);
		send(ex, 200, found);
	}

	private void collect(File folder, List<String> words, List<Map<String, Object>> found) {
		File[] children = folder.listFiles();
		for (File child : children == null ? new File[0] : children) {
			boolean all = true;
			for (String word : words) {
				all &= child.getName().toLowerCase(Locale.ROOT).contains(word);
			}
			if (all) {
				found.add(entry(child, false));
			}
			if (child.isDirectory()) {
				collect(child, words, found);
			}
		}
	}

	/** chunked_upload?upload_id&offset: appends the body when offset is where the upload stands. */
	private void chunk(HttpExchange ex, Map<String, String> params) throws IOException {
		String id = params.get("upload_id");
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
		} else if (!id.matches("[0-9a-f]{32}") || !new File(uploads, id).isFile()) {
			error(ex, 404, "Unknown upload_id");
			return;
		}
		File part = new File(uploads, id);
		long offset = Long.parseLong(params.containsKey("offset") ? params.get("offset") : "0");
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("upload_id", id);
		answer.put("expires", date(System.currentTimeMillis() + 24 * 3600 * 1000L));
		if (offset != part.length()) {
			answer.put("offset", part.length());
			send(ex, 400, answer);
			return;
		}
		try (InputStream in = ex.getRequestBody(); OutputStream out = new FileOutputStream(part, true)) {
			copy(in, out, Long.MAX_VALUE);
		}
		answer.put("offset", part.length());
		send(ex, 200, answer);
	}

	/** commit_chunked_upload/auto/path: the upload becomes the file (overwrite=false renames). */
	private void commit(HttpExchange ex, File file, Map<String, String> params) throws IOException {
		String id = params.get("upload_id");
		File part = id == null || !id.matches("[0-9a-f]{32}") ? null : new File(uploads, id);
		if (part == null || !part.isFile()) {
			error(ex, 400, "Invalid upload_id");
		} else if (file == null || file.equals(root) || file.isDirectory()) {
			error(ex, 403, "Cannot write to that path");
		} else {
			// parent_rev is ignored, so conflicts are resolved only by the overwrite flag: with
			// overwrite=false an existing a.txt leads to a (1).txt, then a (2).txt, and so on,
			// while any other value replaces the file.
			if (file.exists() && "false".equals(params.get("overwrite"))) {
				String name = file.getName();
				int dot = name.lastIndexOf('.') > 0 ? name.lastIndexOf('.') : name.length();
				for (int i = 1; file.exists(); i++) {
					file = new File(file.getParentFile(), name.substring(0, dot) + " (" + i + ")" + name.substring(dot));
				}
			}
			file.getParentFile().mkdirs();
			Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			send(ex, 200, entry(file, false));
		}
	}

	private void thumbnail(HttpExchange ex, File file, Map<String, String> params) throws IOException {
		BufferedImage image = ImageIO.read(file);
		if (image == null) {
			error(ex, 415, "The image is invalid and cannot be converted to a thumbnail.");
			return;
		}
		String size = String.valueOf(params.get("size"));
		int[] box = size.equals("xs") ? new int[] { 32, 32 } : size.equals("s") ? new int[] { 64, 64 }
				: size.equals("l") ? new int[] { 640, 480 } : size.equals("xl") ? new int[] { 1024, 768 } : new int[] { 128, 128 };
		double scale = Math.min(1.0, Math.min(box[0] / (double) image.getWidth(), box[1] / (double) image.getHeight()));
		int w = Math.max(1, (int) (image.getWidth() * scale));
		int h = Math.max(1, (int) (image.getHeight() * scale));
		String format = "png".equals(params.get("format")) ? "png" : "jpeg";
		BufferedImage thumb = new BufferedImage(w, h, format.equals("png") ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
		thumb.getGraphics().drawImage(image.getScaledInstance(w, h, Image.SCALE_SMOOTH), 0, 0, null);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(thumb, format, out);
		ex.getResponseHeaders().set("Content-Type", "image/" + format);
		ex.sendResponseHeaders(200, out.size());
		ex.getResponseBody().write(out.toByteArray());
	}


	/** Dropbox's metadata of a file or folder; a folder's contents are listed when list is set. */
	private Map<String, Object> entry(File file, boolean list) {
		Map<String, Object> entry = new LinkedHashMap<String, Object>();
		String relative = root.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
		long bytes = file.isDirectory() ? 0 : file.length();
		entry.put("size", bytes < 1024 ? bytes + " bytes" : humanSize(bytes));
		// rev and revision come from the modification time here, so two writes within one
		// millisecond share a rev, where Dropbox issues a new rev for every change.
		entry.put("rev", Long.toHexString(file.lastModified()));
		entry.put("revision", file.lastModified() / 1000);
		entry.put("thumb_exists", isImage(file));
		entry.put("bytes", bytes);
		entry.put("modified", date(file.lastModified()));
		entry.put("path", "/" + relative);
		entry.put("is_dir", file.isDirectory());
		entry.put("icon", file.isDirectory() ? "folder" : "page_white");
		// Always dropbox, also for calls made through the auto root, where Dropbox answers
		// app_folder for apps limited to their own folder.
		entry.put("root", "dropbox");
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			children = children == null ? new File[0] : children;
			entry.put("hash", Integer.toHexString(Arrays.hashCode(children)) + Long.toHexString(file.lastModified()));
			if (list) {
				List<Map<String, Object>> contents = new ArrayList<Map<String, Object>>();
				for (File child : children) {
					contents.add(entry(child, false));
				}
				entry.put("contents", contents);
			}
		} else {
			entry.put("client_mtime", date(file.lastModified()));
			entry.put("mime_type", mimeType(file));
		}
		return entry;
	}

	/** The account's file at a Dropbox path, or null when the path leaves the folder. */
	private File file(String path) throws IOException {
		File file = new File(root, path == null ? "" : path).getCanonicalFile();
		return file.equals(root) || file.getPath().startsWith(root.getPath() + File.separator) ? file : null;
	}

	private static boolean isImage(File file) {
		String name = file.getName().toLowerCase(Locale.ROOT);
		return file.isFile() && Arrays.asList(ImageIO.getReaderFileSuffixes()).contains(name.substring(name.lastIndexOf('.') + 1));
	}

	private static String mimeType(File file) {
		String type = null;
		try {
			type = Files.probeContentType(file.toPath());
		} catch (IOException ignored) {
		}
		if (type == null) {
			type = java.net.URLConnection.guessContentTypeFromName(file.getName());
		}
		return type == null ? "application/octet-stream" : type;
	}

	private static String humanSize(long bytes) {
		String[] units = { "KB", "MB", "GB", "TB" };
		double size = bytes / 1024.0;
		int unit = 0;
		while (size >= 1024 && unit < units.length - 1) {
			size /= 1024;
			unit++;
		}
		return String.format(Locale.US, "%.1f %s", size, units[unit]);
	}

	private static String date(long time) {
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date(time));
	}

	/** Query and form parameters together. */
	protected static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String form = "";
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			copy(ex.getRequestBody(), body, Long.MAX_VALUE);
			form = body.toString("UTF-8");
		}
		String query = ex.getRequestURI().getRawQuery();
		for (String pair : ((query == null ? "" : query) + "&" + form).split("&")) {
			if (!pair.isEmpty()) {
				String[] kv = pair.split("=", 2);
				params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		}
		return params;
	}

	private static void error(HttpExchange ex, int status, String message) throws IOException {
		send(ex, status, Collections.singletonMap("error", message));
	}

	private static void send(HttpExchange ex, int status, Object json) throws IOException {
		byte[] body = new GsonBuilder().disableHtmlEscaping().create().toJson(json).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
	}
}
