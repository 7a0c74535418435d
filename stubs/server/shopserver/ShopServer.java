// Stand-in for the shop's HTTP server (JDK HttpServer + gson): every path the app posts to, answered from in-memory state.
package shopserver;

/*
 * Seed account: phone 13800000000, password 123456, pay password 123456, balance 1000.00, owner of store 2
 * (13900000001 and 13900000002, same passwords, own stores 1 and 3). SMS codes are random: printed on stdout and
 * kept in state.smsCodes (phone -> code) after registerByCode / getSmsCode.
 * Nothing in the app moves an order from paid (20) to shipped (30): the server ships a paid order itself on the
 * first order read that comes state.autoSeconds (default 5; 0 = next read) after the payment, and confirms a
 * pending after-sale request the same way.
 * Routing is by path only (any host, case-insensitive). The session is the PHPSESSID cookie set at login;
 * member-only paths answer code 702 without it. Start: java shopserver.ShopServer <port>.
 */

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    public final State state = new State();
    private final HttpServer http;
    private final Map<String, Object[]> routes = new HashMap<>();   // path -> {Boolean memberOnly, Handler}

    interface Handler {
        Map<String, Object> handle(Req r);
    }

    /** A refusal: answered as {code, msg}. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg, null, false, false);
            this.code = code;
        }
    }

    private ShopServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        new AccountApi(this);
        new ShopApi(this);
        new OrderApi(this);
        http.start();
    }

    public static ShopServer start(int port) {
        try {
            return new ShopServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        System.out.println("shop server at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
    }

    void on(String path, boolean memberOnly, Handler h) {
        routes.put(path.toLowerCase(Locale.ROOT), new Object[]{memberOnly, h});
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().toLowerCase(Locale.ROOT).replaceAll("/+$", "");
        Object[] route = routes.get(path);
        Map<String, Object> out;
        Req r = null;
        synchronized (state) {
            try {
                r = new Req(ex, state);
                if (route == null) out = env(404, "接口不存在", new HashMap<>());
                else if ((Boolean) route[0] && r.user == null) out = env(702, "请先登录", new HashMap<>());
                else out = ((Handler) route[1]).handle(r);
            } catch (Fail f) {
                out = env(f.code, f.getMessage(), new HashMap<>());
            } catch (RuntimeException e) {
                out = env(500, "服务器错误: " + e, new HashMap<>());
            }
        }
        byte[] body = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (r != null && r.setSession != null) {
            ex.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + (r.setSession.isEmpty() ? "deleted; Max-Age=0" : r.setSession) + "; Path=/");
        }
        ex.sendResponseHeaders(route == null ? 404 : 200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static Map<String, Object> env(int code, String msg, Object result) {
        return m("code", code, "msg", msg, "result", result);
    }

    static Map<String, Object> ok(Object result) {
        return env(200, "", result);
    }

    static Map<String, Object> ok(Object result, String msg) {
        return env(200, msg, result);
    }

    static Fail fail(String msg) {
        return new Fail(400, msg);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return m;
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String time(long t) {
        return t == 0 ? "" : String.valueOf(t);
    }

    /** One request: form / multipart / query parameters (trimmed), uploaded files and the session's member. */
    static final class Req {
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final List<Object[]> files = new ArrayList<>();   // {field name, file name, byte[]}
        final State.Member user;
        final String sid;
        String setSession;   // new PHPSESSID to set ("" = clear)

        Req(HttpExchange ex, State st) throws IOException {
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) form(q);
            byte[] body = read(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct == null ? "" : ct);
            if (ct != null && ct.startsWith("multipart/") && b.find()) multipart(body, b.group(1));
            else form(new String(body, StandardCharsets.UTF_8));
            String found = null;
            List<String> cookies = ex.getRequestHeaders().get("Cookie");
            if (cookies != null) {
                for (String c : cookies) {
                    for (String kv : c.split(";")) {
                        String[] p = kv.trim().split("=", 2);
                        if (p.length == 2 && p[0].equals("PHPSESSID") && st.sessions.containsKey(p[1])) found = p[1];
                    }
                }
            }
            sid = found;
            user = found == null ? null : st.member(st.sessions.get(found));
        }

        private static byte[] read(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }

        private void add(String k, String v) {
            params.computeIfAbsent(k, x -> new ArrayList<>()).add(v.trim());
        }

        private void form(String s) throws IOException {
            for (String kv : s.split("&")) {
                if (kv.isEmpty()) continue;
                String[] p = kv.split("=", 2);
                add(URLDecoder.decode(p[0], "UTF-8"), p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
            }
        }

        private void multipart(byte[] b, String boundary) {
            byte[] d = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(b, d, 0);
            while (pos >= 0) {
                int start = pos + d.length + 2;
                int next = indexOf(b, d, start);
                int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (next < 0 || headEnd < 0 || headEnd > next) break;
                String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] data = Arrays.copyOfRange(b, headEnd + 4, Math.max(headEnd + 4, next - 2));
                String name = attr(head, "name"), file = attr(head, "filename");
                if (name != null && file == null) add(name, new String(data, StandardCharsets.UTF_8));
                else if (name != null) files.add(new Object[]{name, file, data});
                pos = next;
            }
        }

        private static String attr(String head, String a) {
            Matcher m = Pattern.compile("[; ]" + a + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] b, byte[] d, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= b.length - d.length; i++) {
                for (int j = 0; j < d.length; j++) if (b[i + j] != d[j]) continue outer;
                return i;
            }
            return -1;
        }

        /** First value of k, trimmed; "" when absent. */
        String p(String k) {
            List<String> v = params.get(k);
            return v == null ? "" : v.get(0);
        }

        /** A required value: empty (or the app's literal "null") is refused with msg. */
        String need(String k, String msg) {
            String v = p(k);
            if (v.isEmpty() || v.equals("null")) throw fail(msg);
            return v;
        }

        int num(String k, int def) {
            try {
                return Integer.parseInt(p(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** PHP-style array keys prefix[a][b]...: {a, value} in request order (b is dropped). */
        List<String[]> arr(String prefix) {
            List<String[]> out = new ArrayList<>();
            for (Map.Entry<String, List<String>> e : params.entrySet()) {
                String k = e.getKey();
                if (k.startsWith(prefix + "[") && k.indexOf(']') > 0) {
                    for (String v : e.getValue()) out.add(new String[]{k.substring(prefix.length() + 1, k.indexOf(']')), v});
                }
            }
            return out;
        }

        String newSession(State st, State.Member m) {
            setSession = UUID.randomUUID().toString().replace("-", "");
            st.sessions.put(setSession, m.id);
            return setSession;
        }
    }
}
