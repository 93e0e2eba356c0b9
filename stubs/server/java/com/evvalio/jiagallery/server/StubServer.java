/*
 * Stand-in for the app's own server (the *.example hosts), which can't be had here. A small JDK HTTP server on
 * 127.0.0.1 that answers each request from a table of (method, host + path) -> JSON body, filled by a test or
 * from a data folder, and records every request so that a test can read what the app sent. Query strings are
 * ignored when matching; what is not in the table gets 404. The app reaches it through the system property
 * "jiagallery.server": NetworkManager then sends scheme://host/path?q to <server>/host/path?q.
 */
package com.evvalio.jiagallery.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

    /** One request as the app sent it. */
    public static class Recorded {
        public final String method, host, path, query, body;
        public final Map<String, String> headers;

        Recorded(String method, String host, String path, String query, Map<String, String> headers, String body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + host + path + (query == null ? "" : "?" + query) + " " + body;
        }
    }

    private final Map<String, String> table = new ConcurrentHashMap<>();
    private final Map<String, Deque<String>> inTurn = new HashMap<>();
    private final List<Recorded> requests = Collections.synchronizedList(new ArrayList<Recorded>());
    private HttpServer server;

    /** Starts on a free port of 127.0.0.1 and returns the base URL, e.g. http://127.0.0.1:40123. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Answers METHOD host/path (for example "GET", "wap.example/v1.2.4/home/index") with this JSON body. */
    public void answer(String method, String hostPath, String json) {
        table.put(method.toUpperCase() + " " + strip(hostPath), json);
    }

    /**
     * Answers successive requests to METHOD host/path with these bodies in turn, and every later one with the
     * last (a paged list: its first page, then its end).
     */
    public void answerInTurn(String method, String hostPath, String... jsons) {
        Deque<String> turns = new ArrayDeque<>(Arrays.asList(jsons));
        synchronized (inTurn) {
            answer(method, hostPath, turns.removeLast());
            inTurn.put(method.toUpperCase() + " " + strip(hostPath), turns);
        }
    }

    /**
     * Fills the table from a folder laid out as host/path.../METHOD.json, for example
     * data/wap.example/v1.2.4/home/index/POST.json answers POST wap.example/v1.2.4/home/index.
     */
    public void load(File dir) throws IOException {
        load(dir, dir);
    }

    private void load(File root, File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                load(root, f);
            } else if (f.getName().endsWith(".json")) {
                String method = f.getName().substring(0, f.getName().length() - 5);
                String hostPath = root.toPath().relativize(dir.toPath()).toString().replace(File.separatorChar, '/');
                answer(method, hostPath, new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            }
        }
    }

    public void clear() {
        synchronized (inTurn) {
            inTurn.clear();
        }
        table.clear();
        requests.clear();
    }

    /** Every request received so far, oldest first. */
    public List<Recorded> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The requests whose host + path is hostPath. */
    public List<Recorded> requests(String hostPath) {
        List<Recorded> found = new ArrayList<>();
        for (Recorded r : requests()) {
            if ((r.host + r.path).equals(strip(hostPath))) {
                found.add(r);
            }
        }
        return found;
    }

    private void handle(HttpExchange ex) throws IOException {
        String full = ex.getRequestURI().getRawPath();
        String rest = full.startsWith("/") ? full.substring(1) : full;
        int slash = rest.indexOf('/');
        String host = slash < 0 ? rest : rest.substring(0, slash);
        String path = slash < 0 ? "" : rest.substring(slash);
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            headers.put(h.getKey().toLowerCase(), String.join(",", h.getValue()));
        }
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        String method = ex.getRequestMethod().toUpperCase();
        requests.add(new Recorded(method, host, path, ex.getRequestURI().getRawQuery(), headers, body));
        String json;
        synchronized (inTurn) {
            Deque<String> turns = inTurn.get(method + " " + strip(host + path));
            json = turns != null && !turns.isEmpty() ? turns.poll() : table.get(method + " " + strip(host + path));
        }
        byte[] out = (json == null ? "{\"error\":\"not found\"}" : json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(json == null ? 404 : 200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static String strip(String hostPath) {
        String s = hostPath;
        while (s.startsWith("/")) {
            s = s.substring(1);
        }
        while (s.endsWith("/")) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }
}
