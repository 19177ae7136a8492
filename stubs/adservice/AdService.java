// Stand-in for the ad service behind ExitActivity.HOST_URL, which can't be had here.
// Run from the project root, as root (it listens on 127.0.0.1 port 80): java stubs/adservice/AdService.java
// getadexit.php lists the apps of apps.json, icons/ are served, updatecount.php counts each click;
// every request it takes is printed.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class AdService {
	static final Path DIR = Path.of("stubs/adservice");
	static final Map<String, Integer> clicks = new HashMap<>();

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/bow_adservice/getadexit.php", exchange -> {
			read(exchange);
			reply(exchange, "{\"success\":1,\"data\":" + Files.readString(DIR.resolve("apps.json")).trim() + "}");
		});
		server.createContext("/bow_adservice/updatecount.php", exchange -> {
			String clicked = null;
			for (String pair : read(exchange).split("&")) {
				String[] field = pair.split("=", 2);
				if (field[0].equals("clickedpackagename") && field.length == 2) {
					clicked = URLDecoder.decode(field[1], StandardCharsets.UTF_8);
				}
			}
			reply(exchange, "{\"success\":1,\"count\":" + clicks.merge(String.valueOf(clicked), 1, Integer::sum) + "}");
		});
		server.createContext("/bow_adservice/icons/", exchange -> {
			Path icon = DIR.resolve("icons").resolve(Path.of(exchange.getRequestURI().getPath()).getFileName());
			boolean found = Files.isRegularFile(icon);
			System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + (found ? " -> image/png" : " -> 404"));
			send(exchange, found ? 200 : 404, "image/png", found ? Files.readAllBytes(icon) : new byte[0]);
		});
		server.start();
		System.out.println("Ad service stand-in listening on http://127.0.0.1:80/bow_adservice/");
	}

	static String read(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		System.out.print(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
		return body;
	}

	static void reply(HttpExchange exchange, String json) throws IOException {
		System.out.println(" -> " + json);
		send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
