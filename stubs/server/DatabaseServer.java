/*
 * Stand-in for the Firebase Realtime Database server, for runs and tests on this machine. On
 * 127.0.0.1 at a free port, GET /<path>.json answers the JSON at that path of a data file, read
 * anew on each request so that an edit of the file is a change, and null where the path is absent;
 * GET /flags/<name>.png answers the placeholder stubs/flags/<name>.png.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class DatabaseServer {

  /** Serves the data file and returns the server's URL, ending in "/". */
  public static String start(Path data) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/", exchange -> {
      String path = exchange.getRequestURI().getPath();
      byte[] body;
      if (path.startsWith("/flags/")) {
        Path flag = Paths.get("stubs/flags", path.substring(7));
        body = Files.isRegularFile(flag) ? Files.readAllBytes(flag) : null;
      } else {
        JsonElement node = new JsonParser().parse(new String(Files.readAllBytes(data), StandardCharsets.UTF_8));
        for (String key : path.replaceAll("\\.json$", "").split("/")) {
          if (!key.isEmpty()) {
            node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(key) : null;
          }
        }
        body = String.valueOf(node).getBytes(StandardCharsets.UTF_8);
      }
      exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
      if (body != null) {
        exchange.getResponseBody().write(body);
      }
      exchange.close();
    });
    server.start();
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
  }
}
