package stubs;

import com.melmetor.tv.app.android.christian.CBNFamily;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the hosts the app talks to: one HTTPS server on 127.0.0.1 (certificate target/stubs.p12, made by the
 * build) that serves every stand-in in this folder, each under the paths of the service it replaces. start() points
 * the app's service settings (CBNFamily) at it.
 */
public class StubServer {
    private static HttpsServer server;
    private static String baseUrl;

    public static synchronized String start() {
        if (server == null) {
            try {
                char[] password = "stubs123".toCharArray();
                KeyStore keyStore = KeyStore.getInstance("PKCS12");
                try (FileInputStream in = new FileInputStream("target/stubs.p12")) {
                    keyStore.load(in, password);
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
                kmf.init(keyStore, password);
                SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
                ssl.init(kmf.getKeyManagers(), null, null);
                server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                server.setHttpsConfigurator(new HttpsConfigurator(ssl));
                server.setExecutor(Executors.newCachedThreadPool());
                ContentService.register(server);
                AccountService.register(server);
                PairingService.register(server);
                EntitlementService.register(server);
                BrightcoveService.register(server);
                server.start();
                baseUrl = "https://127.0.0.1:" + server.getAddress().getPort();
            } catch (Exception e) {
                throw new IllegalStateException("stub server did not start", e);
            }
        }
        CBNFamily.SERVICES_HOST = baseUrl;
        CBNFamily.CONTENT_FEED_URL = baseUrl + "/feeds/video/tv_apps/content.aspx";
        CBNFamily.ACCOUNT_SERVICE_HOST = baseUrl;
        CBNFamily.BRIGHTCOVE_PLAYBACK_HOST = baseUrl;
        CBNFamily.BRIGHTCOVE_METRICS_HOST = baseUrl;
        return baseUrl;
    }

    static void context(HttpsServer server, String path, HttpHandler handler) {
        server.createContext(path, exchange -> {
            try {
                handler.handle(exchange);
            } catch (RuntimeException e) {
                respond(exchange, 500, "text/plain", String.valueOf(e));
            }
        });
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    static void respond(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static int port() {
        return server.getAddress().getPort();
    }
}
