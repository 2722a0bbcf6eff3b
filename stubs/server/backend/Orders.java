/*
 * Part of the stand-in backend (see Backend): checkout, orders and their payment (online,
 * bank transfer, balance and award points), the member's balance, points and pay password.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Orders {
    /** Goods worth this much (cents) ship free; below it an order pays the shipping fee. */
    static final long FREE_SHIPPING_FROM = 9900;
    static final long SHIPPING_FEE = 1000;

    private final Backend backend;

    Orders(Backend backend) {
        this.backend = backend;
    }

    void register() {
        backend.register("cart/cartGoodsCheck.json", this::cartGoodsCheck);
        backend.register("order/initServerTrade.json", this::initServerTrade);
        backend.register("order/submitOrder.json", this::submitOrder);
        backend.register("pay/wxpay.json", this::wxpay);
        backend.register("pay/alipay.json", this::alipay);
        backend.register("pay/offline_pay_req.json", this::offlinePay);
        backend.register("pay/jicai_offline_to_pay.json", this::offlinePay);
        backend.register("pay/payByBalance.json", request -> payInfo(request, 4));
        backend.register("pay/payByAwardPoint.json", request -> payInfo(request, 3));
        backend.register("pay/jicaiPayByBalance.json", request -> payInfo(request, 4));
        backend.register("pay/jicaiPayByPoint.json", request -> payInfo(request, 3));
        backend.register("pay/jicai_balance_or_point_pay.json", this::payPackage);
        backend.register("member/setPayPassword.json", this::setPayPassword);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The unit price of a SKU for a number bought: its tier for that number, else the member's price. */
    long unitPrice(JSONObject sku, long number, JSONObject member) {
        for (Object each : Backend.list(sku, "tiered")) {
            JSONObject tier = (JSONObject) each;
            if (number >= tier.getLongValue("minNum") && number <= tier.getLongValue("maxNum")) {
                return tier.getLongValue("tieredPrice");
            }
        }
        JSONObject level = member == null ? null : backend.level(member.getString("levelCode"));
        long discount = level == null ? 100 : level.getLongValue("discount");
        return Math.round(sku.getLongValue("price") * discount / 100.0);
    }

    /** A line to buy: the SKU, its product, the number and the unit price the member pays. */
    private JSONObject item(long skuId, long number, JSONObject member) {
        JSONObject product = backend.productOfSku(skuId);
        if (product == null) {
            return null;
        }
        JSONObject sku = Backend.sku(product, skuId);
        JSONObject item = new JSONObject();
        item.put("skuId", skuId);
        item.put("productId", product.getLongValue("id"));
        item.put("name", product.getString("name"));
        item.put("image", product.getString("image"));
        item.put("attrs", sku.getJSONObject("attrs"));
        item.put("number", number);
        item.put("price", unitPrice(sku, number, member));
        item.put("originalPrice", sku.getLongValue("price"));
        item.put("mallType", product.getString("mallType"));
        item.put("isJicai", "Y".equals(product.getString("isJicai")) ? "1" : "0");
        item.put("freeShipping", product.getString("freeShipping"));
        item.put("awardPoint", product.getLongValue("awardPoint"));
        item.put("pointsPoint", product.getLongValue("pointsPoint"));
        return item;
    }

    /**
     * The member's cart lines of these SKUs, as items to buy; SKUs not in the cart but offered for
     * the member's sourced goods are bought in the number the request wants, at the offered price.
     * A sourcing order (sourcingSkuCartList) buys only the offer lines it names, in the numbers chosen.
     */
    private List<JSONObject> cartItems(JSONObject member, JSONObject request, List<String> skuIds) {
        List<JSONObject> items = new ArrayList<JSONObject>();
        Map<String, Long> chosen = new HashMap<String, Long>();
        for (Object each : Backend.list(request, "sourcingSkuCartList")) {
            JSONObject cart = (JSONObject) each;
            for (Object line : Backend.list(cart, "signUpSkuList")) {
                chosen.put(cart.getString("sourcingSkuId") + "/" + ((JSONObject) line).getString("linkSkuId"), ((JSONObject) line).getLongValue("buyNum"));
            }
        }
        if (!chosen.isEmpty()) {
            skuIds = new ArrayList<String>();
            for (String key : chosen.keySet()) {
                skuIds.add(key.substring(key.indexOf('/') + 1));
            }
        }
        if (skuIds == null) {
            return items;
        }
        List<String> rest = new ArrayList<String>(skuIds);
        if (chosen.isEmpty()) {
            for (JSONObject line : backend.cart.lines(request)) {
                if (rest.remove(line.getString("skuId"))) {
                    items.add(item(line.getLongValue("skuId"), line.getLongValue("buyNumber"), member));
                }
            }
        }
        for (JSONObject[] sourced : backend.sourcing.sourcingCart(member, rest)) {
            String line = sourced[0].getString("id") + "/" + sourced[1].getString("linkSkuId");
            if (!chosen.isEmpty() && !chosen.containsKey(line)) {
                continue;
            }
            long number = chosen.isEmpty() ? sourced[1].getLongValue("buyNumber") : chosen.get(line);
            JSONObject item = item(sourced[1].getLongValue("skuId"), number, member);
            item.put("price", sourced[1].getLongValue("discountPrice"));
            item.put("sourcingSkuId", sourced[0].getString("id"));
            items.add(item);
        }
        return items;
    }

    static long goodsAmount(List<JSONObject> items) {
        long total = 0;
        for (JSONObject item : items) {
            total += item.getLongValue("price") * item.getLongValue("number");
        }
        return total;
    }

    static long shipping(List<JSONObject> items) {
        boolean free = goodsAmount(items) >= FREE_SHIPPING_FROM;
        for (JSONObject item : items) {
            free |= "Y".equals(item.getString("freeShipping")) && items.size() == 1;
        }
        return free ? 0 : SHIPPING_FEE;
    }

    /** What the confirmation screen shows: the lines, the address, the amounts and usable points. */
    private JSONObject check(JSONObject member, List<JSONObject> items, String addressId) {
        JSONArray lines = new JSONArray();
        for (JSONObject item : items) {
            JSONObject line = new JSONObject();
            line.put("skuId", item.getLongValue("skuId"));
            line.put("shopId", 1);
            line.put("linkProductId", item.getString("productId"));
            line.put("skuName", item.getString("name"));
            line.put("defaultImage", item.getString("image"));
            line.put("buyAttribute", item.getJSONObject("attrs"));
            line.put("buyNumber", item.getLongValue("number"));
            line.put("discountPrice", item.getLongValue("price"));
            line.put("originalPrice", item.getString("originalPrice"));
            lines.add(line);
        }
        JSONObject address = Member.empty(addressId) ? Address.preferred(member) : Address.find(member, addressId);
        long goods = goodsAmount(items);
        JSONObject body = new JSONObject();
        body.put("cartGoodsInfoList", lines);
        body.put("memberAddressDto", address);
        body.put("goodsAmount", String.valueOf(goods));
        body.put("shippingAmount", shipping(items));
        body.put("amount", String.valueOf(goods + shipping(items)));
        body.put("orderAmount", String.valueOf(goods + shipping(items)));
        body.put("discount", "0");
        body.put("usableAwardPoints", member.getLongValue("awardPoint"));
        body.put("usablePensionPoints", member.getLongValue("pensionPoint"));
        body.put("totalNumber", String.valueOf(items.size()));
        body.put("shopId", "1");
        body.put("shopName", "示例商城自营店");
        return Backend.ok(body);
    }

    private JSONObject cartGoodsCheck(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        List<JSONObject> items = cartItems(member, request, request.getJSONArray("string") == null ? null
                : request.getJSONArray("string").toJavaList(String.class));
        if (items.isEmpty()) {
            return Backend.fail("请选择要结算的商品");
        }
        return check(member, items, request.getString("id"));
    }

    /** Buying one SKU at once, the way a service is bought. */
    private JSONObject initServerTrade(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        JSONObject item = item(request.getLongValue("skuId"), request.getLongValue("buyNum"), member);
        if (item == null) {
            return Backend.fail("商品不存在");
        }
        List<JSONObject> items = new ArrayList<JSONObject>();
        items.add(item);
        return check(member, items, request.getString("id"));
    }

    /**
     * Places an order of the chosen cart lines, or of one SKU bought at once. It takes the stock
     * and the cart lines bought. Online and transfer orders wait for payment; with payStyle 3 or
     * 4 and the pay password the order is paid at once with award points or the balance.
     */
    private JSONObject submitOrder(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        boolean now = "Y".equals(request.getString("buyNow"));
        List<JSONObject> items = new ArrayList<JSONObject>();
        if (now) {
            JSONObject item = item(request.getLongValue("skuId"), request.getLongValue("buyNum"), member);
            if (item != null) {
                items.add(item);
            }
        } else {
            items = cartItems(member, request, request.getJSONArray("skuIds") == null ? null
                    : request.getJSONArray("skuIds").toJavaList(String.class));
        }
        if (items.isEmpty()) {
            return Backend.fail("请选择要结算的商品");
        }
        JSONObject address = Address.find(member, request.getString("addressId"));
        if (address == null) {
            return Backend.fail("请先选择收货地址");
        }
        for (JSONObject item : items) {
            JSONObject product = backend.productOfSku(item.getLongValue("skuId"));
            if ("N".equals(Goods.saleState(product))) {
                return Backend.fail(item.getString("name") + " 已下架");
            }
            if (Backend.sku(product, item.getLongValue("skuId")).getLongValue("stock") < item.getLongValue("number")) {
                return Backend.fail(item.getString("name") + " 库存不足");
            }
        }
        int payStyle = request.getIntValue("payStyle");
        long amount = goodsAmount(items) + shipping(items);
        if (payStyle == 3 || payStyle == 4) {
            JSONObject refused = refusePayment(member, request.getString("password"), payStyle, amount);
            if (refused != null) {
                return refused;
            }
        }
        for (JSONObject item : items) {
            JSONObject sku = Backend.sku(backend.productOfSku(item.getLongValue("skuId")), item.getLongValue("skuId"));
            sku.put("stock", sku.getLongValue("stock") - item.getLongValue("number"));
        }
        if (!now) {
            List<String> bought = new ArrayList<String>();
            for (JSONObject item : items) {
                bought.add(item.getString("skuId"));
            }
            backend.cart.lines(request).removeIf(line -> bought.contains(line.getString("skuId")));
        }
        JSONObject order = new JSONObject();
        long id = backend.nextId();
        order.put("tid", String.valueOf(100000 + id));
        order.put("packageId", "P" + (100000 + id));
        order.put("userId", member.getString("userId"));
        order.put("mallType", items.get(0).getString("mallType"));
        order.put("isJicai", "1".equals(request.getString("isJicai")) ? "1" : "0");
        order.put("items", items);
        order.put("goodsAmount", goodsAmount(items));
        order.put("shippingAmount", shipping(items));
        order.put("amount", amount);
        order.put("address", address.clone());
        order.put("customerNote", request.getString("customerNote"));
        order.put("isInvoice", request.getBooleanValue("isInvoice"));
        order.put("invoiceType", request.getString("invoiceType"));
        order.put("invoiceTitle", request.getString("invoiceTitle"));
        order.put("payStyle", payStyle);
        order.put("orderDate", now());
        order.put("finalCloseDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 86400000L)));
        order.put("refundStatus", "0");
        order.put("creditRateStatus", "0");
        order.put("status", "1".equals(order.getString("isJicai")) ? "wait_distribute" : "wait_buyer_pay");
        if (payStyle == 2) {
            order.put("offlineRemitCode", backend.digits(8));
        }
        backend.orders.add(order);
        for (JSONObject item : items) {
            if (item.getString("sourcingSkuId") != null) {
                backend.sourcing.ordered(backend.sourcing.goods(item.getString("sourcingSkuId")), order.getString("tid"));
            }
        }
        if (payStyle == 3 || payStyle == 4) {
            pay(member, order, payStyle);
        }
        JSONObject body = new JSONObject();
        JSONArray tids = new JSONArray();
        tids.add(order.getString("tid"));
        body.put("tid", tids);
        body.put("packageId", order.getString("packageId"));
        body.put("amount", String.valueOf(amount));
        body.put("mobil", member.getString("mobileNum"));
        body.put("offlineRemitCode", order.getString("offlineRemitCode"));
        return Backend.ok(body);
    }

    static String yuan(long cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    /** Why a payment from the member's balance (4) or award points (3) can't be made, or null. */
    private static JSONObject refusePayment(JSONObject member, String password, int payStyle, long amount) {
        if (member.getString("payPassword") == null) {
            return Backend.fail("请先设置支付密码");
        }
        if (!member.getString("payPassword").equals(password)) {
            return Backend.fail("支付密码错误");
        }
        if (payStyle == 4 && member.getLongValue("balance") < amount) {
            return Backend.fail("余额不足");
        }
        if (payStyle == 3 && member.getLongValue("awardPoint") < points(amount)) {
            return Backend.fail("奖励积分不足");
        }
        return null;
    }

    /** Award points that pay an amount: one point a yuan, a part of a yuan counting whole. */
    static long points(long cents) {
        return (cents + 99) / 100;
    }

    /** Takes the order's amount from the balance (4) or award points (3) and marks it paid. */
    void pay(JSONObject member, JSONObject order, int payStyle) {
        long amount = order.getLongValue("amount");
        if (payStyle == 4) {
            backend.account(member, -amount, "订单支付 " + order.getString("tid"));
        } else {
            backend.points(member, "awardPoint", -points(amount), "订单支付 " + order.getString("tid"));
        }
        order.put("payStyle", payStyle);
        order.put("payDate", now());
        order.put("status", "service_mall".equals(order.getString("mallType")) ? "wait_buyer_confirm_goods" : "wait_seller_send_goods");
    }

    /** The points of a kind (awardPoint, pointsPoint) an order's goods give when it finishes. */
    static long present(JSONObject order, String kind) {
        long points = 0;
        for (Object item : order.getJSONArray("items")) {
            points += ((JSONObject) item).getLongValue(kind) * ((JSONObject) item).getLongValue("number");
        }
        return points;
    }

    /**
     * Finishes an order the member received: they earn its pension points and a growth point a
     * yuan, and the member who introduced them earns its award points.
     */
    void finish(JSONObject member, JSONObject order) {
        order.put("status", "trade_finish");
        order.put("finishDate", now());
        String reason = "订单完成 " + order.getString("tid");
        backend.points(member, "pensionPoint", present(order, "pointsPoint"), reason);
        backend.points(member, "memberPoint", order.getLongValue("amount") / 100, reason);
        for (JSONObject introducer : backend.members) {
            if (introducer.getString("userId").equals(member.getString("introducerId"))) {
                backend.points(introducer, "awardPoint", present(order, "awardPoint"), "团队消费 " + member.getString("nickName"))
                        .put("from", member.getString("userId"));
            }
        }
    }

    /** The caller's unpaid orders among these tids, or null when one is not theirs or not unpaid. */
    private List<JSONObject> unpaid(JSONObject member, JSONArray tids) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (Object tid : tids == null ? new JSONArray() : tids) {
            JSONObject order = backend.order(String.valueOf(tid));
            if (order == null || !order.getString("userId").equals(member.getString("userId"))
                    || !"wait_buyer_pay".equals(order.getString("status"))) {
                return null;
            }
            found.add(order);
        }
        return found.isEmpty() ? null : found;
    }

    private static long total(List<JSONObject> orders) {
        long total = 0;
        for (JSONObject order : orders) {
            total += order.getLongValue("amount");
        }
        return total;
    }

    /** A WeChat prepay order for the unpaid orders: what the app hands to the WeChat SDK. */
    private JSONObject wxpay(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        List<JSONObject> orders = unpaid(member, request.getJSONArray("tid"));
        if (orders == null) {
            return Backend.fail("订单不存在或已支付");
        }
        JSONObject body = new JSONObject();
        body.put("appid", "YOUR_WX_APP_ID");
        body.put("partner", "1900000109");
        // The prepay id is made here from random digits. WeChat Pay issues prepay ids only through
        // its own order API, so this id names no order that WeChat knows of.
        body.put("prepayid", "wx" + backend.digits(20));
        body.put("packAge", "Sign=WXPay");
        body.put("noncestr", backend.digits(16));
        body.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // The sign is Java's String hashCode, in upper-case hex, of the prepay id followed by the
        // total in cents. WeChat Pay's real signature is computed over the request fields with the
        // merchant key, so WeChat would refuse a payment that carries this value.
        body.put("sign", Integer.toHexString((body.getString("prepayid") + total(orders)).hashCode()).toUpperCase());
        return Backend.ok(body);
    }

    /** An Alipay order string for the unpaid orders: what the app hands to Alipay's PayTask. */
    private JSONObject alipay(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        List<JSONObject> orders = unpaid(member, request.getJSONArray("tid"));
        if (orders == null) {
            return Backend.fail("订单不存在或已支付");
        }
        StringBuilder tids = new StringBuilder();
        for (JSONObject order : orders) {
            tids.append(tids.length() == 0 ? "" : ",").append(order.getString("tid"));
        }
        JSONObject body = new JSONObject();
        body.put("packageId", orders.get(0).getString("packageId"));
        // This order string is not signed: it carries no sign parameter and only app_id,
        // out_trade_no, total_amount and subject. Alipay requires a signed order string for app
        // payment, so PayTask could not complete a real payment with it.
        body.put("alipayStr", "app_id=YOUR_ALIPAY_APP_ID&out_trade_no=" + tids + "&total_amount=" + yuan(total(orders))
                + "&subject=" + orders.get(0).getJSONArray("items").getJSONObject(0).getString("name"));
        return Backend.ok(body);
    }

    /** The orders of a pay package. */
    List<JSONObject> inPackage(String packageId) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject order : backend.orders) {
            if (order.getString("packageId").equals(packageId)) {
                found.add(order);
            }
        }
        return found;
    }

    /** Paying a package by bank transfer: the remittance code to quote, and the amount. */
    private JSONObject offlinePay(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        List<JSONObject> orders = inPackage(request.getString("payPackageId"));
        if (orders.isEmpty() || !orders.get(0).getString("userId").equals(member.getString("userId"))
                || !"wait_buyer_pay".equals(orders.get(0).getString("status"))) {
            return Backend.fail("订单不存在或已支付");
        }
        for (JSONObject order : orders) {
            if (order.getString("offlineRemitCode") == null) {
                order.put("offlineRemitCode", backend.digits(8));
            }
            order.put("payStyle", 2);
        }
        JSONObject body = new JSONObject();
        body.put("offlineRemitCode", orders.get(0).getString("offlineRemitCode"));
        body.put("amount", String.valueOf(total(orders)));
        body.put("mobil", member.getString("mobileNum"));
        body.put("packageId", request.getString("payPackageId"));
        return Backend.ok(body);
    }

    /**
     * What paying with the balance (4) or award points (3) takes: for a group-purchase package by
     * its id, else for the order the submit request describes.
     */
    private JSONObject payInfo(JSONObject request, int payStyle) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        long amount;
        if (!Member.empty(request.getString("packageId"))) {
            List<JSONObject> orders = inPackage(request.getString("packageId"));
            if (orders.isEmpty() || !"wait_buyer_pay".equals(orders.get(0).getString("status"))) {
                return Backend.fail("订单不存在或已支付");
            }
            amount = total(orders);
        } else {
            List<JSONObject> items = new ArrayList<JSONObject>();
            if ("Y".equals(request.getString("buyNow"))) {
                items.add(item(request.getLongValue("skuId"), request.getLongValue("buyNum"), member));
            } else {
                items = cartItems(member, request, request.getJSONArray("skuIds") == null ? null
                        : request.getJSONArray("skuIds").toJavaList(String.class));
            }
            if (items.isEmpty() || items.contains(null)) {
                return Backend.fail("请选择要结算的商品");
            }
            amount = goodsAmount(items) + shipping(items);
        }
        JSONObject body = new JSONObject();
        body.put("needPayMoney", amount);
        if (payStyle == 4) {
            body.put("accountBalance", member.getLongValue("balance"));
            body.put("needPayBalance", amount);
        } else {
            body.put("awardPoint", member.getLongValue("awardPoint"));
            body.put("needPayPoint", points(amount));
        }
        body.put("bindMobileOrNot", member.getString("mobileNum") == null ? 0 : 1);
        body.put("setPwdOrNot", member.getString("payPassword") != null);
        body.put("mobilePhone", member.getString("mobileNum"));
        return Backend.ok(body);
    }

    /** Pays a group-purchase package with the balance (4) or award points (3) and the pay password. */
    private JSONObject payPackage(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        List<JSONObject> orders = inPackage(request.getString("packageId"));
        if (orders.isEmpty() || !orders.get(0).getString("userId").equals(member.getString("userId"))
                || !"wait_buyer_pay".equals(orders.get(0).getString("status"))) {
            return Backend.fail("订单不存在或已支付");
        }
        int payStyle = request.getIntValue("payStyle");
        JSONObject refused = refusePayment(member, request.getString("payPassword"), payStyle, total(orders));
        if (refused != null) {
            return refused;
        }
        for (JSONObject order : orders) {
            pay(member, order, payStyle);
        }
        return Backend.ok(new JSONObject());
    }

    /** Sets the pay password with the P05 code sent to the bound phone; changing it needs the old one. */
    private JSONObject setPayPassword(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        String old = member.getString("payPassword");
        if (old != null && !old.equals(request.getString("oldCardPwd"))) {
            return Backend.fail("原支付密码错误");
        }
        String password = request.getString("cardPwd");
        if (Member.empty(password) || !password.equals(request.getString("confirmCardPwd"))) {
            return Backend.fail("两次输入的支付密码不一致");
        }
        if (!backend.member.smsMatches(member.getString("mobileNum"), "P05", request.getString("authNo"))) {
            return Backend.fail("验证码错误");
        }
        member.put("payPassword", password);
        return Backend.ok(new JSONObject());
    }
}
