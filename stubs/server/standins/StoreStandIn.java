// Stand-in for the app store's details pages, which can't be reached here: serves a page with
// the version and update date of each package listed in stubs/server/store.tsv.
package standins;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** The store's app details pages. */
final class StoreStandIn {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd MMMM yyyy", Locale.ENGLISH);

    private StoreStandIn() {
    }

    /** Reads store.tsv, starts the server and returns its base URL. */
    static String start() throws IOException {
        final Map<String, String[]> apps = new HashMap<>();
        for (String line : StandIns.readData("store.tsv").split("\r?\n")) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] fields = line.split("\t", -1);
            if (fields.length != 3) {
                throw new IOException("store.tsv: expected 3 tab-separated fields: " + line);
            }
            LocalDate.parse(fields[2], DATE); // fails early on a badly written date
            apps.put(fields[0], new String[] {fields[1], fields[2]});
        }
        return StandIns.serve(exchange -> {
            String[] app = null;
            String pkg = param(exchange, "id");
            if ("GET".equals(exchange.getRequestMethod())
                    && "/store/apps/details".equals(exchange.getRequestURI().getPath()) && pkg != null) {
                app = apps.get(pkg);
            }
            if (app == null) {
                StandIns.notFound(exchange);
                return;
            }
            String page = "<html><head><title>" + pkg + "</title></head><body><h1>" + pkg + "</h1>"
                    + (app[0].isEmpty() ? "" : "<div itemprop=\"softwareVersion\">" + app[0] + "</div>")
                    + "<div itemprop=\"datePublished\">" + app[1] + "</div></body></html>";
            StandIns.send(exchange, 200, "text/html; charset=utf-8", page);
        });
    }

    /** Returns the decoded value of a query parameter, or null. */
    private static String param(HttpExchange exchange, String name) throws UnsupportedEncodingException {
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && name.equals(pair.substring(0, eq))) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }
}
