// Stand-in for the app's HTTP API server (Service/APIService): insertUserInfo.php and
// insertPresentCode.php store what they receive and answer it as a JSON array; readNewVersion.php
// answers the version file as one object. Listens on 127.0.0.1 only.
package apiserver;

import Models.ModelSignUp;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class ApiServer {

    public static final List<ModelSignUp> signUps = Collections.synchronizedList(new ArrayList<ModelSignUp>());
    public static final List<ModelSignUp> presentCodes = Collections.synchronizedList(new ArrayList<ModelSignUp>());
    public static String versionFile = System.getProperty("apiserver.version", "stubs/apiserver/version.json");
    public static String storeFile = System.getProperty("apiserver.store", "target/apiserver-store.txt");

    static final Gson gson = new Gson();
    static HttpServer server;

    public static void main(String[] args) throws IOException {
        if (args.length > 1) {
            versionFile = args[1];
        }
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API server on http://127.0.0.1:" + port + "/");
    }

    // Port 0 takes a free port; the port in use is returned.
    public static int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/insertUserInfo.php", new Store(signUps));
        server.createContext("/insertPresentCode.php", new Store(presentCodes));
        server.createContext("/readNewVersion.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                answer(ex, new String(Files.readAllBytes(Paths.get(versionFile)), StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    public static void stop() {
        server.stop(0);
    }

    static class Store implements HttpHandler {
        final List<ModelSignUp> list;

        Store(List<ModelSignUp> list) {
            this.list = list;
        }

        @Override
        public void handle(HttpExchange ex) throws IOException {
            ModelSignUp m = gson.fromJson(gson.toJson(form(ex)), ModelSignUp.class);
            m.id = list.size() + 1;
            list.add(m);
            String json = gson.toJson(m);
            Files.write(Paths.get(storeFile), (ex.getRequestURI().getPath() + " " + json + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            answer(ex, "[" + json + "]");
        }
    }

    static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> fields = new HashMap<>();
        Scanner scanner = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
        String body = scanner.hasNext() ? scanner.next() : "";
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return fields;
    }

    static void answer(HttpExchange ex, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
