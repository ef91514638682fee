// Stand-in for the app's web servers (app store pages, consent server, ad server), which can't
// be reached here: starts one local server for each and tells the app their addresses.
package standins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Executors;

/** Starts the stand-in servers once per JVM. */
public final class StandIns {

    private StandIns() {
    }

    /**
     * Starts the store, consent and ad servers and sets the system properties
     * appupdateuninstaller.store, .consent and .ads; does nothing if already started in this JVM.
     */
    public static synchronized void start() {
        if (System.getProperty("appupdateuninstaller.store") != null) {
            return;
        }
        try {
            String store = StoreStandIn.start();
            String consent = ConsentStandIn.start();
            String ads = AdStandIn.start();
            System.setProperty("appupdateuninstaller.consent", consent);
            System.setProperty("appupdateuninstaller.ads", ads);
            System.setProperty("appupdateuninstaller.store", store + "store/apps/details?id=");
        } catch (IOException e) {
            throw new IllegalStateException("could not start the stand-in servers", e);
        }
    }

    /**
     * Starts a server on 127.0.0.1 at a free port with the handler for every path and returns its
     * base URL. It is started from a daemon thread so that its threads don't keep the JVM alive.
     */
    static String serve(HttpHandler handler) throws IOException {
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", handler);
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("interrupted while starting a stand-in server", e);
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Reads the data file stubs/server/NAME (relative to the working directory) as UTF-8. */
    static String readData(String name) throws IOException {
        return new String(Files.readAllBytes(Paths.get("stubs/server", name)), StandardCharsets.UTF_8);
    }

    /** Sends a whole response and closes the exchange. */
    static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Sends a 404. */
    static void notFound(HttpExchange exchange) throws IOException {
        send(exchange, 404, "text/plain; charset=utf-8", "Not found");
    }

    /** A tiny privacy policy page, served by the consent and ad servers. */
    static void privacyPage(HttpExchange exchange) throws IOException {
        send(exchange, 200, "text/html; charset=utf-8",
                "<html><head><title>Privacy policy</title></head>"
                        + "<body><p>Privacy policy (stand-in)</p></body></html>");
    }
}
