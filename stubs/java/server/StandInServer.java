/* Base of the cloud stand-in servers in stubs/java/server: one HTTP or HTTPS server on a loopback address with its own threads, and the file and request helpers they share. */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.channels.Channels;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public abstract class StandInServer {
	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();

	/**
	 * Listens on address:port under the context path: HTTPS with the key in keyStore (PKCS12) and
	 * its password, or plain HTTP when keyStore is null.
	 */
	protected StandInServer(String address, int port, String context, File keyStore, String password) throws Exception {
		if (keyStore == null) {
			server = HttpServer.create(new InetSocketAddress(address, port), 0);
		} else {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(keyStore)) {
				keys.load(in, password.toCharArray());
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, password.toCharArray());
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(kmf.getKeyManagers(), null, null);
			HttpsServer https = HttpsServer.create(new InetSocketAddress(address, port), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(tls));
			server = https;
		}
		server.createContext(context, this::serve);
		server.setExecutor(executor);
	}

	protected abstract void serve(HttpExchange ex) throws IOException;

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** The bytes of the file, or of all files under the folder. */
	protected static long size(File file) {
		long total = file.isFile() ? file.length() : 0;
		File[] children = file.listFiles();
		for (File child : children == null ? new File[0] : children) {
			total += size(child);
		}
		return total;
	}

	/** Deletes the file, or the folder with all under it. */
	protected static void deleteTree(File file) throws IOException {
		File[] children = file.listFiles();
		for (File child : children == null ? new File[0] : children) {
			deleteTree(child);
		}
		Files.delete(file.toPath());
	}

	/** The request's query parameters. */
	protected static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String query = ex.getRequestURI().getRawQuery();
		for (String pair : (query == null ? "" : query).split("&")) {
			if (!pair.isEmpty()) {
				String[] kv = pair.split("=", 2);
				params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		}
		return params;
	}

	/** The whole file, or the part asked by "Range: bytes=a-b", "bytes=a-" or "bytes=-n" (206). */
	protected static void sendFile(HttpExchange ex, File file, String type) throws IOException {
		long length = file.length();
		long start = 0;
		long end = length - 1;
		String range = ex.getRequestHeaders().getFirst("Range");
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		if (range != null && range.matches("bytes=(\\d+-\\d*|-\\d+)")) {
			String[] ends = range.substring(6).split("-", -1);
			if (ends[0].isEmpty()) {
				start = Math.max(0, length - Long.parseLong(ends[1]));
			} else {
				start = Long.parseLong(ends[0]);
				end = ends[1].isEmpty() ? end : Math.min(end, Long.parseLong(ends[1]));
			}
			if (start >= length || start > end) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
				ex.sendResponseHeaders(416, -1);
				return;
			}
			ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
			ex.sendResponseHeaders(206, end - start + 1);
		} else {
			ex.sendResponseHeaders(200, length == 0 ? -1 : length);
		}
		try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
			in.seek(start);
			copy(Channels.newInputStream(in.getChannel()), ex.getResponseBody(), end - start + 1);
		}
	}

	/** Copies at most limit bytes. */
	protected static void copy(InputStream in, OutputStream out, long limit) throws IOException {
		byte[] buffer = new byte[64 * 1024];
		int n;
		while (limit > 0 && (n = in.read(buffer, 0, (int) Math.min(buffer.length, limit))) > 0) {
			out.write(buffer, 0, n);
			limit -= n;
		}
	}
}
