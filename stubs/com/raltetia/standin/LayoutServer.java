package com.raltetia.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the layout SDK's server (it can't be had): a small HTTP server on 127.0.0.1 only.
 * It answers from what it is given and records what it receives:
 * - GET v1/init: the fonts it was given (each served at fonts/NAME) and the feature flags it was given;
 * - GET fonts/NAME, HEAD/GET icons/icons.otf: the given files (ETag = SHA-256 of the bytes);
 * - POST v1/experiences: the given responses in turn (the last one repeats), each with its
 *   rokt-experience-type header ("layouts" or "placements");
 * - POST v2/events, v1/diagnostics, v1/timings: 200, body recorded.
 * failNext(path, code, times) makes the next requests to a path fail with that status.
 * Start from the command line: java ... com.raltetia.standin.LayoutServer PORT [--layouts FILE]
 * [--placements FILE] [--font NAME=FILE] [--icons FILE] [--flag NAME]; each request is printed.
 */
public final class LayoutServer {
    /** One request as it arrived. */
    public static final class Recorded {
        public final String method;
        public final String path;
        public final Map<String, String> headers;
        public final String body;

        Recorded(String method, String path, Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + body;
        }
    }

    private final HttpServer server;
    private final List<String[]> experiences = new ArrayList<>();
    private int nextExperience;
    private final Map<String, byte[]> fonts = new LinkedHashMap<>();
    private final List<String> flags = new ArrayList<>();
    private byte[] icons;
    private final Map<String, int[]> failures = new HashMap<>();
    private final List<Recorded> received = new CopyOnWriteArrayList<>();
    private boolean print;

    public LayoutServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
    }

    public LayoutServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL the SDK is pointed at (ends with "/"). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** type: "layouts" or "placements"; json: the experience response body. */
    public synchronized LayoutServer addExperience(String type, String json) {
        experiences.add(new String[] {type, json});
        return this;
    }

    public synchronized LayoutServer addFont(String name, byte[] bytes) {
        fonts.put(name, bytes);
        return this;
    }

    public synchronized LayoutServer setIcons(byte[] bytes) {
        icons = bytes;
        return this;
    }

    public synchronized LayoutServer addFeatureFlag(String name) {
        flags.add(name);
        return this;
    }

    public synchronized LayoutServer failNext(String path, int code, int times) {
        failures.put(path, new int[] {code, times});
        return this;
    }

    public List<Recorded> received() {
        return Collections.unmodifiableList(new ArrayList<>(received));
    }

    public List<Recorded> received(String path) {
        List<Recorded> out = new ArrayList<>();
        for (Recorded r : received) if (r.path.equals(path)) out.add(r);
        return out;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().substring(1);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> headers = new LinkedHashMap<>();
        exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), String.join(",", v)));
        Recorded recorded = new Recorded(method, path, headers, body);
        received.add(recorded);
        if (print) System.out.println(recorded);
        synchronized (this) {
            int[] failure = failures.get(path);
            if (failure != null && failure[1] > 0) {
                failure[1]--;
                send(exchange, failure[0], "text/plain", new byte[0], null);
                return;
            }
        }
        if (method.equals("GET") && path.equals("v1/init")) {
            send(exchange, 200, "application/json", initJson().getBytes(StandardCharsets.UTF_8), null);
        } else if (path.startsWith("fonts/") && fonts.containsKey(path.substring(6))) {
            send(exchange, 200, "font/ttf", fonts.get(path.substring(6)), null);
        } else if (path.equals("icons/icons.otf") && icons != null) {
            byte[] bytes = method.equals("HEAD") ? null : icons;
            exchange.getResponseHeaders().add("etag", "\"" + sha256(icons) + "\"");
            send(exchange, 200, "font/otf", bytes, icons.length);
        } else if (method.equals("POST") && path.equals("v1/experiences") && !experiences.isEmpty()) {
            String[] experience;
            synchronized (this) {
                experience = experiences.get(Math.min(nextExperience++, experiences.size() - 1));
            }
            exchange.getResponseHeaders().add("rokt-experience-type", experience[0]);
            send(exchange, 200, "application/json", experience[1].getBytes(StandardCharsets.UTF_8), null);
        } else if (method.equals("POST") && (path.equals("v2/events") || path.equals("v1/diagnostics") || path.equals("v1/timings"))) {
            send(exchange, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8), null);
        } else {
            send(exchange, 404, "text/plain", new byte[0], null);
        }
    }

    private synchronized String initJson() {
        StringBuilder json = new StringBuilder("{\"defaultLaunchDelayMilliseconds\":0,\"clientTimeoutMilliseconds\":9000,\"fonts\":[");
        int i = 0;
        for (String name : fonts.keySet()) {
            if (i++ > 0) json.append(',');
            json.append("{\"fontName\":\"").append(name).append("\",\"fontUrl\":\"").append(baseUrl()).append("fonts/")
                .append(name).append("\",\"fontStyle\":\"Normal\",\"fontWeight\":\"400\",\"fontPostScriptName\":\"")
                .append(name).append("\"}");
        }
        json.append("],\"featureFlags\":{");
        for (int f = 0; f < flags.size(); f++) {
            if (f > 0) json.append(',');
            json.append('"').append(flags.get(f)).append("\":{\"match\":true}");
        }
        return json.append("}}").toString();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body, Integer headLength) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        if (body == null) {
            exchange.getResponseHeaders().add("Content-Length", String.valueOf(headLength));
            exchange.sendResponseHeaders(code, -1);
        } else {
            exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static String sha256(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        LayoutServer server = new LayoutServer(Integer.parseInt(args[0]));
        server.print = true;
        for (int i = 1; i + 1 < args.length; i += 2) {
            String value = args[i + 1];
            switch (args[i]) {
                case "--layouts": server.addExperience("layouts", Files.readString(Paths.get(value))); break;
                case "--placements": server.addExperience("placements", Files.readString(Paths.get(value))); break;
                case "--font": {
                    String[] pair = value.split("=", 2);
                    server.addFont(pair[0], Files.readAllBytes(Path.of(pair[1])));
                    break;
                }
                case "--icons": server.setIcons(Files.readAllBytes(Paths.get(value))); break;
                case "--flag": server.addFeatureFlag(value); break;
                default: throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        server.start();
        System.out.println("layout stand-in server on " + server.baseUrl());
    }
}
