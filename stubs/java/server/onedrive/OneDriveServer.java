/* Stand-in for the OneDrive (SkyDrive) service behind the Live Connect REST API v5.0 that the Live SDK calls: a plain HTTP server on a loopback address (http://onedrive.example/v5.0/, see stubs/hosts) whose one account holds the files of a local folder. */
package server.onedrive;

import server.StandInServer;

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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.imageio.ImageIO;

/**
 * Answers under /v5.0/, for the token {@link #ACCOUNT_TOKEN} ("Authorization: Bearer" or query
 * access_token): me/skydrive and any id (the object), me/skydrive/quota (the quota given; available
 * = quota minus the folder's real sizes), ID/files (the folder's children under "data", with
 * sort_by=name|updated|size and sort_order), ID/content (with Range), ID/picture (of images), DELETE
 * ID, PUT FOLDER/files/NAME (written into the folder). Ids are "folder.local" for the root and
 * "folder.local!HEX" / "file.local!HEX" for the path under it; errors answer
 * {"error": {"code", "message"}} with the service's status codes.
 */
public class OneDriveServer extends StandInServer {
	/** The one account's access token, which the sign-in stand-in hands to the app. */
	public static final String ACCOUNT_TOKEN = "local-account";
	/** Where the service answers; the hosts file maps the name to {@link #ADDRESS}. */
	public static final String BASE_URL = "http://onedrive.example/v5.0/";
	public static final String ADDRESS = "127.0.17.1";
	private static final String ROOT_ID = "folder.local";
	private static final List<String> VIDEO = Arrays.asList("mp4", "m4v", "mkv", "avi", "mov", "wmv", "asf", "3gp", "flv", "webm", "ts", "mpg", "mpeg", "k3g");
	private static final List<String> AUDIO = Arrays.asList("mp3", "m4a", "aac", "wav", "wma", "ogg", "flac");

	private final File root;
	private final long quota;

	/** Listens on {@link #ADDRESS}:80; root is the account's folder, quota its size in bytes. */
	public OneDriveServer(File root, long quota) throws Exception {
		super(ADDRESS, 80, "/v5.0/", null, null);
		this.root = root.getCanonicalFile();
		this.quota = quota;
	}

	@Override
	protected void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring("/v5.0/".length());
			Map<String, String> params = params(ex);
			String token = params.get("access_token");
			String auth = ex.getRequestHeaders().getFirst("Authorization");
			if (auth != null && auth.startsWith("Bearer ")) {
				token = auth.substring(7);
			}
			// Only the one fixed token is accepted, from either the header or the query, unlike
			// the service, which checks the OAuth access tokens its sign-in issues.
			if (!ACCOUNT_TOKEN.equals(token)) {
				error(ex, 401, "request_token_invalid", "The access token isn't valid.");
				return;
			}
			path = path.replaceFirst("^me/skydrive(?=/|$)", ROOT_ID);
			String[] parts = path.split("/", 3);
			File file = file(parts[0]);
			String method = ex.getRequestMethod();
			if (file == null || !file.exists()) {
				error(ex, 404, "resource_not_found", "The resource '" + parts[0] + "' doesn't exist.");
			} else if (parts.length == 1 && method.equals("GET")) {
				send(ex, 200, object(file));
			} else if (parts.length == 1 && method.equals("DELETE")) {
				if (file.equals(root)) {
					error(ex, 403, "request_not_allowed", "The root folder can't be deleted.");
				} else {
					deleteTree(file);
					ex.sendResponseHeaders(204, -1);
				}
			} else if (path.equals(ROOT_ID + "/quota") && method.equals("GET")) {
				Map<String, Object> answer = new LinkedHashMap<String, Object>();
				answer.put("quota", quota);
				answer.put("available", quota - size(root));
				send(ex, 200, answer);
			} else if (parts[1].equals("files") && file.isDirectory() && parts.length == 2 && method.equals("GET")) {
				list(ex, file, params);
			} else if (parts[1].equals("files") && file.isDirectory() && parts.length == 3 && method.equals("PUT")) {
				upload(ex, file, parts[2]);
			} else if (parts[1].equals("content") && file.isFile() && method.equals("GET")) {
				// The file's bytes are sent directly, unlike the service, which by default answers
				// a content request with a redirect to the file's download location.
				sendFile(ex, file, "application/octet-stream");
			} else if (parts[1].equals("picture") && file.isFile() && method.equals("GET")) {
				picture(ex, file);
			} else {
				error(ex, 400, "request_url_invalid", "The URL '" + path + "' isn't supported.");
			}
		} catch (RuntimeException e) {
			error(ex, 400, "request_invalid", String.valueOf(e.getMessage()));
		} finally {
			ex.close();
		}
	}

	private void list(HttpExchange ex, File folder, Map<String, String> params) throws IOException {
		File[] children = folder.listFiles();
		List<File> sorted = new ArrayList<File>(Arrays.asList(children == null ? new File[0] : children));
		String by = String.valueOf(params.get("sort_by"));
		Comparator<File> order = by.equals("updated") ? Comparator.comparingLong(File::lastModified)
				: by.equals("size") ? Comparator.comparingLong(OneDriveServer::size)
				: Comparator.comparing((File f) -> f.getName().toLowerCase(Locale.ROOT));
		Collections.sort(sorted, "descending".equals(params.get("sort_order")) ? order.reversed() : order);
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (File child : sorted) {
			data.add(object(child));
		}
		send(ex, 200, Collections.singletonMap("data", data));
	}

	/** PUT FOLDER/files/NAME: the body becomes the file NAME in the folder (replacing one there). */
	private void upload(HttpExchange ex, File folder, String name) throws IOException {
		name = URLDecoder.decode(name.replace("+", "%2B"), "UTF-8");
		File file = new File(folder, name).getCanonicalFile();
		if (!folder.equals(file.getParentFile()) || file.isDirectory()) {
			error(ex, 400, "request_parameter_invalid", "The file name '" + name + "' isn't valid.");
			return;
		}
		File part = File.createTempFile("onedrive-upload", null);
		try (InputStream in = ex.getRequestBody(); OutputStream out = new FileOutputStream(part)) {
			copy(in, out, Long.MAX_VALUE);
		}
		Files.move(part.toPath(), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("id", id(file));
		answer.put("name", file.getName());
		answer.put("source", BASE_URL + id(file) + "/content?access_token=" + ACCOUNT_TOKEN);
		send(ex, 201, answer);
	}

	private void picture(HttpExchange ex, File file) throws IOException {
		BufferedImage image = ImageIO.read(file);
		if (image == null) {
			error(ex, 404, "resource_not_found", "The resource '" + id(file) + "' has no picture.");
			return;
		}
		int[] size = thumbnailSize(image);
		BufferedImage thumb = new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_RGB);
		thumb.getGraphics().drawImage(image.getScaledInstance(size[0], size[1], Image.SCALE_SMOOTH), 0, 0, null);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(thumb, "jpeg", out);
		ex.getResponseHeaders().set("Content-Type", "image/jpeg");
		ex.sendResponseHeaders(200, out.size());
		ex.getResponseBody().write(out.toByteArray());
	}

	/** The image scaled to fit 176x176, as the service's "thumbnail" picture. */
	private static int[] thumbnailSize(BufferedImage image) {
		double scale = Math.min(1.0, Math.min(176.0 / image.getWidth(), 176.0 / image.getHeight()));
		return new int[] { Math.max(1, (int) (image.getWidth() * scale)), Math.max(1, (int) (image.getHeight() * scale)) };
	}


	/** The service's object for a folder or file. */
	private Map<String, Object> object(File file) throws IOException {
		// Only these fields are given, unlike the service, whose objects also carry others such as
		// from, description, link and created_time.
		Map<String, Object> object = new LinkedHashMap<String, Object>();
		String id = id(file);
		object.put("id", id);
		object.put("name", file.equals(root) ? "SkyDrive" : file.getName());
		object.put("parent_id", file.equals(root) ? null : id(file.getParentFile()));
		object.put("size", size(file));
		object.put("updated_time", date(file.lastModified()));
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			object.put("type", "folder");
			object.put("count", children == null ? 0 : children.length);
			object.put("upload_location", BASE_URL + id + "/files/");
		} else {
			String name = file.getName().toLowerCase(Locale.ROOT);
			String ext = name.substring(name.lastIndexOf('.') + 1);
			BufferedImage image = VIDEO.contains(ext) || AUDIO.contains(ext) ? null : readImage(file);
			object.put("type", VIDEO.contains(ext) ? "video" : AUDIO.contains(ext) ? "audio" : image != null ? "photo" : "file");
			object.put("source", BASE_URL + id + "/content?access_token=" + ACCOUNT_TOKEN);
			if (image != null) {
				int[] size = thumbnailSize(image);
				Map<String, Object> thumbnail = new LinkedHashMap<String, Object>();
				thumbnail.put("height", size[1]);
				thumbnail.put("width", size[0]);
				thumbnail.put("source", BASE_URL + id + "/picture?access_token=" + ACCOUNT_TOKEN);
				thumbnail.put("type", "thumbnail");
				// Only one thumbnail entry is listed, unlike the service, whose photo objects also
				// list normal, album and full images.
				object.put("images", Collections.singletonList(thumbnail));
			}
		}
		return object;
	}

	private static BufferedImage readImage(File file) {
		try {
			return ImageIO.read(file);
		} catch (IOException e) {
			return null;
		}
	}

	private String id(File file) throws IOException {
		// Ids here are the path under the folder in UTF-8 hex, so moving or renaming a file on
		// disk gives it a new id, unlike the service's ids, which stay with the item.
		String relative = root.toPath().relativize(file.getCanonicalFile().toPath()).toString().replace(File.separatorChar, '/');
		if (relative.isEmpty()) {
			return ROOT_ID;
		}
		StringBuilder hex = new StringBuilder();
		for (byte b : relative.getBytes(StandardCharsets.UTF_8)) {
			hex.append(String.format("%02x", b));
		}
		return (file.isDirectory() ? "folder" : "file") + ".local!" + hex;
	}

	/** The account's file for an id, or null when the id names none under the folder. */
	private File file(String id) throws IOException {
		if (id.equals(ROOT_ID)) {
			return root;
		}
		if (!id.matches("(folder|file)\\.local!([0-9a-f]{2})+")) {
			return null;
		}
		String hex = id.substring(id.indexOf('!') + 1);
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		File file = new File(root, new String(bytes, StandardCharsets.UTF_8)).getCanonicalFile();
		boolean inside = file.getPath().startsWith(root.getPath() + File.separator);
		return inside && file.isDirectory() == id.startsWith("folder.") ? file : null;
	}

	private static String date(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date(time));
	}

	private static void error(HttpExchange ex, int status, String code, String message) throws IOException {
		Map<String, Object> error = new LinkedHashMap<String, Object>();
		error.put("code", code);
		error.put("message", message);
		send(ex, status, Collections.singletonMap("error", error));
	}

	private static void send(HttpExchange ex, int status, Object json) throws IOException {
		byte[] body = new GsonBuilder().disableHtmlEscaping().serializeNulls().create().toJson(json).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
	}
}
