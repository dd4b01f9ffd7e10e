package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the maker's consent and ad server and for the store's app page, which cannot be
 * reached here: a local HTTP server on this machine that answers each request with the file under
 * its answers folder whose path is the request's path (the query is ignored), or 404. The app
 * finds it through the server_base_url and store_base_url settings (string resources).
 */
public class StandInServer {

    public static final File ANSWERS = new File("stubs/standin/answers");

    private final HttpServer server;

    private StandInServer(HttpServer server) {
        this.server = server;
    }

    public static StandInServer start(int port, File answers) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            File file = new File(answers, exchange.getRequestURI().getPath());
            boolean found = file.isFile();
            byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return new StandInServer(server);
    }

    public void stop() {
        server.stop(0);
    }
}
