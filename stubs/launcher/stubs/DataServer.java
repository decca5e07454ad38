/*
 * Replacement for the app's data and image server, which can't be had here: a small HTTP server
 * that answers each URL the app builds with the file of that name in a data folder.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;

/**
 * GET /PATH answers the file FOLDER/PATH, or FOLDER/PATH.json, with the path URL-decoded
 * (/details/101 is details/101.json, /sales/Arctic%20Storm is sales/Arctic Storm.json,
 * /images/full/Arctic%20Storm.jpg is that image); anything else answers 404.
 * Settings: system properties stubs.port (8089, as strings.xml) and stubs.data (stubs/data).
 */
public class DataServer {

    public static final int DEFAULT_PORT = 8089;

    private final HttpServer server;
    private volatile File folder;

    public DataServer(int port, File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /** Starts on the port and folder that the system properties give. */
    public static DataServer fromSettings() throws IOException {
        return new DataServer(Integer.getInteger("stubs.port", DEFAULT_PORT),
                new File(System.getProperty("stubs.data", "stubs/data")));
    }

    public void setFolder(File folder) {
        this.folder = folder;
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
        File root = folder.getCanonicalFile();
        File file = new File(root, path).getCanonicalFile();
        if (!file.isFile()) {
            file = new File(root, path + ".json").getCanonicalFile();
        }
        if (!file.isFile() || !file.toPath().startsWith(root.toPath())) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        String name = file.getName();
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".json") ? "application/json; charset=utf-8"
                : name.endsWith(".png") ? "image/png" : "image/jpeg");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
