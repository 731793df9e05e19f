/*
 * Stand-in for the app's server (cityarea.example), which can't be had here: the JDK's HTTP server
 * on a loopback port, reached as an HTTP proxy (http.proxyHost/http.proxyPort), so the app's URLs
 * stay as they are. Comments are kept in memory; pictures come from stubs/server/pictures.
 */
package cityarea.example;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityAreaServer {
	public static final String PICTURE_PATH = "/Resource/images/IndexPage/";
	public final List<Map<String, String>> comments = new ArrayList<>();
	private final File pictures = new File("stubs/server/pictures");
	private final HttpServer server;

	/** Starts on a free loopback port and points the http.proxyHost/http.proxyPort setting at it. */
	public CityAreaServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/services/andriod/AddComments.ashx", this::addComment);
		server.createContext("/services/andriod/IndexPirctures.ashx", this::indexPictures);
		server.createContext(PICTURE_PATH, this::picture);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public void stop() {
		server.stop(0);
	}

	private void addComment(HttpExchange ex) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] kv = pair.split("=", 2);
			form.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		String id = form.getOrDefault("ArticleID", ""), contents = form.getOrDefault("Contents", "");
		boolean ok = !id.isEmpty() && !contents.isEmpty();
		if (ok)
			synchronized (comments) {
				comments.add(form);
			}
		reply(ex, 200, ("{\"result\":\"" + (ok ? "success" : "faild") + "\"}").getBytes(StandardCharsets.UTF_8));
	}

	private void indexPictures(HttpExchange ex) throws IOException {
		StringBuilder json = new StringBuilder("[");
		for (String name : pictures.list()) {
			json.append(json.length() > 1 ? "," : "").append("{\"name\":\"").append(name)
					.append("\",\"url\":\"http://cityarea.example").append(PICTURE_PATH).append(name).append("\"}");
		}
		reply(ex, 200, json.append("]").toString().getBytes(StandardCharsets.UTF_8));
	}

	private void picture(HttpExchange ex) throws IOException {
		File file = new File(pictures, ex.getRequestURI().getPath().substring(PICTURE_PATH.length()));
		if (file.isFile() && file.getParentFile().equals(pictures))
			reply(ex, 200, Files.readAllBytes(file.toPath()));
		else
			reply(ex, 404, "not found".getBytes(StandardCharsets.UTF_8));
	}

	private void reply(HttpExchange ex, int code, byte[] body) throws IOException {
		System.out.println("cityarea.example: " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + code);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
