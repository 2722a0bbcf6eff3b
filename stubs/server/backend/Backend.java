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
import com.alibaba.fastjson.parser.Feature;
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
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;

public class Backend {

    /** One endpoint: the request body in, the whole answer out. */
    interface Endpoint {
        JSONObject answer(JSONObject request);
    }

    private static Backend running;

    final JSONObject catalog;
    /** Cart lines, by "member:" and the member's userId, or by a guest's visitId. */
    final Map<String, List<JSONObject>> carts = new HashMap<String, List<JSONObject>>();
    /** The members, in the order they registered; a member's guid and token name its session. */
    final List<JSONObject> members = new ArrayList<JSONObject>();
    /** The last SMS code sent to a phone for a purpose, by "phone/purpose" (P01 register ...). */
    final Map<String, String> smsCodes = new HashMap<String, String>();
    /** Files the server holds (uploads, the app's APK), by their path under img1/. */
    final Map<String, byte[]> files = new HashMap<String, byte[]>();
    /** Reviews of goods, newest last: the catalogue's, then the ones members write. */
    final List<JSONObject> reviews = new ArrayList<JSONObject>();
    /** Orders of every member, in the order they were placed. */
    final List<JSONObject> orders = new ArrayList<JSONObject>();
    /** Returns members asked for, in the order they were asked. */
    final List<JSONObject> refunds = new ArrayList<JSONObject>();
    /** Dealers' purchase requests (sourcing forms), in the order they were published. */
    final List<JSONObject> sourcings = new ArrayList<JSONObject>();
    final Sourcing sourcing = new Sourcing(this);
    final Cart cart = new Cart(this);
    final Orders checkout = new Orders(this);
    final Member member = new Member(this);
    private final Random random = new Random();
    private long nextId = 1;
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
                StandardCharsets.UTF_8), Feature.OrderedField);
        for (Object review : catalog.getJSONArray("reviews")) {
            reviews.add((JSONObject) review);
        }
        new Home(this).register();
        cart.register();
        member.register();
        new Goods(this).register();
        new Address(this).register();
        checkout.register();
        new OrderLists(this).register();
        new Refunds(this).register();
        new Points(this).register();
        sourcing.register();
        register("image/uploadImage.htm", request -> {
            JSONArray paths = list(request, "files");
            if (paths.isEmpty()) {
                return fail("请选择图片");
            }
            JSONObject uploaded = new JSONObject();
            uploaded.put("imgUrl", String.join("|", paths.toJavaList(String.class)));
            return ok(uploaded);
        });
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    void register(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /**
     * The endpoint of a path: the one registered under it, else one registered with a "*" in place
     * of one of its segments (a category in search/{category}/searchGoods.json), which reads the path from the request.
     */
    private Endpoint route(String path) {
        Endpoint endpoint = endpoints.get(path);
        String[] segments = path.split("/");
        for (int i = 0; endpoint == null && i < segments.length; i++) {
            String[] pattern = segments.clone();
            pattern[i] = "*";
            endpoint = endpoints.get(String.join("/", pattern));
        }
        return endpoint;
    }

    /** Answers a request as the path's endpoint does, in this JVM (for a test's own setup). */
    public synchronized JSONObject call(String path, JSONObject request) {
        return endpoints.get(path).answer(request);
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
        Endpoint endpoint = route(path);
        byte[] answer;
        int status = 200;
        if ("GET".equals(exchange.getRequestMethod())) {
            answer = file(path);
            if (answer == null) {
                status = 404;
                answer = ("no such file: " + path).getBytes(StandardCharsets.UTF_8);
            }
        } else if (endpoint == null) {
            status = 404;
            answer = ("no such path: " + path).getBytes(StandardCharsets.UTF_8);
        } else {
            byte[] bytes = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            String body = new String(bytes, StandardCharsets.UTF_8).trim();
            JSONObject request = body.startsWith("{") ? JSONObject.parseObject(body) : new JSONObject();
            if (type != null && type.startsWith("multipart/form-data")) {
                synchronized (this) {
                    request.put("files", keep(bytes, type.substring(type.indexOf("boundary=") + "boundary=".length())));
                }
            }
            if (!endpoints.containsKey(path)) {
                request.put("path", path);
            }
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

    /** A PNG of a QR code of the text: a member's invitation code, which registration takes as it is scanned. */
    static byte[] qrCode(String text) {
        try {
            com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(240, 240, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 240; y++) {
                for (int x = 0; x < 240; x++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", png);
            return png.toByteArray();
        } catch (com.google.zxing.WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Keeps the files of a multipart body under upload/, and answers the paths they are kept at. */
    private JSONArray keep(byte[] body, String boundary) {
        JSONArray paths = new JSONArray();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        for (String part : text.split(java.util.regex.Pattern.quote(delimiter))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(part);
            if (headersEnd < 0 || !name.find() || !part.endsWith("\r\n")) {
                continue;
            }
            String path = "upload/" + nextId() + "_" + name.group(1).replaceAll("[^A-Za-z0-9._-]", "");
            files.put(path, part.substring(headersEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            paths.add(path);
        }
        return paths;
    }

    /** What a GET of this path answers: a held file under img1/, or a page under mcenter/file/. */
    private synchronized byte[] file(String path) {
        java.util.regex.Matcher qr = java.util.regex.Pattern.compile("img1/qrcode/(\\d+)\\.png").matcher(path);
        if (qr.matches()) {
            for (JSONObject member : members) {
                if (member.getString("userId").equals(qr.group(1))) {
                    return qrCode(member.getString("userId"));
                }
            }
        }
        if (path.startsWith("img1/")) {
            return files.get(path.substring("img1/".length()));
        }
        JSONObject page = catalog.getJSONObject("pages").getJSONObject(path.replaceFirst("^mcenter/file/", ""));
        if (page == null) {
            return null;
        }
        return ("<html><head><title>" + page.getString("title") + "</title></head><body><h1>" + page.getString("title")
                + "</h1><p>" + page.getString("text") + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Publishes a new version of the app: the version check answers it and its APK is held at the
     * path it names.
     */
    public synchronized void publishVersion(String versionNo, byte[] apk) {
        JSONObject version = catalog.getJSONObject("appVersion");
        version.put("appVersionNo", versionNo);
        version.put("appUploadUrl", "apk/perfect_app-" + versionNo + ".apk");
        files.put(version.getString("appUploadUrl"), apk);
    }

    /** The last SMS code sent to this phone, whatever its purpose. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone + "/last");
    }

    /** The member with this account or phone, as the server holds it, or null. */
    public synchronized JSONObject member(String account) {
        for (JSONObject member : members) {
            if (account.equals(member.getString("account")) || account.equals(member.getString("mobileNum"))) {
                return member;
            }
        }
        return null;
    }

    /** The member whose session the request's guid and token name, or null. */
    JSONObject member(JSONObject request) {
        String guid = request.getString("guid");
        for (JSONObject member : members) {
            if (guid != null && guid.equals(member.getString("guid"))
                    && member.getString("token").equals(request.getString("token"))) {
                return member;
            }
        }
        return null;
    }

    /** A new session for the member: a new guid and token. */
    void newSession(JSONObject member) {
        member.put("guid", UUID.randomUUID().toString().replace("-", ""));
        member.put("token", UUID.randomUUID().toString().replace("-", ""));
    }

    /**
     * A dealer's purchase requests waiting for review (waitReview), being sourced (waitSourcing)
     * or with offers to order (waitTrade).
     */
    int sourcingCount(JSONObject member, String counter) {
        return sourcing.count(member, counter);
    }

    /**
     * The platform approves a dealer's purchase request: its goods go out to suppliers, as a
     * group purchase where asked and the platform sells such goods in the category.
     */
    public synchronized void approveSourcing(String formId, boolean groupPurchase) {
        sourcing.review(formId, true, groupPurchase, null);
    }

    /** The platform rejects a dealer's purchase request, with the reason. */
    public synchronized void rejectSourcing(String formId, String reason) {
        sourcing.review(formId, false, false, reason);
    }

    /** The order with this tid, or null. */
    JSONObject order(String tid) {
        for (JSONObject order : orders) {
            if (order.getString("tid").equals(tid)) {
                return order;
            }
        }
        return null;
    }

    /** Moves money (cents) into or out of the member's balance, with a line in their account log. */
    void account(JSONObject member, long cents, String reason) {
        member.put("balance", member.getLongValue("balance") + cents);
        JSONObject line = new JSONObject();
        line.put("date", Orders.now());
        line.put("type", reason);
        line.put("value", cents);
        array(member, "accountLog").add(0, line);
    }

    /**
     * Adds points of a kind (awardPoint, pensionPoint, memberPoint) to the member, with a ledger
     * line; growth points (memberPoint) move a member to the highest level they reach.
     */
    JSONObject points(JSONObject member, String kind, long points, String reason) {
        member.put(kind, member.getLongValue(kind) + points);
        if ("memberPoint".equals(kind) && member.getString("levelCode") != null) {
            for (Object level : catalog.getJSONArray("levels")) {
                if (member.getLongValue(kind) >= ((JSONObject) level).getLongValue("points")) {
                    member.put("levelCode", ((JSONObject) level).getString("code"));
                    member.put("levelName", ((JSONObject) level).getString("name"));
                }
            }
        }
        JSONObject line = new JSONObject();
        line.put("date", Orders.now());
        line.put("type", reason);
        line.put("value", points);
        line.put("balance", member.getLongValue(kind));
        array(member, kind + "Log").add(0, line);
        return line;
    }

    /** A deposit the shop's staff record for a member who paid money into their account. */
    public synchronized void deposit(String account, long cents) {
        account(member(account), cents, "账户充值");
    }

    /** Award points the award-point system hands a member (a team bonus). */
    public synchronized void grantAwardPoints(String account, long points) {
        points(member(account), "awardPoint", points, "团队奖励");
    }

    /**
     * The seller ships a paid order: it waits for the buyer to confirm receipt, with a waybill
     * whose trace the app shows, and the buyer gets a message.
     */
    public synchronized void ship(String tid) {
        JSONObject order = order(tid);
        if (!"wait_seller_send_goods".equals(order.getString("status"))) {
            throw new IllegalStateException("order " + tid + " is " + order.getString("status"));
        }
        JSONObject logistics = new JSONObject();
        logistics.put("comName", "顺丰速运");
        logistics.put("no", "SF" + digits(12));
        JSONObject step = new JSONObject();
        step.put("date", Orders.now());
        step.put("context", "卖家已发货, 快件已揽收");
        step.put("location", "深圳");
        array(logistics, "message").add(step);
        order.put("logistics", logistics);
        order.put("status", "wait_buyer_confirm_goods");
        for (JSONObject member : members) {
            if (member.getString("userId").equals(order.getString("userId"))) {
                message(member, "订单已发货", "您的订单 " + tid + " 已由" + logistics.getString("comName") + "发出, 运单号 " + logistics.getString("no"));
            }
        }
    }

    /** The seller agrees to a return: what it gives back goes to the member's balance. */
    public synchronized void agreeRefund(String refundId) {
        for (JSONObject refund : refunds) {
            if (refund.getString("refundId").equals(refundId)) {
                refund.put("status", "refund_success");
                Refunds.step(refund, "商家同意退货, 已退款");
                for (JSONObject member : members) {
                    if (member.getString("userId").equals(refund.getString("userId"))) {
                        account(member, refund.getLongValue("goodsAmount"), "售后退款 " + refund.getString("tid"));
                        message(member, "退款成功", "您的售后申请 " + refundId + " 已退款 " + Orders.yuan(refund.getLongValue("goodsAmount")) + " 元到账户余额");
                    }
                }
            }
        }
    }

    /** The platform assigns a group-purchase order to a supplier: it then waits for payment. */
    public synchronized void distribute(String tid) {
        order(tid).put("status", "wait_buyer_pay");
    }

    /** A message from the shop to a member, unread until they open it. */
    void message(JSONObject member, String title, String content) {
        JSONObject message = new JSONObject();
        message.put("id", nextId());
        message.put("title", title);
        message.put("content", content);
        message.put("gmtCreate", Orders.now());
        message.put("isUnread", "1");
        message.put("sendUserNickname", "示例商城");
        message.put("receiverUserId", member.getString("userId"));
        array(member, "messages").add(0, message);
    }

    /** The orders the member with this account placed, newest last. */
    public synchronized List<JSONObject> orders(String account) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject order : orders) {
            if (order.getString("userId").equals(member(account).getString("userId"))) {
                found.add(order);
            }
        }
        return found;
    }

    /** The member level with this code, or null. */
    JSONObject level(String code) {
        for (Object level : catalog.getJSONArray("levels")) {
            if (((JSONObject) level).getString("code").equals(code)) {
                return (JSONObject) level;
            }
        }
        return null;
    }

    long nextId() {
        return nextId++;
    }

    /** A random code of this many digits. */
    String digits(int count) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < count; i++) {
            code.append(random.nextInt(10));
        }
        return code.toString();
    }

    static JSONObject notLoggedIn() {
        return fail("请先登录");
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

    /** The list under the key, put there empty when it is missing. */
    static JSONArray array(JSONObject object, String key) {
        JSONArray list = object.getJSONArray(key);
        if (list == null) {
            list = new JSONArray();
            object.put(key, list);
        }
        return list;
    }

    static JSONArray list(JSONObject object, String key) {
        JSONArray list = object.getJSONArray(key);
        return list == null ? new JSONArray() : list;
    }
}
