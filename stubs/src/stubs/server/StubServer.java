/*
 * Stand-in for the app's backend, which cannot be had here. It answers the app's GET calls
 * (shared/endpoints.md) from records held in memory, loaded from a JSON data file, and keeps every
 * write so that later reads show it. Pictures under /FileServer come from a folder, 404 otherwise.
 * Start: java stubs.server.StubServer PORT DATA.json [PICTURES_DIR]; the app reaches it through the
 * JVM's proxy setting (http.proxyHost=127.0.0.1, http.proxyPort=PORT).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubServer {

	/** Rows in one page of a list. */
	static final int PAGE_SIZE = 5;

	private final HttpServer server;
	private final Store store;
	private final File pictures;

	public StubServer(int port, String data, File pictures) throws IOException {
		this.store = new Store(JsonParser.parseString(data).getAsJsonObject());
		this.pictures = pictures;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The records as they are now. */
	public Store getStore() {
		return store;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String path = uri.getRawPath();
		byte[] body;
		int status = 200;
		String type = "application/json; charset=UTF-8";
		if (path.startsWith("/FileServer/")) {
			File file = pictures == null ? null : new File(pictures, path.substring("/FileServer/".length()));
			if (file != null && file.isFile() && file.getCanonicalPath().startsWith(pictures.getCanonicalPath())) {
				body = Files.readAllBytes(file.toPath());
				type = "image/png";
			} else {
				status = 404;
				body = new byte[0];
			}
		} else {
			JsonObject answer;
			try {
				synchronized (store) {
					answer = store.answer(path, query(uri.getRawQuery()));
				}
			} catch (RuntimeException e) {
				status = 500;
				answer = Store.failure("server error: " + e);
			}
			if (answer == null) {
				status = 404;
				answer = Store.failure("unknown call " + path);
			}
			body = answer.toString().getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Query parameters; encoded values are decoded, raw ones kept. */
	static Map<String, String> query(String raw) {
		Map<String, String> params = new HashMap<String, String>();
		if (raw == null) {
			return params;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				value = URLDecoder.decode(value, "UTF-8");
			} catch (IllegalArgumentException | UnsupportedEncodingException e) {
				// not encoded: keep it as it came
			}
			params.put(key, value);
		}
		return params;
	}

	/** The rows of one page (1-based) of a list. */
	static JsonArray page(List<JsonObject> rows, int pageNumber) {
		JsonArray page = new JsonArray();
		for (int i = (pageNumber - 1) * PAGE_SIZE; i >= 0 && i < rows.size() && i < pageNumber * PAGE_SIZE; i++) {
			page.add(rows.get(i));
		}
		return page;
	}

	static int totalPages(List<?> rows) {
		return Math.max(1, (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
	}

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		String data = new String(Files.readAllBytes(new File(args[1]).toPath()), StandardCharsets.UTF_8);
		StubServer server = new StubServer(port, data, args.length > 2 ? new File(args[2]) : null);
		System.out.println("stand-in backend on 127.0.0.1:" + server.getPort());
	}

	static List<JsonObject> objects(JsonElement array) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		if (array != null) {
			for (JsonElement e : array.getAsJsonArray()) {
				list.add(e.getAsJsonObject());
			}
		}
		return list;
	}
}
