// Stand-in for the ad server with the promoted-app list, which can't be reached here: answers
// with the list in stubs/server/ads.json.
package standins;

import java.io.IOException;

/** The ad server. */
public final class AdStandIn {

    /** While a test sets this, every request is answered 503 (the server is down). */
    public static volatile boolean unavailable;

    private AdStandIn() {
    }

    /** Starts the server and returns its base URL. */
    static String start() throws IOException {
        final String template = StandIns.readData("ads.json");
        final String[] json = new String[1];
        String base = StandIns.serve(exchange -> {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            if (unavailable) {
                StandIns.send(exchange, 503, "text/plain", "unavailable");
                return;
            }
            if ("GET".equals(method) && "/app/getAds".equals(path)) {
                StandIns.send(exchange, 200, "application/json", json[0]);
            } else if ("GET".equals(method) && "/privacy-policy.html".equals(path)) {
                StandIns.privacyPage(exchange);
            } else {
                StandIns.notFound(exchange);
            }
        });
        json[0] = template.replace("{base}", base);
        return base;
    }
}
