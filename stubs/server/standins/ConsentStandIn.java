// Stand-in for the consent server, which can't be reached here: answers with the consent data in
// stubs/server/consent.json and records the user's choices.
package standins;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The consent server. */
public final class ConsentStandIn {

    /** While a test sets this, every request is answered 503 (the server is down). */
    public static volatile boolean unavailable;

    /** Bodies of the POSTs to /consent/policy-button, in order. */
    public static final List<String> selections = Collections.synchronizedList(new ArrayList<String>());

    private ConsentStandIn() {
    }

    /** Starts the server and returns its base URL. */
    static String start() throws IOException {
        final String template = StandIns.readData("consent.json");
        final String[] json = new String[1];
        String base = StandIns.serve(exchange -> {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            if (unavailable) {
                StandIns.send(exchange, 503, "text/plain", "unavailable");
                return;
            }
            if ("GET".equals(method) && "/consent/privacy-policy".equals(path)) {
                StandIns.send(exchange, 200, "application/json", json[0]);
            } else if ("POST".equals(method) && "/consent/policy-button".equals(path)) {
                selections.add(readBody(exchange.getRequestBody()));
                StandIns.send(exchange, 200, "application/json", "{\"status\":true}");
            } else if ("GET".equals(method) && "/privacy-policy.html".equals(path)) {
                StandIns.privacyPage(exchange);
            } else {
                StandIns.notFound(exchange);
            }
        });
        json[0] = template.replace("{base}", base);
        return base;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
