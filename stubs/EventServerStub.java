// A stand-in for the SDK's event server, for tests and the example: not the real backend.
// Run: java stubs/EventServerStub.java PORT APP_KEY
package com.jalleno.sdk.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Takes the SDK's POSTs on any path, reads their parameters (query, form body, and the JSON
 * "data" array of a batch), answers {"ret":200} when one parameter value is its app key and
 * {"ret":401} otherwise, keeps each request in order and prints a line for each.
 */
public class EventServerStub {

    /** One request as the server read it. */
    public static class Request {
        public final String path;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final Map<String, String> params = new LinkedHashMap<>();
        public final List<Map<String, String>> data = new ArrayList<>();
        public int ret;

        Request(String path) {
            this.path = path;
        }

        @Override
        public String toString() {
            return "POST " + path + " ret=" + ret + " " + params + (data.isEmpty() ? "" : " data=" + data);
        }
    }

    private final String appKey;
    private final HttpServer server;
    private final List<Request> requests = new ArrayList<>();

    public EventServerStub(int port, String appKey) throws java.io.IOException {
        this.appKey = appKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws Exception {
        EventServerStub stub = new EventServerStub(Integer.parseInt(args[0]), args[1]);
        stub.start();
        System.out.println("Event server stand-in on " + stub.address());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void handle(HttpExchange exchange) throws java.io.IOException {
        Request request = new Request(exchange.getRequestURI().getPath());
        exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.get(0)));
        readForm(exchange.getRequestURI().getRawQuery(), request.params);
        readForm(readBody(exchange.getRequestBody()), request.params);
        String data = request.params.get("data");
        if (data != null && data.startsWith("[")) {
            new JsonReader(data).readArray(request.data);
        }
        request.ret = request.params.containsValue(appKey) ? 200 : 401;
        synchronized (requests) {
            requests.add(request);
        }
        System.out.println(request);
        byte[] body = ("{\"ret\":" + request.ret + "}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String readBody(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void readForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Reads a JSON array of flat objects; every value is kept as its text. */
    private static class JsonReader {
        private final String text;
        private int at;

        JsonReader(String text) {
            this.text = text;
        }

        void readArray(List<Map<String, String>> into) {
            expect('[');
            while (skip() != ']') {
                into.add(readObject());
                if (skip() == ',') {
                    at++;
                }
            }
        }

        private Map<String, String> readObject() {
            Map<String, String> object = new LinkedHashMap<>();
            expect('{');
            while (skip() != '}') {
                String key = readString();
                expect(':');
                object.put(key, skip() == '"' ? readString() : readBare());
                if (skip() == ',') {
                    at++;
                }
            }
            at++;
            return object;
        }

        private String readBare() {
            int start = at;
            while (",}] \n\r\t".indexOf(text.charAt(at)) < 0) {
                at++;
            }
            return text.substring(start, at);
        }

        private String readString() {
            expect('"');
            StringBuilder out = new StringBuilder();
            for (char c = text.charAt(at++); c != '"'; c = text.charAt(at++)) {
                if (c == '\\') {
                    char e = text.charAt(at++);
                    switch (e) {
                        case 'u': out.append((char) Integer.parseInt(text.substring(at, at + 4), 16)); at += 4; break;
                        case 'n': out.append('\n'); break;
                        case 't': out.append('\t'); break;
                        case 'r': out.append('\r'); break;
                        case 'b': out.append('\b'); break;
                        case 'f': out.append('\f'); break;
                        default: out.append(e);
                    }
                } else {
                    out.append(c);
                }
            }
            return out.toString();
        }

        private char skip() {
            while (Character.isWhitespace(text.charAt(at))) {
                at++;
            }
            return text.charAt(at);
        }

        private void expect(char c) {
            if (skip() != c) {
                throw new IllegalArgumentException("expected " + c + " at " + at);
            }
            at++;
        }
    }
}
