/*
 * Stand-in for the merchant app's servers (payments backend, POS upload, plans API, bus API), which can't be had
 * here. A plain HTTP server on 127.0.0.1; every answer is computed from its in-memory state (Store) and the request.
 * Each area of the app registers its routes from its own class (Accounts, IndiaPayments, ...), found by name.
 */
package com.norlato.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class Backend {
    /** The keys the app's POS clients shift their uploads with. */
    static final String[] KEYS = {"LOLIPOP", "YOUR_CIPHER_KEY"};
    static final String[] AREAS = {"Accounts", "IndiaPayments", "Plans", "IndiaFloat", "Reports", "KenyaPayments",
            "KenyaFloat", "Bus"};
    private static Backend running;

    public final Store store;
    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, PosMethod> posMethods = new HashMap<>();

    private Backend(File seeds) throws Exception {
        store = new Store(seeds);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        route("/pos/uploadPos", this::pos);
        route("/merchant_android/uploadMerchantPos", this::pos);
        for (String area : AREAS) {
            try {
                Class.forName("com.norlato.stub." + area).getMethod("register", Backend.class).invoke(null, this);
            } catch (ClassNotFoundException notYet) {
                System.err.println("stand-in: no routes of " + area);
            }
        }
        server.start();
    }

    /** Starts the stand-in once, and points the app's server setting at it. */
    public static synchronized Backend start() {
        if (running == null) {
            try {
                File seeds = new File(Backend.class.getClassLoader().getResource("stubs/merchants.json").toURI()).getParentFile();
                running = new Backend(seeds);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("merchant.server", running.base());
        return running;
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Keeps the answers on a path back until the returned latch is opened; later calls pass straight through. */
    public CountDownLatch hold(String path) {
        Route route = routes.get(path);
        CountDownLatch open = new CountDownLatch(1);
        routes.put(path, call -> {
            open.await(20, TimeUnit.SECONDS);
            return route.answer(call);
        });
        return open;
    }

    public void pos(String methodName, PosMethod method) {
        posMethods.put(methodName, method);
    }

    /** The app's text obfuscation: adds (or, with a negative sign, subtracts) the repeating key. */
    public static String shift(String text, String key, int sign) {
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            out.append((char) (text.charAt(i) + sign * key.charAt(i % key.length())));
        }
        return out.toString();
    }

    /** The app's answer envelope: entry/key/value pairs. */
    public static String envelope(Map<String, String> entries) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><methodResponse><params>");
        for (Map.Entry<String, String> e : entries.entrySet()) {
            xml.append("<entry><key>").append(escape(e.getKey())).append("</key><value>")
                    .append(escape(e.getValue())).append("</value></entry>");
        }
        return xml.append("</params></methodResponse>").toString();
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private Object pos(Call call) throws Exception {
        byte[] upload = call.files.containsKey("fileUpload") ? call.files.get("fileUpload") : call.files.get("fileupload");
        if (upload == null) {
            return Reply.of(400, "no upload");
        }
        String raw = new String(upload, StandardCharsets.ISO_8859_1);
        String key = null;
        String xml = null;
        for (String k : KEYS) {
            String plain = shift(raw, k, -1);
            if (plain.startsWith("<")) {
                key = k;
                xml = plain;
                break;
            }
        }
        if (xml == null) {
            return Reply.of(400, "unreadable upload");
        }
        Map<String, String> request = new LinkedHashMap<>();
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new java.io.ByteArrayInputStream(xml.getBytes(StandardCharsets.ISO_8859_1)));
        NodeList entries = doc.getElementsByTagName("entry");
        for (int i = 0; i < entries.getLength(); i++) {
            Element entry = (Element) entries.item(i);
            request.put(entry.getElementsByTagName("key").item(0).getTextContent(),
                    entry.getElementsByTagName("value").item(0).getTextContent());
        }
        PosMethod method = posMethods.get(request.get("methodName"));
        if (method == null) {
            System.err.println("stand-in: no POS method " + request.get("methodName"));
            return Reply.of(404, "unknown method");
        }
        String answerKey = call.path.endsWith("uploadMerchantPos") ? "RESPONSE_KEY_PLACEHOLDER" : key;
        return shift(envelope(method.answer(request, call)), answerKey, 1);
    }

    private void handle(HttpExchange exchange) {
        int status = 200;
        String type = "text/plain; charset=UTF-8";
        String body;
        try {
            Call call = read(exchange);
            Route route = routes.get(call.path);
            if (route == null) {
                System.err.println("stand-in: no route " + call.path);
                status = 404;
                body = "not found";
            } else {
                Object answer = route.answer(call);
                if (answer instanceof Reply) {
                    status = ((Reply) answer).status;
                    body = ((Reply) answer).body;
                } else if (answer instanceof JSONObject || answer instanceof JSONArray) {
                    type = "application/json; charset=UTF-8";
                    body = answer.toString();
                } else {
                    body = String.valueOf(answer);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = String.valueOf(e);
        }
        try {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    private static Call read(HttpExchange exchange) throws Exception {
        Call call = new Call(exchange.getRequestURI().getPath(), exchange.getRequestMethod());
        form(exchange.getRequestURI().getRawQuery(), call.params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (m.find()) {
                multipart(body, m.group(1), call);
            }
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), call.params);
        }
        return call;
    }

    private static void form(String text, Map<String, String> into) throws Exception {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String boundary, Call call) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Matcher name = Pattern.compile("[;\\s]name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            if (headers.contains("filename=")) {
                call.files.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                call.params.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
