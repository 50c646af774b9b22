/* Stand-in for the media host (http://media.example/...) that serves the tutorial's guide video: a plain HTTP file server on a loopback address, serving the files of a local folder. */
package server.media;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;

/**
 * GET /a/b serves root/a/b with its length, honouring "Range: bytes=N-" with 206; a missing file
 * gives 404. bytesPerSecond (0 = no limit) paces the body so that a client sees it arrive over
 * time.
 */
public class MediaFileServer {
	private final HttpServer server;
	private final java.util.concurrent.ExecutorService executor = java.util.concurrent.Executors.newCachedThreadPool();
	private final File root;
	private volatile int bytesPerSecond;

	public MediaFileServer(String address, int port, File root) throws IOException {
		this.root = root;
		server = HttpServer.create(new InetSocketAddress(address, port), 0);
		server.createContext("/", this::serve);
		server.setExecutor(executor);
	}

	public void setBytesPerSecond(int bytesPerSecond) {
		this.bytesPerSecond = bytesPerSecond;
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			File file = new File(root, exchange.getRequestURI().getPath());
			if (!"GET".equals(exchange.getRequestMethod()) || !file.isFile()
					|| !file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator)) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			long length = file.length();
			long start = 0;
			String range = exchange.getRequestHeaders().getFirst("Range");
			if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
				start = Long.parseLong(range.substring(6, range.length() - 1));
			}
			if (start >= length) {
				exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
				exchange.sendResponseHeaders(416, -1);
				return;
			}
			exchange.getResponseHeaders().set("Content-Type", "video/mp4");
			if (start > 0) {
				exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (length - 1) + "/" + length);
			}
			exchange.sendResponseHeaders(start > 0 ? 206 : 200, length - start);
			try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
				in.seek(start);
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
					out.flush();
					int rate = bytesPerSecond;
					if (rate > 0) {
						Thread.sleep(n * 1000L / rate);
					}
				}
			}
		} catch (InterruptedException | IOException e) {
			// the client went away
		} finally {
			exchange.close();
		}
	}
}
