// Stand-in for the app's remote config and feed host: serves the files of one folder (the sample
// config.json, feed.json, ... of stubs/data, or a test's own folder) on 127.0.0.1 at a given port.
// Run: java stubs/java/com/jalrolio/spincoinlink/server/StubServer.java stubs/data 8765
package com.jalrolio.spincoinlink.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class StubServer {

    /** Starts serving folder at http://127.0.0.1:port/; stop it with stop(0). */
    public static HttpServer start(Path folder, int port) throws IOException {
        final Path root = folder.toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
                if (file.startsWith(root) && Files.isRegularFile(file)) {
                    byte[] body = Files.readAllBytes(file);
                    String name = file.toString();
                    exchange.getResponseHeaders().set("Content-Type", name.endsWith(".json")
                            ? "application/json; charset=utf-8"
                            : name.endsWith(".png") ? "image/png" : "text/html; charset=utf-8");
                    exchange.sendResponseHeaders(200, body.length);
                    exchange.getResponseBody().write(body);
                } else {
                    exchange.sendResponseHeaders(404, -1);
                }
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    /** Arguments: the folder to serve and the port. */
    public static void main(String[] args) throws IOException {
        start(Paths.get(args[0]), Integer.parseInt(args[1]));
        System.out.println("Serving " + args[0] + " at http://127.0.0.1:" + args[1] + "/");
    }
}
