package standin;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.Models.User;

/**
 * One request to the API stand-in: its query and form parameters merged, the session it names,
 * and what the reply should set.
 */
final class Call {
    final String method, host, path;
    final Headers headers;
    final byte[] body;
    final Store store;
    final Map<String, List<String>> params = new LinkedHashMap<>();
    final List<String> setCookies = new ArrayList<>();
    private User visitor;
    private String token;
    private Views views;

    Call(HttpExchange ex, Store store) throws IOException {
        this.store = store;
        method = ex.getRequestMethod();
        headers = ex.getRequestHeaders();
        String h = headers.getFirst("Host");
        host = h == null ? "" : h.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
        path = ex.getRequestURI().getPath();
        body = ex.getRequestBody().readAllBytes();
        parse(ex.getRequestURI().getRawQuery());
        String type = headers.getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8));
        }
        findSession();
    }

    private void parse(String query) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** The signed-in user a token names wins over a guest's; the cookie counts as one more token. */
    private void findSession() {
        List<String> tokens = new ArrayList<>(params.getOrDefault("token", Collections.emptyList()));
        tokens.addAll(params.getOrDefault("token_temp", Collections.emptyList()));
        String cookie = headers.getFirst("Cookie");
        if (cookie != null) {
            for (String c : cookie.split(";\\s*")) {
                if (c.startsWith("token=")) {
                    tokens.add(c.substring(6));
                }
            }
        }
        for (String t : tokens) {
            User u = store.user(store.sessions.get(t));
            if (u != null && (visitor == null || visitor.guest && !u.guest)) {
                visitor = u;
                token = t;
            }
        }
    }

    String p(String name) {
        List<String> v = params.get(name);
        return v == null ? null : v.get(0);
    }

    String p(String name, String def) {
        String v = p(name);
        return v == null || v.isEmpty() ? def : v;
    }

    int i(String name, int def) {
        String v = p(name);
        try {
            return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    boolean flag(String name) {
        return "true".equals(p(name)) || "1".equals(p(name));
    }

    String type() {
        return p("type", "");
    }

    /** The session user, a guest's included; null without a known token. */
    User visitor() {
        return visitor;
    }

    /** The signed-in user, or null for guests and unknown tokens. */
    User user() {
        return visitor == null || visitor.guest ? null : visitor;
    }

    /** The signed-in user; without one the client is told to sign in (Code 401). */
    User login() {
        User u = user();
        if (u == null) {
            throw new ApiError(401, "请登录");
        }
        return u;
    }

    /** The visitor's token, giving an unknown visitor a new guest session first. */
    String token() {
        if (visitor == null) {
            visitor = store.guest();
            token = store.login(visitor);
        }
        return token;
    }

    void setToken(User u, String t) {
        visitor = u;
        token = t;
        views = null;
    }

    Views views() {
        if (views == null) {
            views = new Views(store, visitor, token);
        }
        return views;
    }

    /** One page of the list: index counts from 1, size defaults to 20. */
    <T> List<T> page(List<T> all) {
        int size = Math.max(1, i("size", 20));
        int from = (Math.max(1, i("index", 1)) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    ApiError missing(String what) {
        return new ApiError(404, what + "不存在");
    }
}

/** An answer the client reads as an error: {"Code":code,"ErrorDesc":message}. */
final class ApiError extends RuntimeException {
    final int code;

    ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}

/** A reply that is not the JSON envelope: a page, an image, a stored object, a bare string. */
final class Reply {
    final int status;
    final String contentType;
    final byte[] body;
    final Map<String, String> headers = new LinkedHashMap<>();

    Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    static Reply text(int status, String type, String text) {
        return new Reply(status, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static Reply notFound() {
        return text(404, "text/plain", "not found");
    }
}
