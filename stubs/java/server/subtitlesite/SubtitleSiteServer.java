/* Stand-in for the subtitle site (http://portal.example/jmdb_m/...) that GSubtitleDownloadWebView searches and downloads from: a plain HTTP server on a loopback address, serving the subtitle files of a local folder. */
package server.subtitlesite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.file.Files;

/**
 * Pages (their links are what the app's web view hands over): /jmdb_m/index.html lists every file
 * of the folder; /jmdb_m/searchfilekey.html?filekey=K lists the files in its subfolder K (K = md5
 * hex of the video's first MiB). A link reads jamak://host/K/name.ext?fmt=ext. Any other path is
 * a file under the folder, or 404.
 */
public class SubtitleSiteServer {
	private final File root;
	private HttpServer server;

	public SubtitleSiteServer(File root) {
		this.root = root;
	}

	/** address: the loopback address stubs/hosts gives the site's name. */
	public void start(String address, int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(address), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String query = ex.getRequestURI().getQuery();
			if (path.equals("/jmdb_m/index.html")) {
				page(ex, root);
			} else if (path.equals("/jmdb_m/searchfilekey.html")) {
				String key = query != null && query.startsWith("filekey=") ? query.substring(8) : "";
				page(ex, key.matches("[0-9a-fA-F]+") ? new File(root, key) : null);
			} else {
				File f = new File(root, path).getCanonicalFile();
				if (f.getPath().startsWith(root.getCanonicalPath() + File.separator) && f.isFile()) {
					send(ex, 200, Files.readAllBytes(f.toPath()), "application/octet-stream");
				} else {
					send(ex, 404, "not found".getBytes("UTF-8"), "text/plain");
				}
			}
		} finally {
			ex.close();
		}
	}

	private void page(HttpExchange ex, File dir) throws IOException {
		StringBuilder sb = new StringBuilder("<html><body>\n");
		links(sb, ex.getRequestHeaders().getFirst("Host"), dir, dir == null || dir.equals(root) ? "" : "/" + dir.getName());
		sb.append("</body></html>\n");
		send(ex, 200, sb.toString().getBytes("UTF-8"), "text/html; charset=UTF-8");
	}

	/** prefix: the URL path of dir below the folder. */
	private void links(StringBuilder sb, String host, File dir, String prefix) throws IOException {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null)
			return;
		java.util.Arrays.sort(files);
		for (File f : files) {
			String p = prefix + "/" + URLEncoder.encode(f.getName(), "UTF-8").replace("+", "%20");
			if (f.isDirectory()) {
				links(sb, host, f, p);
			} else {
				String name = f.getName();
				String ext = name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.') + 1) : "";
				sb.append("<a href=\"jamak://").append(host).append(p).append("?fmt=").append(ext).append("\">")
						.append(name.replace("&", "&amp;").replace("<", "&lt;")).append("</a><br>\n");
			}
		}
	}

	private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}
}
