package com.fenmevik.streaming.ftp;

import com.fenmevik.common.data.FTPSiteData;
import com.fenmevik.utils.Logger;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.HashSet;
import java.util.Set;

/**
 * Local HTTP proxy for one FTP site, so the player can stream a file it can only reach over FTP.
 * The player asks for getServerAddress() + "/" + the URL-encoded path, with or without a Range
 * header; each request gets its own FTP login, and a Range start is sent to the server as REST.
 * The listening socket is bound on loopback in the constructor, so the address is known before
 * start(); stopServer() closes it and every open request.
 */
public class FtpSession extends Thread {
	private static final String TAG = "FtpSession";
	private static final int TIMEOUT = 10000;
	private static final int BUFFER_SIZE = 64 * 1024;

	private final FTPSiteData siteData;
	private final ServerSocket serverSocket;
	private final Set<Socket> clients = new HashSet<Socket>();
	private volatile boolean running = true;

	public FtpSession(FTPSiteData siteData) throws IOException {
		super(TAG);
		this.siteData = new FTPSiteData(siteData);
		this.serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
		setDaemon(true);
	}

	/**
	 * For example "http://127.0.0.1:41234"; callers append "/" and the encoded path.
	 */
	public String getServerAddress() {
		return "http://127.0.0.1:" + serverSocket.getLocalPort();
	}

	@Override
	public void run() {
		while (running) {
			try {
				final Socket socket = serverSocket.accept();
				synchronized (clients) {
					clients.add(socket);
				}
				Thread worker = new Thread(TAG + "-request") {
					@Override
					public void run() {
						serve(socket);
					}
				};
				worker.setDaemon(true);
				worker.start();
			} catch (IOException e) {
				if (running) {
					Logger.error(TAG, "accept failed", e);
				}
				break;
			}
		}
	}

	public void stopServer() {
		running = false;
		try {
			serverSocket.close();
		} catch (IOException e) {
		}
		synchronized (clients) {
			for (Socket socket : clients) {
				closeQuietly(socket);
			}
			clients.clear();
		}
	}

	/**
	 * Answers one request and closes the connection ("Connection: close").
	 */
	void serve(Socket socket) {
		FTPClient ftp = null;
		InputStream data = null;
		try {
			socket.setSoTimeout(TIMEOUT);
			InputStream in = socket.getInputStream();
			OutputStream out = new BufferedOutputStream(socket.getOutputStream());
			String requestLine = readLine(in);
			if (requestLine == null) {
				return;
			}
			String range = null;
			String line;
			while ((line = readLine(in)) != null && line.length() > 0) {
				int colon = line.indexOf(':');
				if (colon > 0 && "Range".equalsIgnoreCase(line.substring(0, colon).trim())) {
					range = line.substring(colon + 1).trim();
				}
			}
			String[] parts = requestLine.split(" ");
			boolean head = parts.length > 1 && "HEAD".equals(parts[0]);
			if (parts.length < 2 || !(head || "GET".equals(parts[0])) || !parts[1].startsWith("/")) {
				sendStatus(out, "400 Bad Request", null);
				return;
			}
			String target = parts[1];
			if (target.indexOf('?') >= 0) {
				target = target.substring(0, target.indexOf('?'));
			}
			// The callers strip the leading '/' before encoding; the path is absolute on the server.
			String path = "/" + URLDecoder.decode(target.substring(1), "UTF-8");

			ftp = connect();
			if (ftp == null) {
				sendStatus(out, "502 Bad Gateway", null);
				return;
			}
			long size = fileSize(ftp, path);
			if (size < 0) {
				sendStatus(out, "404 Not Found", null);
				return;
			}

			long start = 0;
			long end = size - 1;
			boolean partial = false;
			if (range != null && range.startsWith("bytes=") && size > 0) {
				String spec = range.substring(6).split(",")[0].trim();
				int dash = spec.indexOf('-');
				try {
					if (dash == 0) {
						start = Math.max(0, size - Long.parseLong(spec.substring(1).trim()));
						partial = true;
					} else if (dash > 0) {
						start = Long.parseLong(spec.substring(0, dash).trim());
						String last = spec.substring(dash + 1).trim();
						if (last.length() > 0) {
							end = Math.min(end, Long.parseLong(last));
						}
						partial = true;
					}
				} catch (NumberFormatException e) {
					start = 0;
					end = size - 1;
					partial = false;
				}
				if (partial && (start >= size || start > end)) {
					sendStatus(out, "416 Range Not Satisfiable", "Content-Range: bytes */" + size + "\r\n");
					return;
				}
			}
			long length = size == 0 ? 0 : end - start + 1;

			if (!head && length > 0) {
				if (start > 0) {
					ftp.setRestartOffset(start);
				}
				data = ftp.retrieveFileStream(path);
				if (data == null) {
					sendStatus(out, "404 Not Found", null);
					return;
				}
			}

			StringBuilder headers = new StringBuilder();
			headers.append(partial ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n");
			String type = URLConnection.guessContentTypeFromName(path);
			headers.append("Content-Type: ").append(type != null ? type : "application/octet-stream").append("\r\n");
			headers.append("Content-Length: ").append(length).append("\r\n");
			if (partial) {
				headers.append("Content-Range: bytes ").append(start).append('-').append(end).append('/').append(size).append("\r\n");
			}
			headers.append("Accept-Ranges: bytes\r\nConnection: close\r\n\r\n");
			out.write(headers.toString().getBytes("ISO-8859-1"));

			if (data != null) {
				byte[] buffer = new byte[BUFFER_SIZE];
				long remaining = length;
				while (remaining > 0 && running) {
					int read = data.read(buffer, 0, (int) Math.min(buffer.length, remaining));
					if (read == -1) {
						break;
					}
					out.write(buffer, 0, read);
					remaining -= read;
				}
			}
			out.flush();
		} catch (IOException e) {
			// The player closing its connection mid-transfer ends up here.
			Logger.debug(TAG, "request ended: " + e.getMessage());
		} finally {
			if (data != null) {
				try {
					data.close();
				} catch (IOException e) {
				}
			}
			if (ftp != null) {
				try {
					ftp.disconnect();
				} catch (IOException e) {
				}
			}
			closeQuietly(socket);
			synchronized (clients) {
				clients.remove(socket);
			}
		}
	}

	/**
	 * A client logged in to the site, in binary mode, with the site's encoding and transfer mode
	 * (timeout 1 is active mode), or null when the server refuses the login.
	 */
	private FTPClient connect() throws IOException {
		FTPClient ftp = new FTPClient();
		if (siteData.getHomePath() != null) {
			ftp.setControlEncoding(siteData.getHomePath());
		}
		ftp.setConnectTimeout(TIMEOUT);
		ftp.setDataTimeout(TIMEOUT);
		ftp.connect(siteData.getHost(), siteData.getPort());
		ftp.setSoTimeout(TIMEOUT);
		if (siteData.getTimeout() == 1) {
			ftp.enterLocalActiveMode();
		} else {
			ftp.enterLocalPassiveMode();
		}
		if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())
				|| !ftp.login(siteData.getUsername(), siteData.getPassword())
				|| !ftp.setFileType(FTP.BINARY_FILE_TYPE)) {
			Logger.error(TAG, "FTP login failed: " + ftp.getReplyString());
			ftp.disconnect();
			return null;
		}
		return ftp;
	}

	/**
	 * The size from SIZE, or from a listing when the server has no SIZE; -1 when there is no such
	 * file.
	 */
	private static long fileSize(FTPClient ftp, String path) throws IOException {
		String size = ftp.getSize(path);
		if (size != null) {
			try {
				return Long.parseLong(size.trim());
			} catch (NumberFormatException e) {
			}
		}
		FTPFile[] files = ftp.listFiles(path);
		if (files != null && files.length == 1 && files[0] != null && files[0].isFile()) {
			return files[0].getSize();
		}
		return -1;
	}

	private static void sendStatus(OutputStream out, String status, String extraHeaders) throws IOException {
		String response = "HTTP/1.1 " + status + "\r\n" + (extraHeaders != null ? extraHeaders : "")
				+ "Content-Length: 0\r\nConnection: close\r\n\r\n";
		out.write(response.getBytes("ISO-8859-1"));
		out.flush();
	}

	/**
	 * One header line without its CR LF, or null at the end of the stream.
	 */
	private static String readLine(InputStream in) throws IOException {
		StringBuilder line = new StringBuilder();
		int c;
		while ((c = in.read()) != -1) {
			if (c == '\n') {
				break;
			}
			if (c != '\r' && line.length() < 8192) {
				line.append((char) c);
			}
		}
		if (c == -1 && line.length() == 0) {
			return null;
		}
		return line.toString();
	}

	private static void closeQuietly(Socket socket) {
		try {
			socket.close();
		} catch (IOException e) {
		}
	}
}
