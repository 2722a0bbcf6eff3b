/*
 * Part of the stand-in backend (see Backend): a member's orders after checkout: the lists by
 * state, the detail and logistics, cancel, delete, confirm receipt, and reviews of the goods.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class OrderLists {
    private final Backend backend;

    OrderLists(Backend backend) {
        this.backend = backend;
    }

    void register() {
        backend.register("order/waitBuyerPay.json", this::waitBuyerPay);
        backend.register("order/orderList.json", request -> list(request, request.getIntValue("pageNo"), request.getIntValue("onePageCount")));
        backend.register("order/allOrderList.json", request -> list(request, request.getIntValue("currentPage"), request.getIntValue("pageSize")));
        backend.register("order/evaluateList.json", this::evaluateList);
        backend.register("order/orderDetail.json", this::orderDetail);
        backend.register("order/newPayPackageDetail.json", this::packageDetail);
        backend.register("logisticeApi/getLogisticsApi.json", this::logistics);
        backend.register("order/cancelOrder.json", this::cancel);
        backend.register("order/cancelPackageOrder.json", this::cancel);
        backend.register("order/deleteOrderGoods.json", this::delete);
        backend.register("order/deletePackageOrder.json", this::delete);
        backend.register("order/confirmOrderGoods.json", this::confirm);
        backend.register("order/evaluateOrderGoods.json", this::evaluate);
        backend.register("order/evaluateOrderGoodsDetail.json", this::evaluation);
        backend.register("order/appendCreditGoods.json", request -> append(request, false));
        backend.register("order/addShowOrders.json", request -> append(request, true));
    }

    /** The caller's orders that are not deleted, newest first. */
    private List<JSONObject> mine(JSONObject member) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject order : backend.orders) {
            if (order.getString("userId").equals(member.getString("userId")) && !order.getBooleanValue("deleted")) {
                found.add(0, order);
            }
        }
        return found;
    }

    /** The caller's order a request names by tid, or by pay package, or null. */
    private JSONObject named(JSONObject member, JSONObject request) {
        Object tid = request.get("tid");
        if (tid instanceof JSONArray) {
            tid = ((JSONArray) tid).isEmpty() ? null : ((JSONArray) tid).get(0);
        }
        String packageId = request.getString("packageId") != null ? request.getString("packageId") : request.getString("payPackageId");
        for (JSONObject order : mine(member)) {
            if (order.getString("tid").equals(String.valueOf(tid)) || order.getString("packageId").equals(packageId)) {
                return order;
            }
        }
        return null;
    }

    static JSONArray page(List<JSONObject> rows, int page, int size) {
        page = Math.max(1, page);
        size = size < 1 ? 10 : size;
        JSONArray shown = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            shown.add(rows.get(i));
        }
        return shown;
    }

    static int pages(int count, int size) {
        size = size < 1 ? 10 : size;
        return (count + size - 1) / size;
    }

    /** A goods line as the order lists show it. */
    private static JSONObject line(JSONObject order, JSONObject item) {
        JSONObject row = new JSONObject();
        row.put("tid", order.getString("tid"));
        row.put("skuId", item.getString("skuId"));
        row.put("productId", item.getString("productId"));
        row.put("linkProductId", item.getString("productId"));
        row.put("orderItemId", order.getString("tid") + "-" + item.getString("skuId"));
        row.put("goodsName", item.getString("name"));
        row.put("skuName", item.getString("name"));
        row.put("defaultImage", item.getString("image"));
        row.put("goodsPrice", item.getString("price"));
        row.put("originalPrice", item.getString("originalPrice"));
        row.put("goodsNumber", item.getString("number"));
        row.put("buyNumber", item.getLongValue("number"));
        row.put("buyAttri", Backend.attributes(item));
        row.put("buyAttr", Backend.attributes(item));
        row.put("payAmount", item.getLongValue("price") * item.getLongValue("number"));
        row.put("creditRateStatus", item.getString("creditRateStatus") == null ? "0" : item.getString("creditRateStatus"));
        return row;
    }

    /** The milliseconds left to pay an unpaid order, else "". */
    private static String remainTime(JSONObject order) {
        if (!"wait_buyer_pay".equals(order.getString("status"))) {
            return "";
        }
        try {
            long left = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(order.getString("finalCloseDate")).getTime()
                    - System.currentTimeMillis();
            return String.valueOf(Math.max(0, left));
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An order as the order lists show it. */
    private static JSONObject summary(JSONObject order) {
        JSONObject row = new JSONObject();
        JSONArray items = new JSONArray();
        long number = 0;
        for (Object item : order.getJSONArray("items")) {
            items.add(line(order, (JSONObject) item));
            number += ((JSONObject) item).getLongValue("number");
        }
        JSONArray tids = new JSONArray();
        tids.add(order.getString("tid"));
        row.put("id", order.getString("tid"));
        row.put("tid", order.getString("tid"));
        row.put("status", order.getString("status"));
        row.put("tatolAmount", order.getString("amount"));
        row.put("carteGmt", order.getString("orderDate"));
        row.put("finalCloseDate", order.getString("finalCloseDate"));
        row.put("payStatus", order.getString("payDate") == null ? "0" : "1");
        row.put("payStyleCode", order.getString("payStyle"));
        row.put("isJiCai", order.getString("isJicai"));
        row.put("isPackage", false);
        row.put("packageId", order.getString("packageId"));
        row.put("tidList", tids);
        row.put("goodsNumber", String.valueOf(number));
        row.put("isSendOfflineMsg", order.getIntValue("payStyle") == 2 ? "Y" : "N");
        row.put("refundStatus", order.getString("refundId") != null);
        row.put("creditRateStatus", order.getString("creditRateStatus"));
        row.put("remainTime", remainTime(order));
        row.put("orderItem", items);
        return row;
    }

    /**
     * The caller's orders in a state ("2" is the service history: finished or closed), of a mall
     * when one is given (mallType, or type); refundStatus "1" keeps those a return may be asked for.
     */
    private JSONObject list(JSONObject request, int page, int size) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        String status = request.getString("status");
        String mall = request.getString("mallType") != null ? request.getString("mallType") : request.getString("type");
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject order : mine(member)) {
            boolean inState = Member.empty(status) || status.equals(order.getString("status"))
                    || "2".equals(status) && ("trade_finish".equals(order.getString("status")) || "trade_close".equals(order.getString("status")));
            boolean inMall = Member.empty(mall) || mall.equals(order.getString("mallType"));
            boolean returnable = !"1".equals(request.getString("refundStatus")) || order.getString("refundId") == null;
            if (inState && inMall && returnable) {
                rows.add(summary(order));
            }
        }
        JSONObject body = new JSONObject();
        body.put("pageNo", Math.max(1, page));
        body.put("totalPage", pages(rows.size(), size));
        body.put("orderList", page(rows, page, size));
        return Backend.ok(body);
    }

    /** The caller's unpaid orders of a mall as pay packages, a page at a time. */
    private JSONObject waitBuyerPay(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        List<JSONObject> packages = new ArrayList<JSONObject>();
        for (JSONObject order : mine(member)) {
            if (!"wait_buyer_pay".equals(order.getString("status"))
                    || !Member.empty(request.getString("type")) && !request.getString("type").equals(order.getString("mallType"))) {
                continue;
            }
            JSONObject trade = new JSONObject();
            JSONArray lines = new JSONArray();
            long number = 0;
            for (Object item : order.getJSONArray("items")) {
                lines.add(line(order, (JSONObject) item));
                number += ((JSONObject) item).getLongValue("number");
            }
            trade.put("id", order.getString("tid"));
            trade.put("tid", order.getString("tid"));
            trade.put("totalPayAmount", order.getString("amount"));
            trade.put("sumBuyNum", number);
            trade.put("finalCloseDate", order.getString("finalCloseDate"));
            trade.put("isJiCai", order.getString("isJicai"));
            trade.put("tradeOrderLst", lines);
            JSONArray trades = new JSONArray();
            trades.add(trade);
            JSONObject pack = new JSONObject();
            pack.put("packageId", order.getString("packageId"));
            pack.put("totalAmount", order.getString("amount"));
            pack.put("payStyleCode", order.getString("payStyle"));
            pack.put("payStyleName", order.getIntValue("payStyle") == 2 ? "转账汇款" : "在线支付");
            pack.put("status", order.getString("status"));
            pack.put("type", order.getString("mallType"));
            pack.put("isSendOfflineMsg", order.getIntValue("payStyle") == 2 ? "Y" : "N");
            pack.put("remainTime", remainTime(order));
            pack.put("tradeDetailList", trades);
            packages.add(pack);
        }
        JSONObject body = new JSONObject();
        body.put("totalPage", pages(packages.size(), request.getIntValue("pageSize")));
        body.put("packageOrderAppList", page(packages, request.getIntValue("currentPage"), request.getIntValue("pageSize")));
        return Backend.ok(body);
    }

    /** The goods of the caller's finished orders, with whether each has been reviewed. */
    private JSONObject evaluateList(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject order : mine(member)) {
            if ("trade_finish".equals(order.getString("status"))) {
                for (Object item : order.getJSONArray("items")) {
                    rows.add(line(order, (JSONObject) item));
                }
            }
        }
        JSONObject body = new JSONObject();
        body.put("totalPage", pages(rows.size(), request.getIntValue("onePageCount")));
        body.put("OrderEvaluateGoodsList", page(rows, request.getIntValue("pageNo"), request.getIntValue("onePageCount")));
        return Backend.ok(body);
    }

    private static String addressText(JSONObject address) {
        return address.getString("provinceAbbName") + address.getString("cityAbbName")
                + (address.getString("districtAbbName") == null ? "" : address.getString("districtAbbName")) + address.getString("address");
    }

    private JSONObject orderDetail(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        JSONObject order = named(member, request);
        if (order == null) {
            return Backend.fail("订单不存在");
        }
        JSONArray items = new JSONArray();
        for (Object item : order.getJSONArray("items")) {
            items.add(line(order, (JSONObject) item));
        }
        JSONObject address = order.getJSONObject("address");
        JSONObject shown = new JSONObject();
        shown.put("id", address.getString("addressId"));
        shown.put("contactor", address.getString("contextName"));
        shown.put("mobile", address.getString("mobile"));
        shown.put("receiverAddressStr", addressText(address));
        shown.put("userId", member.getString("userId"));
        JSONObject body = new JSONObject();
        body.put("tid", order.getString("tid"));
        body.put("status", order.getString("status"));
        body.put("payStyle", order.getString("payStyle"));
        body.put("amount", order.getString("amount"));
        body.put("goodsAllAmount", order.getString("goodsAmount"));
        body.put("shippingAmount", order.getString("shippingAmount"));
        body.put("discount", "0");
        body.put("integral", "0");
        body.put("deliveryType", "sellerSend");
        body.put("customerNote", order.getString("customerNote"));
        body.put("isInvoice", order.getBooleanValue("isInvoice") ? "1" : "0");
        if (order.getBooleanValue("isInvoice")) {
            JSONObject invoice = new JSONObject();
            invoice.put("tid", order.getString("tid"));
            invoice.put("type", order.getString("invoiceType"));
            invoice.put("title", Member.empty(order.getString("invoiceTitle")) ? "个人" : order.getString("invoiceTitle"));
            invoice.put("content", "商品明细");
            body.put("tradeInvoiceInfo", invoice);
        }
        body.put("appTradeAddressDto", shown);
        body.put("presentAwardPoints", String.valueOf(Orders.present(order, "awardPoint")));
        body.put("presentPensionPoints", String.valueOf(Orders.present(order, "pointsPoint")));
        body.put("shopName", "示例商城自营店");
        body.put("orderDate", order.getString("orderDate"));
        body.put("finalCloseDate", order.getString("finalCloseDate"));
        body.put("orderEvaluateGoodsList", items);
        return Backend.ok(body);
    }

    /** A pay package's detail: its amounts, address and the goods of its orders. */
    private JSONObject packageDetail(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        JSONObject order = named(member, request);
        if (order == null) {
            return Backend.fail("订单不存在");
        }
        JSONObject detail = orderDetail(request).getJSONObject("respBody");
        JSONArray lines = new JSONArray();
        for (Object item : order.getJSONArray("items")) {
            JSONObject line = line(order, (JSONObject) item);
            line.put("discountPrice", line.getString("goodsPrice"));
            line.put("shopId", "1");
            lines.add(line);
        }
        JSONObject shop = new JSONObject();
        shop.put("shopId", "1");
        shop.put("shopName", "示例商城自营店");
        shop.put("shipping", order.getString("shippingAmount"));
        shop.put("shopAmount", order.getString("amount"));
        shop.put("customerNote", order.getString("customerNote"));
        shop.put("deliveryType", "sellerSend");
        shop.put("tradeOrderLst", lines);
        JSONArray shops = new JSONArray();
        shops.add(shop);
        JSONObject body = new JSONObject();
        for (String field : new String[]{"status", "orderDate", "finalCloseDate", "isInvoice", "amount", "goodsAllAmount", "shippingAmount",
                "discount", "integral", "customerNote", "presentPensionPoints", "presentAwardPoints", "tradeInvoiceInfo"}) {
            body.put(field, detail.get(field));
        }
        body.put("packageId", order.getString("packageId"));
        body.put("goodsAmount", order.getString("goodsAmount"));
        body.put("decreasePrice", "0");
        body.put("payStyleCode", order.getString("payStyle"));
        body.put("payStyleName", order.getIntValue("payStyle") == 2 ? "转账汇款" : "在线支付");
        body.put("contactor", detail.getJSONObject("appTradeAddressDto").getString("contactor"));
        body.put("mobile", detail.getJSONObject("appTradeAddressDto").getString("mobile"));
        body.put("addressInfo", detail.getJSONObject("appTradeAddressDto").getString("receiverAddressStr"));
        body.put("shoptradeOrderLst", shops);
        return Backend.ok(body);
    }

    /** The shipment of an order the seller sent: the carrier, the waybill and its trace. */
    private JSONObject logistics(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        JSONObject order = named(member, request);
        if (order == null || order.getJSONObject("logistics") == null) {
            return Backend.fail("暂无物流信息");
        }
        JSONObject logistics = order.getJSONObject("logistics");
        JSONObject body = new JSONObject();
        body.put("tid", order.getString("tid"));
        body.put("comName", logistics.getString("comName"));
        body.put("no", logistics.getString("no"));
        body.put("state", "trade_finish".equals(order.getString("status")) ? "3" : "0");
        body.put("tradestatus", order.getString("status"));
        body.put("message", logistics.getJSONArray("message"));
        return Backend.ok(body);
    }

    /** Cancels an unpaid order with one of the reasons 1 to 6; its goods go back to stock. */
    private JSONObject cancel(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        JSONObject order = named(member, request);
        if (order == null) {
            return Backend.fail("订单不存在");
        }
        if (!"wait_buyer_pay".equals(order.getString("status")) && !"wait_distribute".equals(order.getString("status"))) {
            return Backend.fail("订单已支付, 不能取消");
        }
        if (!request.getString("cancelCode").matches("[1-6]")) {
            return Backend.fail("请选择取消原因");
        }
        for (Object each : order.getJSONArray("items")) {
            JSONObject item = (JSONObject) each;
            JSONObject sku = Backend.sku(backend.productOfSku(item.getLongValue("skuId")), item.getLongValue("skuId"));
            sku.put("stock", sku.getLongValue("stock") + item.getLongValue("number"));
        }
        order.put("status", "trade_close");
        order.put("cancelCode", request.getString("cancelCode"));
        return Backend.ok(new JSONObject());
    }

    /** Deletes a closed or finished order from the caller's lists. */
    private JSONObject delete(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        JSONObject order = named(member, request);
        if (order == null) {
            return Backend.fail("请选择要删除的订单");
        }
        if (!"trade_close".equals(order.getString("status")) && !"trade_finish".equals(order.getString("status"))) {
            return Backend.fail("订单未完成, 不能删除");
        }
        order.put("deleted", true);
        return Backend.ok(new JSONObject());
    }

    /** Confirms receipt of a shipped order, which finishes it and pays out its points. */
    private JSONObject confirm(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        JSONObject order = named(member, request);
        if (order == null || !"wait_buyer_confirm_goods".equals(order.getString("status"))) {
            return Backend.fail("订单不是待收货状态");
        }
        backend.checkout.finish(member, order);
        return Backend.ok(new JSONObject());
    }

    /** The item of the caller's finished order a review request names, or null. */
    private JSONObject reviewed(JSONObject member, JSONObject request) {
        JSONObject order = named(member, request);
        if (order == null || !"trade_finish".equals(order.getString("status"))) {
            return null;
        }
        for (Object item : order.getJSONArray("items")) {
            if (((JSONObject) item).getString("skuId").equals(request.getString("skuId"))) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    /** Reviews a finished order's goods: stars, text, anonymity and photos; the goods' reviews show it. */
    private JSONObject evaluate(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        JSONObject item = reviewed(member, request);
        if (item == null) {
            return Backend.fail("没有可评价的商品");
        }
        if (!"0".equals(item.getString("creditRateStatus") == null ? "0" : item.getString("creditRateStatus"))) {
            return Backend.fail("已经评价过了");
        }
        int stars = request.getIntValue("creditPoint");
        if (stars < 1 || stars > 5 || Member.empty(request.getString("content"))) {
            return Backend.fail("请填写评价内容和星级");
        }
        JSONObject review = new JSONObject();
        String name = member.getString("nickName");
        review.put("productId", item.getLongValue("productId"));
        review.put("skuId", item.getLongValue("skuId"));
        review.put("tid", named(member, request).getString("tid"));
        review.put("userId", member.getString("userId"));
        review.put("userName", "1".equals(request.getString("ifAnony")) ? name.charAt(0) + "**" : name);
        review.put("userLevel", member.getString("levelCode"));
        review.put("stars", stars);
        review.put("content", request.getString("content"));
        review.put("ifAnony", request.getString("ifAnony"));
        review.put("date", Orders.now());
        review.put("images", Backend.list(request, "urlImages"));
        backend.reviews.add(review);
        item.put("creditRateStatus", "1");
        return Backend.ok(new JSONObject());
    }

    private JSONObject review(JSONObject member, JSONObject request) {
        for (JSONObject review : backend.reviews) {
            if (member.getString("userId").equals(review.getString("userId")) && review.getString("skuId").equals(request.getString("skuId"))
                    && review.getString("tid").equals(request.getString("tid"))) {
                return review;
            }
        }
        return null;
    }

    /** The caller's review of an order's goods, with what was appended and the seller's replies. */
    private JSONObject evaluation(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        JSONObject item = reviewed(member, request);
        JSONObject review = review(member, request);
        if (item == null || review == null) {
            return Backend.fail("还没有评价");
        }
        JSONObject detail = new JSONObject();
        detail.put("tid", review.getString("tid"));
        detail.put("skuId", review.getString("skuId"));
        detail.put("skuName", item.getString("name"));
        detail.put("defaultImage", item.getString("image"));
        detail.put("buyAttr", Backend.attributes(item));
        detail.put("price", item.getLongValue("price"));
        detail.put("creditPoint", review.getIntValue("stars"));
        detail.put("content", review.getString("content"));
        detail.put("gmtCreate", review.getString("date"));
        detail.put("gmtTradeCreate", named(member, request).getString("orderDate"));
        detail.put("ifAnony", review.getString("ifAnony"));
        detail.put("ifShare", "0");
        detail.put("customerId", member.getString("userId"));
        detail.put("customerName", review.getString("userName"));
        detail.put("images", Backend.list(review, "images"));
        detail.put("appendContent", review.getString("appendContent"));
        detail.put("appendGmtCreate", review.getString("appendDate"));
        detail.put("showOrdersContent", review.getString("showOrdersContent"));
        JSONObject body = new JSONObject();
        body.put("evaluateDetail", detail);
        return Backend.ok(body);
    }

    /** Appends to a review once (text, photos optional), or later shows the order with photos. */
    private JSONObject append(JSONObject request, boolean show) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        JSONObject item = reviewed(member, request);
        JSONObject review = review(member, request);
        if (item == null || review == null) {
            return Backend.fail("还没有评价");
        }
        JSONArray images = Backend.list(request, "urlImages");
        if (show) {
            if (images.isEmpty()) {
                return Backend.fail("请上传图片");
            }
            review.put("showOrdersContent", request.getString("showOrdersContent"));
        } else {
            if (review.getString("appendContent") != null) {
                return Backend.fail("已经追加过评价了");
            }
            review.put("appendContent", request.getString("appendContent"));
            review.put("appendDate", Orders.now());
            item.put("creditRateStatus", "2");
        }
        Backend.array(review, "images").addAll(images);
        return Backend.ok(new JSONObject());
    }
}
