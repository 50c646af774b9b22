/* Stand-in for the U+Box service (https://openapi.uplusbox.co.kr/restapi/sso/...) and its login service (https://gom.solnezo.com/api/uboxlogin.php and uboxonelogin.php): one HTTPS server on a loopback address whose accounts, given by the test or run, all see the files of one local folder. */
package server.ubox;

import server.StandInServer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;


/**
 * Login service: cmd=login (user_id with user_password as the MD5 hex of the password, or on
 * uboxonelogin.php an e-mail with the Base64 SHA-512 of the password) answers result_code "0000"
 * and a new SSO key, "0009" for an unknown id or a wrong password, "81001" for a blocked account;
 * cmd=confirm answers "0000" while the SSO key is valid, cmd=logout ends it, cmd=regist registers
 * the user_no. U+Box service, for a valid SSO_KEY (else 401): user/usage (TOTAL the quota,
 * AVAILABLE the quota less the folder's real size), filesystem GET (the folder FOLDER_ID, 0 the
 * root: folders first, ORDER_CONDITION N by name or R newest first, rows START_NO..END_NO of the
 * FOLDER_CNT folders and FILE_CNT files), DELETE (every FILE_ID given), POST (a folder named by the
 * UBoxMkdirBody), file/streaming and nonce/download (addresses of file/simpledownload, which sends
 * the file, with Range). Rows: folders ["0",id,name,size,children,date]; files the player opens
 * (video, subtitle) come as type "3" with a thumbnail address, other files as "1".
 */
public class UBoxServer extends StandInServer {
	public static final String HOST = "https://openapi.uplusbox.co.kr";
	private static final List<String> PLAYABLE = Arrays.asList("avi", "mp4", "m4v", "mkv", "mov", "wmv", "asf", "flv",
			"3gp", "ts", "webm", "mpg", "mpeg", "k3g", "skm", "smi", "srt", "sub", "ass", "ssa", "vtt");

	private final File root;
	private final long quota;
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final Map<String, String> passwords = new ConcurrentHashMap<String, String>();
	private final Set<String> blocked = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
	private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
	/**
	 * Ids and files are shared by every account and session, unlike the service, where each
	 * account has its own storage; ids are handed out as files are first listed or made, and last
	 * only while this server runs.
	 */
	private final Map<Long, File> files = new ConcurrentHashMap<Long, File>();
	private final Map<File, Long> ids = new ConcurrentHashMap<File, Long>();
	private final AtomicLong nextId = new AtomicLong(1);

	/**
	 * Listens on address:443 with the key in keyStore (PKCS12, made for both host names); root is
	 * the folder the accounts see, quota its size in bytes.
	 */
	public UBoxServer(String address, File root, long quota, File keyStore, String password) throws Exception {
		// Both service hosts are answered with the certificate in the given key store, so a client
		// reaches this server only where the hosts file points the names here and that certificate
		// is trusted; the real hosts present publicly issued certificates.
		super(address, 443, "/", keyStore, password);
		this.root = root.getCanonicalFile();
		this.quota = quota;
		files.put(0L, this.root);
		ids.put(this.root, 0L);
	}

	/** An account that signs in by this id (or e-mail) and password. */
	public void addAccount(String id, String password) {
		passwords.put(id, password);
	}

	public void block(String id) {
		blocked.add(id);
	}

	@Override
	protected void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, List<String>> params = params(ex.getRequestURI().getRawQuery());
			if (path.equals("/api/uboxlogin.php") || path.equals("/api/uboxonelogin.php")) {
				login(ex, path.contains("one"), params);
			} else if (!path.startsWith("/restapi/sso/")) {
				fail(ex, 404, "404", "Unknown call " + path);
			} else if (!sessions.containsKey(String.valueOf(first(params, "SSO_KEY")))) {
				fail(ex, 401, "1001", "Invalid SSO_KEY");
			} else if (path.equals("/restapi/sso/user/usage")) {
				Map<String, Object> usage = result("0000", "OK");
				usage.put("TOTAL", String.valueOf(quota));
				usage.put("AVAILABLE", String.valueOf(quota - size(root)));
				send(ex, 200, wrap(usage));
			} else if (path.equals("/restapi/sso/filesystem")) {
				filesystem(ex, params);
			} else {
				File file = files.get(Long.parseLong(String.valueOf(first(params, "FILE_ID"))));
				if (file == null || !file.isFile()) {
					fail(ex, 404, "2001", "No such file");
				} else if (path.equals("/restapi/sso/file/simpledownload")) {
					sendFile(ex, file, "application/octet-stream");
				} else if (path.equals("/restapi/sso/file/streaming") || path.equals("/restapi/sso/nonce/download")) {
					Map<String, Object> answer = result("0000", "OK");
					String download = "/restapi/sso/file/simpledownload?SSO_KEY=" + first(params, "SSO_KEY")
							+ "&SERVICE_ID=" + first(params, "SERVICE_ID") + "&FILE_ID=" + ids.get(file) + "&FILE_TYPE=1";
					if (path.endsWith("streaming")) {
						answer.put("STREAMING_URL", HOST + download);
					} else {
						answer.put("DOWNLOAD_SERVER_URL", HOST);
						answer.put("NONCE", UUID.randomUUID().toString());
					}
					send(ex, 200, wrap(answer));
				} else {
					fail(ex, 404, "404", "Unknown call " + path);
				}
			}
		} catch (RuntimeException e) {
			fail(ex, 400, "400", String.valueOf(e.getMessage()));
		} finally {
			ex.close();
		}
	}

	private void login(HttpExchange ex, boolean oneId, Map<String, List<String>> params) throws IOException {
		String cmd = String.valueOf(first(params, "cmd"));
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		String code = "0000";
		if (cmd.equals("login")) {
			String id = first(params, "user_id");
			String password = id == null ? null : passwords.get(id);
			if (password == null || !hash(oneId, password).equalsIgnoreCase(first(params, "user_password"))) {
				code = "0009";
			} else if (blocked.contains(id)) {
				code = "81001";
			} else {
				String key = UUID.randomUUID().toString().replace("-", "");
				sessions.put(key, id);
				answer.put(oneId ? "SSO_KEY" : "sso_key", key);
				answer.put(oneId ? "ONEID_KEY" : "user_no", id);
			}
		} else if (cmd.equals("confirm")) {
			code = sessions.containsKey(String.valueOf(first(params, "sso_key"))) ? "0000" : "0010";
		} else if (cmd.equals("logout")) {
			sessions.remove(String.valueOf(first(params, "sso_key")));
		} else if (!cmd.equals("regist") || !passwords.containsKey(String.valueOf(first(params, "user_no")))) {
			code = "0400";
		}
		answer.put("result_code", code);
		answer.put("result_msg", code.equals("0000") ? "OK" : code.equals("0009") ? "Wrong id or password"
				: code.equals("81001") ? "Blocked account" : "Refused");
		send(ex, 200, answer);
	}

	private void filesystem(HttpExchange ex, Map<String, List<String>> params) throws IOException {
		String method = ex.getRequestMethod();
		if (method.equals("DELETE")) {
			for (String id : params.get("FILE_ID")) {
				File file = files.get(Long.parseLong(id));
				if (file == null || file.equals(root)) {
					fail(ex, 404, "2001", "No such file " + id);
					return;
				}
				remove(file);
			}
			send(ex, 200, wrap(result("0000", "OK")));
		} else if (method.equals("POST")) {
			JsonObject body;
			try (InputStreamReader in = new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)) {
				body = gson.fromJson(in, JsonObject.class).getAsJsonObject("ParamSet");
			}
			File parent = files.get(body.get("DEST_FOLDER_ID").getAsLong());
			String name = body.get("FOLDER_NAME").getAsString();
			File folder = parent == null ? null : new File(parent, name);
			if (folder == null || name.contains("/") || folder.exists() || !folder.mkdir()) {
				fail(ex, 400, "3001", "Cannot make folder " + name);
			} else {
				Map<String, Object> made = result("0000", "OK");
				made.put("FOLDER_ID", String.valueOf(id(folder)));
				send(ex, 200, wrap(made));
			}
		} else {
			File folder = files.get(Long.parseLong(String.valueOf(first(params, "FOLDER_ID"))));
			if (folder == null || !folder.isDirectory()) {
				fail(ex, 404, "2001", "No such folder");
				return;
			}
			final boolean byName = !"R".equals(first(params, "ORDER_CONDITION"));
			File[] children = folder.listFiles();
			List<File> entries = new ArrayList<File>(Arrays.asList(children == null ? new File[0] : children));
			Collections.sort(entries, new Comparator<File>() {
				public int compare(File a, File b) {
					if (a.isDirectory() != b.isDirectory()) {
						return a.isDirectory() ? -1 : 1;
					}
					return byName ? a.getName().compareToIgnoreCase(b.getName()) : Long.compare(b.lastModified(), a.lastModified());
				}
			});
			int folders = 0;
			for (File entry : entries) {
				folders += entry.isDirectory() ? 1 : 0;
			}
			int from = first(params, "START_NO") == null ? 1 : Integer.parseInt(first(params, "START_NO"));
			int to = first(params, "END_NO") == null ? entries.size() : Integer.parseInt(first(params, "END_NO"));
			SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
			List<List<String>> rows = new ArrayList<List<String>>();
			for (File entry : entries.subList(Math.min(Math.max(from, 1) - 1, entries.size()), Math.min(to, entries.size()))) {
				String[] children2 = entry.list();
				String name = entry.getName();
				String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
				rows.add(Arrays.asList(entry.isDirectory() ? "0" : PLAYABLE.contains(ext) ? "3" : "1", String.valueOf(id(entry)),
						name, String.valueOf(size(entry)), entry.isDirectory() ? String.valueOf(children2 == null ? 0 : children2.length)
								: HOST + "/restapi/sso/file/thumbnail?FILE_ID=" + id(entry),
						date.format(new Date(entry.lastModified()))));
			}
			Map<String, Object> list = new LinkedHashMap<String, Object>();
			list.put("FOLDER_CNT", String.valueOf(folders));
			list.put("FILE_CNT", String.valueOf(entries.size() - folders));
			list.put("FILE_LIST", rows.isEmpty() ? "" : rows);
			list.putAll(result("0000", "OK"));
			send(ex, 200, wrap(list));
		}
	}

	private long id(File file) {
		Long id = ids.get(file);
		if (id == null) {
			id = nextId.getAndIncrement();
			ids.put(file, id);
			files.put(id, file);
		}
		return id;
	}

	private void remove(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				remove(child);
			}
		}
		file.delete();
		Long id = ids.remove(file);
		if (id != null) {
			files.remove(id);
		}
	}

	private static String hash(boolean oneId, String password) {
		try {
			byte[] digest = MessageDigest.getInstance(oneId ? "SHA-512" : "MD5").digest(password.getBytes(StandardCharsets.UTF_8));
			if (oneId) {
				return Base64.getEncoder().encodeToString(digest);
			}
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, Object> result(String code, String message) {
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("RT", code);
		result.put("RT_MSG", message);
		return result;
	}

	private static Map<String, Object> wrap(Map<String, Object> paramSet) {
		return Collections.<String, Object>singletonMap("ParamSet", paramSet);
	}

	private static String first(Map<String, List<String>> params, String name) {
		List<String> values = params.get(name);
		return values == null ? null : values.get(0);
	}

	private static Map<String, List<String>> params(String query) throws IOException {
		Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				if (!params.containsKey(name)) {
					params.put(name, new ArrayList<String>());
				}
				params.get(name).add(eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	private void fail(HttpExchange ex, int status, String code, String message) throws IOException {
		send(ex, status, wrap(result(code, message)));
	}

	private void send(HttpExchange ex, int status, Object body) throws IOException {
		byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
