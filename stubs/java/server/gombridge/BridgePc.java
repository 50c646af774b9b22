// Stands in for the GomBridge PC program and its pairing service (pairing-api.example), which can't be had here.
package server.gombridge;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.StandardProtocolFamily;
import java.net.StandardSocketOptions;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.DatagramChannel;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A PC sharing one folder, all on loopback: the HTTP API on 127.0.0.1 (login with the MD5 of the
 * password, status, folder listing in pages, file stream with Range; JSON replies are "text/json",
 * which the downloader checks for), the answer to the
 * "FindGomBridge" search on group 224.1.1.2:53599 over the loopback interface, and the pairing
 * lookup (POST /api, cmd=getpairingkey) on PAIRING_ADDRESS:80, which stubs/hosts gives the name
 * pairing-api.example. start() also keeps every multicast socket of this JVM on loopback.
 */
public final class BridgePc {
	public static final String PAIRING_ADDRESS = "127.0.13.1";
	static final String GROUP = "224.1.1.2";
	static final int SEARCH_PORT = 53599;
	private static final String[] VIDEO = { "avi", "mp4", "mkv", "wmv", "mov", "flv", "m4v", "mpg", "mpeg", "ts", "asf", "3gp", "webm" };

	private final String name;
	private final File folder;
	private final String password;
	private final String accessKey;
	private final String guid = UUID.randomUUID().toString();
	private final Map<String, long[]> auths = new ConcurrentHashMap<String, long[]>();
	private final Gson gson = new Gson();
	private final Random random = new Random();
	private HttpServer api;
	private HttpServer pairing;
	private DatagramChannel search;
	private ExecutorService pool;

	/** password null: the PC asks for none. */
	public BridgePc(String name, File folder, String password, String accessKey) {
		this.name = name;
		this.folder = folder;
		this.password = password;
		this.accessKey = accessKey;
	}

	public void start() throws IOException {
		LoopbackMulticast.install();
		pool = Executors.newCachedThreadPool();
		api = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		api.createContext("/", ex -> { try { serve(ex); } finally { ex.close(); } });
		api.setExecutor(pool);
		api.start();
		pairing = HttpServer.create(new InetSocketAddress(InetAddress.getByName(PAIRING_ADDRESS), 80), 0);
		pairing.createContext("/api", ex -> { try { pair(ex); } finally { ex.close(); } });
		pairing.setExecutor(pool);
		pairing.start();
		NetworkInterface lo = NetworkInterface.getByInetAddress(InetAddress.getLoopbackAddress());
		search = DatagramChannel.open(StandardProtocolFamily.INET);
		search.setOption(StandardSocketOptions.SO_REUSEADDR, true);
		search.bind(new InetSocketAddress(SEARCH_PORT));
		search.setOption(StandardSocketOptions.IP_MULTICAST_IF, lo);
		search.join(InetAddress.getByName(GROUP), lo);
		pool.execute(this::answerSearches);
	}

	public void stop() throws IOException {
		api.stop(0);
		pairing.stop(0);
		search.close();
		pool.shutdownNow();
	}

	public int port() {
		return api.getAddress().getPort();
	}

	public String guid() {
		return guid;
	}

	/** Answers each probe to the group with: six little-endian ints (magic, flags, version, port, 0, name length + 1), the name, 0. */
	private void answerSearches() {
		ByteBuffer in = ByteBuffer.allocate(1024);
		try {
			while (true) {
				in.clear();
				search.receive(in);
				if (!"FindGomBridge".equals(new String(in.array(), 0, in.position(), "UTF-8"))) continue;
				byte[] n = name.getBytes("UTF-8");
				ByteBuffer out = ByteBuffer.allocate(24 + n.length + 1).order(ByteOrder.LITTLE_ENDIAN);
				out.putInt(0x12341234).putInt(0).putInt(132).putInt(port()).putInt(0).putInt(n.length + 1).put(n).put((byte) 0);
				out.flip();
				search.send(out, new InetSocketAddress(GROUP, SEARCH_PORT));
			}
		} catch (IOException closed) {
		}
	}

	private void pair(HttpExchange ex) throws IOException {
		Map<String, String> form = query(new String(readAll(ex.getRequestBody()), "UTF-8"));
		boolean known = "getpairingkey".equals(form.get("cmd"))
				&& (accessKey != null && accessKey.equals(form.get("pairingkey")) || guid.equals(form.get("pcguid")));
		String xml = known ? "<response><resultcode>0</resultcode><pcguid>" + guid + "</pcguid><pcip>127.0.0.1</pcip>"
				+ "<pcremoteip>127.0.0.1</pcremoteip><bridgeport>" + port() + "</bridgeport>"
				+ "<bridgepublicport>0</bridgepublicport><bridgestate>1</bridgestate></response>"
				: "<response><resultcode>1</resultcode></response>";
		send(ex, 200, "text/xml; charset=UTF-8", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes("UTF-8"));
	}

	private void serve(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		List<String> path = segments(ex.getRequestURI().getRawPath());
		File target = new File(folder, String.join(File.separator, path));
		if (!"json".equals(q.get("type"))) {
			stream(ex, target);
			return;
		}
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		if ("login".equals(q.get("cmd"))) {
			String pw = q.get("password");
			if (password != null && !md5(password).equals(pw)) {
				reply.put("result", pw == null ? "10" : "11");
			} else {
				String auth = String.format("%08x", random.nextInt());
				auths.put(q.get("id"), new long[] { Long.parseLong(auth, 16), System.currentTimeMillis() });
				reply.put("result", "1");
				reply.put("id", q.get("id"));
				reply.put("authcode", auth);
				reply.put("devicename", name);
				reply.put("pc_guid", guid);
			}
		} else if ("status".equals(q.get("cmd"))) {
			reply.put("result", "1");
		} else if (!keyMatches(auths.get(q.get("id")), q.get("key"))) {
			reply.put("result", "21");
		} else if (target.isFile()) {
			stream(ex, target); // the download: a file's path with the auth query
			return;
		} else {
			list(target, path, q, reply);
		}
		send(ex, 200, "text/json", gson.toJson(reply).getBytes("UTF-8"));
	}

	private void list(File dir, List<String> path, Map<String, String> q, Map<String, Object> reply) throws IOException {
		File[] all = dir.listFiles(f -> !f.isHidden() && (f.isDirectory() || isVideo(f.getName())));
		if (all == null) {
			reply.put("result", "0");
			return;
		}
		Comparator<File> order = "name".equals(q.get("sort")) ? Comparator.comparing(File::getName)
				: Comparator.comparingLong(File::lastModified).reversed();
		Arrays.sort(all, order);
		int start = q.containsKey("start") ? Integer.parseInt(q.get("start")) : 0;
		int limit = q.containsKey("limit") ? Integer.parseInt(q.get("limit")) : all.length;
		String base = "";
		for (String s : path) base += "/" + encode(s);
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (int i = start; i < all.length && i < start + limit; i++) {
			Map<String, String> item = new LinkedHashMap<String, String>();
			item.put("type", all[i].isDirectory() ? "folder" : "file");
			item.put("name", encode(all[i].getName()));
			item.put("path", base + "/" + encode(all[i].getName()));
			item.put("date", date.format(new Date(all[i].lastModified())));
			item.put("size", all[i].isDirectory() ? "0" : String.valueOf(all[i].length()));
			items.add(item);
		}
		reply.put("result", "1");
		reply.put("path", base + "/");
		reply.put("totalitem", String.valueOf(all.length));
		reply.put("item", items);
	}

	/** Serves a file whole or, for "Range: bytes=a-b" or "bytes=a-", the part asked for (206). */
	private void stream(HttpExchange ex, File file) throws IOException {
		if (!file.isFile()) {
			send(ex, 404, "text/plain", new byte[0]);
			return;
		}
		long length = file.length(), from = 0, to = length - 1;
		String range = ex.getRequestHeaders().getFirst("Range");
		int status = 200;
		if (range != null && range.startsWith("bytes=")) {
			String[] r = range.substring(6).split("-", -1);
			from = Long.parseLong(r[0]);
			if (r.length > 1 && r[1].length() > 0) to = Math.min(Long.parseLong(r[1]), length - 1);
			status = 206;
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
		}
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		ex.getResponseHeaders().set("Content-Type", "video/*");
		boolean head = "HEAD".equals(ex.getRequestMethod());
		ex.sendResponseHeaders(status, head ? -1 : to - from + 1);
		if (head) return;
		try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = ex.getResponseBody()) {
			in.seek(from);
			byte[] buf = new byte[64 * 1024];
			for (long left = to - from + 1; left > 0;) {
				int n = in.read(buf, 0, (int) Math.min(buf.length, left));
				if (n < 0) break;
				out.write(buf, 0, n);
				left -= n;
			}
		}
	}

	/** The app's key: the auth code plus the minutes since login (+1), mixed as GomBridgeApi does; a minute either way is allowed. */
	static boolean keyMatches(long[] auth, String key) {
		if (auth == null || key == null) return false;
		long minutes = (System.currentTimeMillis() - auth[1]) / 60000;
		for (long m = Math.max(0, minutes - 1); m <= minutes + 1; m++) {
			int min = (int) m + 1;
			int a = (int) (min + auth[0]);
			int k = (a >> 24) * min & 0xff | (a >> 8) * min & 0xff00 | (a << 8) * min & 0xff0000 | (a << 24) * min & 0xff000000;
			if (String.format("%08x", k).equals(key)) return true;
		}
		return false;
	}

	private static boolean isVideo(String fileName) {
		String ext = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
		return Arrays.asList(VIDEO).contains(ext);
	}

	private static List<String> segments(String rawPath) throws IOException {
		List<String> out = new ArrayList<String>();
		for (String s : rawPath.split("/")) {
			String d = URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
			if (d.length() > 0 && !d.equals(".") && !d.equals("..")) out.add(d);
		}
		return out;
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> out = new LinkedHashMap<String, String>();
		if (raw == null) return out;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) out.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return out;
	}

	private static String encode(String s) throws IOException {
		return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
	}

	static String md5(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) ex.getResponseBody().write(body);
	}
}
