// Stand-in for the version web API that the update check asks, not the real site: POST /api/general.php
// answers, on one line, the version it was given for the resource named in the form body.
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

public final class VersionApi {

	/** Serves the versions, by resource, on 127.0.0.1 at the port; 0 takes a free one. */
	public static HttpServer start(int port, Map<String, String> versions) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/api/general.php", exchange -> {
			String version = null;
			for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
				String[] field = pair.split("=", 2);
				if (field[0].equals("resource") && field.length == 2) {
					version = versions.get(URLDecoder.decode(field[1], UTF_8));
				}
			}
			byte[] answer = (version == null ? "Unknown resource" : version + "\n").getBytes(UTF_8);
			exchange.sendResponseHeaders(version == null ? 404 : 200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		return server;
	}

	/** Started with a port and RESOURCE=VERSION pairs. */
	public static void main(String[] args) throws IOException {
		Map<String, String> versions = new HashMap<>();
		for (int i = 1; i < args.length; i++) {
			String[] pair = args[i].split("=", 2);
			versions.put(pair[0], pair[1]);
		}
		start(Integer.parseInt(args[0]), versions);
	}
}
