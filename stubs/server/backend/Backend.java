/*
 * Stand-in for the shop's backend server, which can't be had. It answers the app's calls on one
 * port: the app's many example hosts reach it through the JVM's HTTP proxy setting (surefire's
 * argLine), and it routes by path alone. Every answer is computed from the state it keeps in memory
 * and the catalogue in stubs/server/catalog.json; answers use the app's envelope
 * {respHead:{respCode, respShow, respDebug}, respBody}.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class Backend {

    /** One endpoint: the request body in, the whole answer out. */
    interface Endpoint {
        JSONObject answer(JSONObject request);
    }

    private static Backend running;

    final JSONObject catalog;
    /** Cart lines, by the member's guid or a guest's visitId. */
    final Map<String, List<JSONObject>> carts = new HashMap<String, List<JSONObject>>();
    private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
    private final HttpServer http;
    private final List<String> calls = new ArrayList<String>();

    /** The server of this JVM, started on the port the build gives (backend.port) at first use. */
    public static synchronized Backend start() {
        if (running == null) {
            try {
                running = new Backend(Integer.getInteger("backend.port", 18071));
            } catch (IOException e) {
                throw new IllegalStateException("the stand-in backend cannot start", e);
            }
        }
        return running;
    }

    private Backend(int port) throws IOException {
        catalog = JSONObject.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/catalog.json")),
                StandardCharsets.UTF_8));
        new Home(this).register();
        new Cart(this).register();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    void register(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** The paths called so far, in order. */
    public synchronized List<String> calls() {
        return new ArrayList<String>(calls);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        synchronized (this) {
            calls.add(path);
        }
        Endpoint endpoint = endpoints.get(path);
        byte[] answer;
        int status = 200;
        if (endpoint == null) {
            status = 404;
            answer = ("no such path: " + path).getBytes(StandardCharsets.UTF_8);
        } else {
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
            JSONObject request = body.startsWith("{") ? JSONObject.parseObject(body) : new JSONObject();
            synchronized (this) {
                answer = endpoint.answer(request).toJSONString().getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        }
        exchange.sendResponseHeaders(status, answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static JSONObject ok(Object body) {
        JSONObject answer = new JSONObject();
        answer.put("respHead", head("OK", ""));
        answer.put("respBody", body);
        return answer;
    }

    static JSONObject fail(String show) {
        JSONObject answer = new JSONObject();
        answer.put("respHead", head("FAIL", show));
        return answer;
    }

    private static JSONObject head(String code, String show) {
        JSONObject head = new JSONObject();
        head.put("respCode", code);
        head.put("respShow", show);
        head.put("respDebug", "");
        return head;
    }

    /** The catalogue's product with this id, or null. */
    JSONObject product(long id) {
        for (Object product : catalog.getJSONArray("products")) {
            if (((JSONObject) product).getLongValue("id") == id) {
                return (JSONObject) product;
            }
        }
        return null;
    }

    /** The product that sells this SKU, or null. */
    JSONObject productOfSku(long skuId) {
        for (Object product : catalog.getJSONArray("products")) {
            if (sku((JSONObject) product, skuId) != null) {
                return (JSONObject) product;
            }
        }
        return null;
    }

    static JSONObject sku(JSONObject product, long skuId) {
        for (Object sku : product.getJSONArray("skus")) {
            if (((JSONObject) sku).getLongValue("skuId") == skuId) {
                return (JSONObject) sku;
            }
        }
        return null;
    }

    /** "规格:5kg" style text of a SKU's attributes. */
    static String attributes(JSONObject sku) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> attr : sku.getJSONObject("attrs").entrySet()) {
            text.append(text.length() == 0 ? "" : " ").append(attr.getKey()).append(':').append(attr.getValue());
        }
        return text.toString();
    }

    static JSONArray list(JSONObject object, String key) {
        JSONArray list = object.getJSONArray(key);
        return list == null ? new JSONArray() : list;
    }
}
