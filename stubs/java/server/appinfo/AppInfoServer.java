/* Stand-in for the app's own info server (http://127.0.0.1/auth/auth.gom version check and http://127.0.0.1/checkip.php country check): a plain HTTP server on a loopback address that answers them from values a test or run gives it. */
package server.appinfo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * GET /auth/auth.gom answers the UpdateInfo XML (max_ver, min_ver, app_link) of the release set by
 * setRelease; GET /checkip.php answers the CountryInfo XML of the country set by setCountry. An
 * answer not set yet, or any other request, gives 404, which the app treats like no server.
 */
public class AppInfoServer {
	private final HttpServer server;
	private volatile String maxVersion;
	private volatile String minVersion;
	private volatile String appLink;
	private volatile String country;

	public AppInfoServer(String address, int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(address, port), 0);
		server.createContext("/", this::serve);
	}

	/** The newest version, the oldest version still allowed, and the store page of the app. */
	public void setRelease(String maxVersion, String minVersion, String appLink) {
		this.maxVersion = maxVersion;
		this.minVersion = minVersion;
		this.appLink = appLink;
	}

	/** The country code that the address check reports, e.g. "kr". */
	public void setCountry(String country) {
		this.country = country;
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String body = null;
		if ("/auth/auth.gom".equals(path) && maxVersion != null) {
			body = "<update><max_ver>" + maxVersion + "</max_ver><min_ver>" + minVersion
					+ "</min_ver><app_link>" + appLink + "</app_link></update>";
		} else if ("/checkip.php".equals(path) && country != null) {
			body = "<result><country>" + country + "</country></result>";
		}
		if (body == null || !"GET".equals(exchange.getRequestMethod())) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
