// Stand-in for the app's back end /sync: answers the app's SyncService with the content of a JSON
// file (stubs/server/sync.json) whenever that file changed after the request's lastSyncDate.
package br.com.dordazo.abul.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SyncServer {

    private static final Pattern LAST_SYNC = Pattern.compile("\"lastSyncDate\"\\s*:\\s*\"?(\\d+)\"?");

    private final HttpServer server;

    private SyncServer(HttpServer server) {
        this.server = server;
    }

    public static SyncServer start(int port, final File content) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if (!"POST".equals(exchange.getRequestMethod()) || !exchange.getRequestURI().getPath().endsWith("/sync")) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
                Matcher matcher = LAST_SYNC.matcher(scanner.hasNext() ? scanner.next() : "");
                long lastSync = matcher.find() ? Long.parseLong(matcher.group(1)) : 0;
                String now = "\"serverDateTime\": " + System.currentTimeMillis();

                String body = "{" + now + "}";
                // Only the file's modification time is compared with lastSyncDate, so any change
                // sends the whole file and no change sends just serverDateTime; the request's
                // other fields are never read.
                if (content.lastModified() > lastSync) {
                    String json = new String(Files.readAllBytes(content.toPath()), StandardCharsets.UTF_8);
                    // The file's opening brace is replaced, so serverDateTime becomes the first
                    // member of its object.
                    body = "{" + now + "," + json.substring(json.indexOf('{') + 1);
                }

                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        return new SyncServer(server);
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Arguments: [port, default 18089] [content file, default stubs/server/sync.json].
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        File content = new File(args.length > 1 ? args[1] : "stubs/server/sync.json");
        start(port, content);
        System.out.println("POST http://127.0.0.1:" + port + "/sync serves " + content.getPath());
    }
}
