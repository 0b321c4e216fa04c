// Local stand-in for the app's servers, on 127.0.0.1: the config host, the dispatch host, the static resource
// zip and its checksum, the portal site, DNS over HTTPS (JSON) and ip-api. Answers come from stubs/data.
package com.ae.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StubServer {
    private static final File DATA = new File("stubs/data");
    private static StubServer instance;

    public final String base;
    private final HttpServer server;
    private final byte[] zip;
    private final Map<String, byte[]> routes = new ConcurrentHashMap<>();
    private final Map<String, Integer> statuses = new ConcurrentHashMap<>();

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        zip = zipOf(new File(DATA, "static"));
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Starts the server once for this JVM and points the app's address settings at it. */
    public static synchronized StubServer start() throws IOException {
        if (instance == null) {
            instance = new StubServer();
        }
        System.setProperty("ae.config.hosts", instance.base);
        System.setProperty("ae.dwjt.hosts", instance.base);
        System.setProperty("ae.doh.url", instance.base);
        System.setProperty("ae.ipapi.url", instance.base + "json/");
        instance.routes.clear();
        instance.statuses.clear();
        return instance;
    }

    /** Answers path with this status and body instead of the data files, until the next start(). */
    public void route(String path, int status, byte[] body) {
        routes.put(path, body);
        statuses.put(path, status);
    }

    /** The config of stubs/data with one string field set to value, for route(). */
    public byte[] config(String key, String value) throws IOException {
        return new String(data("config.json"), StandardCharsets.UTF_8)
                .replaceAll("\"" + key + "\": \"[^\"]*\"", "\"" + key + "\": \"" + value + "\"").getBytes(StandardCharsets.UTF_8);
    }

    public String checkSum() throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(zip)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        byte[] body;
        int status = 200;
        String type = "application/json";
        try {
            if (routes.containsKey(path)) {
                body = routes.get(path);
                status = statuses.get(path);
                type = "text/html";
            } else if (path.endsWith("/config.json")) {
                body = data("config.json");
            } else if (path.equals("/dispatch.json") || path.equals("/u8cp8.json")) {
                body = data("dispatch.json");
            } else if (path.equals("/res/static.zip")) {
                body = zip;
                type = "application/zip";
            } else if (path.equals("/res/checksum.txt")) {
                body = checkSum().getBytes(StandardCharsets.UTF_8);
                type = "text/plain";
            } else if (path.equals("/dns-query")) {
                // Ignores any type parameter and answers A records only, where a DoH JSON service
                // answers the type that was asked.
                body = dnsAnswer(query(exchange, "name")).getBytes(StandardCharsets.UTF_8);
                type = "application/dns-json";
            } else if (path.equals("/json/")) {
                body = data("ipapi.json");
                body = new String(body, StandardCharsets.UTF_8)
                        .replace("${client}", exchange.getRemoteAddress().getAddress().getHostAddress()).getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/portal/") && !method.equals("GET")) {
                // echoes what the page sent, so a caller sees the method and body that arrived
                body = (method + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                type = "text/plain";
            } else if (path.startsWith("/portal/")) {
                body = Files.readAllBytes(new File(DATA, "portal/index.html").toPath());
                type = "text/html";
            } else {
                body = "not found".getBytes(StandardCharsets.UTF_8);
                status = 404;
                type = "text/plain";
            }
        } catch (Exception e) {
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            status = 500;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private byte[] data(String name) throws IOException {
        String text = new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8);
        return text.replace("${base}", base).replace("${localhost}", base.replace("127.0.0.1", "localhost"))
                .getBytes(StandardCharsets.UTF_8);
    }

    private static String query(HttpExchange exchange, String key) {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts[0].equals(key) && parts.length == 2) {
                return URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    /** The A records of name: the hosts file's, else this machine's resolver's; NXDOMAIN when there are none. */
    private static String dnsAnswer(String name) throws IOException {
        List<String> addresses = new ArrayList<>();
        for (String line : Files.readAllLines(new File(DATA, "hosts").toPath())) {
            String[] parts = line.trim().split("\\s+");
            if (parts.length == 2 && !line.startsWith("#") && parts[0].equalsIgnoreCase(name)) {
                addresses.add(parts[1]);
            }
        }
        if (addresses.isEmpty()) {
            try {
                for (InetAddress address : InetAddress.getAllByName(name)) {
                    if (address.getAddress().length == 4) {
                        addresses.add(address.getHostAddress());
                    }
                }
            } catch (IOException ignored) {
                // no such name
            }
        }
        StringBuilder answers = new StringBuilder();
        for (String address : addresses) {
            // TTL is always 300 here rather than the record's own.
            answers.append(answers.length() == 0 ? "" : ",")
                    .append(String.format("{\"name\":\"%s\",\"type\":1,\"TTL\":300,\"data\":\"%s\"}", name, address));
        }
        // Status 3, NXDOMAIN, also covers a name that exists with only IPv6 addresses, where a
        // real resolver answers 0 with an empty answer list.
        return String.format("{\"Status\":%d,\"TC\":false,\"RD\":true,\"RA\":true,\"AD\":false,\"CD\":false,"
                + "\"Question\":[{\"name\":\"%s\",\"type\":1}],\"Answer\":[%s]}", addresses.isEmpty() ? 3 : 0, name, answers);
    }

    private static byte[] zipOf(File dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        File[] files = dir.listFiles();
        java.util.Arrays.sort(files);
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (File file : files) {
                ZipEntry entry = new ZipEntry(file.getName());
                entry.setTime(0);
                out.putNextEntry(entry);
                out.write(Files.readAllBytes(file.toPath()));
                out.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}
