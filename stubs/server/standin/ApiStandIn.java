package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the app's API servers (https://api.novelreader.example/Handler/*.ashx,
 * https://api.comics.example), its OSS upload and image hosts, its web pages and the in-house ad
 * request, which can't be had here. It listens on 127.0.0.1 (443 HTTPS with its own certificate,
 * 80 HTTP); stubs/hosts and stubs/server/truststore.p12 point the app's hosts at it. Data lives in
 * memory, seeded from seed.json.
 *
 * Tests: ApiStandIn.start() (idempotent) then ApiStandIn.store(). Alone: main.
 */
public final class ApiStandIn {
    static final Path DIR = Paths.get(System.getProperty("standin.dir", "stubs/server"));
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** API hosts; every other host is served by FilesApi. */
    static final String API_HOST = "api.novelreader.example", NAV_HOST = "api.comics.example";
    /** Holds the running copy's stop action, so a copy loaded by another class loader can take over. */
    private static final String RUNNING = "standin.running";

    interface Endpoint {
        Object handle(Call call) throws Exception;
    }

    private static final Map<String, Endpoint> ROUTES = new HashMap<>();
    private static HttpsServer https;
    private static HttpServer http;
    private static Store store;

    static void route(String path, Endpoint endpoint) {
        ROUTES.put(path.toLowerCase(Locale.ROOT), endpoint);
    }

    static {
        UsersApi.register();
        NovelsApi.register();
        ChaptersApi.register();
        CommentsApi.register();
        RecordsApi.register();
        FollowsApi.register();
        ChannelsApi.register();
        ConfigsApi.register();
        MessagesApi.register();
        TasksApi.register();
        PayApi.register();
        ComplaintsApi.register();
    }

    /** Starts the stand-in once (later calls just return its store) and returns its store. */
    public static synchronized Store start() {
        if (https != null) {
            return store;
        }
        Object other = System.getProperties().get(RUNNING);
        if (other instanceof Runnable) {
            ((Runnable) other).run();
        }
        try {
            store = Store.load(DIR.resolve("seed.json"));
            InetAddress loopback = InetAddress.getByName("127.0.0.1");
            https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
            for (HttpServer server : new HttpServer[]{https, http}) {
                server.createContext("/", ApiStandIn::serve);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "api-stand-in");
                    t.setDaemon(true);
                    return t;
                }));
                server.start();
            }
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("API stand-in could not start", e);
        }
        System.getProperties().put(RUNNING, (Runnable) ApiStandIn::stop);
        return store;
    }

    public static synchronized void stop() {
        if (https != null) {
            https.stop(0);
        }
        if (http != null) {
            http.stop(0);
        }
        https = null;
        http = null;
        System.getProperties().remove(RUNNING);
    }

    /** The running stand-in's data. */
    public static synchronized Store store() {
        return store;
    }

    /** Puts the data back to the seed. */
    public static synchronized Store reset() {
        store = Store.load(DIR.resolve("seed.json"));
        return store;
    }

    public static void main(String[] args) {
        start();
        System.out.println("API stand-in listening on 127.0.0.1:443 (HTTPS) and 127.0.0.1:80 (HTTP)");
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "standin".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(DIR.resolve("standin.p12"))) {
            keys.load(in, password);
        }
        // the first provider's TLS: the JDK's alone, Conscrypt under Robolectric (which installs it first)
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Store s = store();
            Call call = new Call(ex, s);
            synchronized (s) {
                reply = dispatch(call);
            }
            for (String cookie : call.setCookies) {
                ex.getResponseHeaders().add("Set-Cookie", cookie);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.text(500, "text/plain", String.valueOf(e));
        }
        ex.getResponseHeaders().add("Content-Type", reply.contentType);
        reply.headers.forEach(ex.getResponseHeaders()::add);
        boolean empty = "HEAD".equals(ex.getRequestMethod()) || reply.body.length == 0;
        ex.sendResponseHeaders(reply.status, empty ? -1 : reply.body.length);
        if (!empty) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
        ex.close();
    }

    private static Reply dispatch(Call call) throws Exception {
        Endpoint endpoint = ROUTES.get(call.path.toLowerCase(Locale.ROOT));
        if (endpoint == null || !(API_HOST.equals(call.host) || NAV_HOST.equals(call.host))) {
            return FilesApi.serve(call);
        }
        Map<String, Object> envelope = new LinkedHashMap<>();
        try {
            Object result = endpoint.handle(call);
            if (result instanceof Reply) {
                return (Reply) result;
            }
            envelope.put("Code", 200);
            envelope.put("Result", result == null ? new LinkedHashMap<>() : result);
        } catch (ApiError e) {
            envelope.put("Code", e.code);
            envelope.put("ErrorDesc", e.getMessage());
        }
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }
}
