/* Part of the stand-in backend (see Backend): returns and exchanges of finished orders, and their progress. */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class Refunds {
    /** The states a return goes through, and the words the app shows for them. */
    private static final String[][] STATES = {
            {"wait_seller_agree", "等待商家处理"}, {"refund_success", "退款成功"}, {"seller_refuse", "商家拒绝"}};

    private final Backend backend;

    Refunds(Backend backend) {
        this.backend = backend;
    }

    void register() {
        backend.register("refund/tradeRefundFirst.json", this::first);
        backend.register("refund/tradeRefundApply.json", this::apply);
        backend.register("refund/tradeRefundSubmit.json", this::submit);
        backend.register("refund/tradeRefundSearchList.json", this::searchList);
        backend.register("refund/tradeRefundDetail.json", this::detail);
        backend.register("refund/tradeSchedule.json", this::schedule);
    }

    private static JSONObject stateNames() {
        JSONObject names = new JSONObject(true);
        for (String[] state : STATES) {
            names.put(state[0], state[1]);
        }
        return names;
    }

    /** The caller's finished order with this tid that has no return yet, or null. */
    private JSONObject returnable(JSONObject member, String tid) {
        JSONObject order = tid == null ? null : backend.order(tid);
        if (order == null || !order.getString("userId").equals(member.getString("userId"))
                || !"trade_finish".equals(order.getString("status")) || order.getString("refundId") != null) {
            return null;
        }
        return order;
    }

    /** What a return of an order starts from: the buyer, the goods and the reasons to choose. */
    private JSONObject first(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        JSONObject order = returnable(member, request.getString("tid"));
        if (order == null) {
            return Backend.fail("该订单不能申请售后");
        }
        JSONArray goods = new JSONArray();
        for (Object each : order.getJSONArray("items")) {
            JSONObject item = (JSONObject) each;
            JSONObject line = new JSONObject();
            line.put("orderId", Long.parseLong(order.getString("tid")));
            line.put("linkSkuId", item.getString("skuId"));
            line.put("linkProductId", item.getString("productId"));
            line.put("skuName", item.getString("name"));
            line.put("imgUrl", item.getString("image"));
            line.put("buyAttr", Backend.attributes(item));
            line.put("buyNumber", item.getIntValue("number"));
            line.put("price", item.getLongValue("price"));
            line.put("money", item.getLongValue("price") * item.getLongValue("number"));
            goods.add(line);
        }
        JSONObject reasons = new JSONObject(true);
        reasons.put("1", "质量问题");
        reasons.put("2", "商品与描述不符");
        reasons.put("3", "发错货");
        reasons.put("4", "不想要了");
        JSONObject body = new JSONObject();
        body.put("memberName", order.getJSONObject("address").getString("contextName"));
        body.put("memberPhone", order.getJSONObject("address").getString("mobile"));
        body.put("orderListAppList", goods);
        body.put("refundReasonMap", reasons);
        return Backend.ok(body);
    }

    /**
     * What returning the goods gives back (each line's refundNumber): the goods' price less the tier difference,
     * since the goods kept may fall to a dearer tier than the one the order was priced at.
     */
    private JSONObject refund(JSONArray lines) {
        long number = 0, ladder = 0, back = 0;
        for (Object each : lines) {
            JSONObject line = (JSONObject) each;
            if (line.getIntValue("refundNumber") < 1) {
                continue;
            }
            int refund = Math.min(line.getIntValue("refundNumber"), line.getIntValue("buyNumber"));
            long skuId = line.getLongValue("linkSkuId");
            JSONObject order = backend.order(line.getString("orderId"));
            long paid = 0;
            for (Object item : order.getJSONArray("items")) {
                paid = ((JSONObject) item).getLongValue("skuId") == skuId ? ((JSONObject) item).getLongValue("price") : paid;
            }
            int kept = line.getIntValue("buyNumber") - refund;
            long keptPrice = kept == 0 ? paid : backend.checkout.unitPrice(Backend.sku(backend.productOfSku(skuId), skuId), kept, null);
            long difference = Math.max(0, keptPrice - paid) * kept;
            number += refund;
            ladder += difference;
            back += paid * refund - difference;
        }
        JSONObject sums = new JSONObject();
        sums.put("sumRefundNumber", number);
        sums.put("sumLadderMoney", ladder);
        sums.put("sumReturnMoney", back);
        return sums;
    }

    private JSONObject apply(JSONObject request) {
        if (backend.member(request) == null) {
            return Backend.notLoggedIn();
        }
        return Backend.ok(refund(Backend.list(request, "orderApp")));
    }

    /** Asks for a return: the goods, the reason, the contact and photos; the seller is to handle it. */
    private JSONObject submit(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        JSONObject order = returnable(member, request.getString("tid"));
        if (order == null) {
            return Backend.fail("该订单不能申请售后");
        }
        JSONObject sums = refund(Backend.list(request, "orderApp"));
        if (sums.getLongValue("sumRefundNumber") == 0) {
            return Backend.fail("请选择退货商品!");
        }
        if (Member.empty(request.getString("refundReasonCd"))) {
            return Backend.fail("请选择退货原因");
        }
        JSONObject refund = new JSONObject();
        refund.put("refundId", "R" + backend.nextId());
        refund.put("tid", order.getString("tid"));
        refund.put("userId", member.getString("userId"));
        refund.put("status", STATES[0][0]);
        refund.put("gmtCreate", Orders.now());
        for (String field : new String[]{"refundBuyerName", "refundBuyerPhone", "refundReasonCd", "refundRemark", "hasInvoice", "applyShippingAmount"}) {
            refund.put(field, request.getString(field));
        }
        refund.put("goodsNumber", sums.getLongValue("sumRefundNumber"));
        refund.put("ladderMoneySum", sums.getLongValue("sumLadderMoney"));
        refund.put("goodsAmount", sums.getLongValue("sumReturnMoney"));
        JSONArray files = new JSONArray();
        for (String field : new String[]{"refFileUrl", "refFileUrl2", "refFileUrl3", "refFileUrl4", "refFileUrl5"}) {
            if (!Member.empty(request.getString(field))) {
                files.add(request.getString(field));
            }
        }
        refund.put("refFileUrl", files);
        JSONArray goods = new JSONArray();
        for (Object each : Backend.list(request, "orderApp")) {
            JSONObject line = (JSONObject) each;
            if (line.getIntValue("refundNumber") > 0) {
                goods.add(line);
            }
        }
        refund.put("orderApp", goods);
        step(refund, "买家申请退货, 等待商家处理");
        backend.refunds.add(refund);
        order.put("refundId", refund.getString("refundId"));
        return Backend.ok(new JSONObject());
    }

    static void step(JSONObject refund, String operate) {
        JSONObject step = new JSONObject();
        step.put("operate", operate);
        step.put("gmtCreate", Orders.now());
        Backend.array(refund, "schedule").add(step);
    }

    /** The goods of a return as its lists and detail show them. */
    private JSONArray goods(JSONObject refund) {
        JSONArray rows = new JSONArray();
        JSONObject order = backend.order(refund.getString("tid"));
        for (Object each : refund.getJSONArray("orderApp")) {
            JSONObject line = (JSONObject) each;
            for (Object item : order.getJSONArray("items")) {
                JSONObject bought = (JSONObject) item;
                if (bought.getString("skuId").equals(line.getString("linkSkuId"))) {
                    JSONObject row = new JSONObject();
                    row.put("refundOrderId", refund.getString("tid"));
                    row.put("productId", bought.getString("productId"));
                    row.put("skuName", bought.getString("name"));
                    row.put("imgUrl", bought.getString("image"));
                    row.put("buyAttr", Backend.attributes(bought));
                    row.put("price", bought.getString("price"));
                    row.put("refundNumber", line.getString("refundNumber"));
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /** The caller's returns still being handled ("notfinsh") or handled ("finsh"), newest first. */
    private JSONObject searchList(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        boolean finished = "finsh".equals(request.getString("status"));
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject refund : backend.refunds) {
            if (refund.getString("userId").equals(member.getString("userId"))
                    && finished == !STATES[0][0].equals(refund.getString("status"))) {
                JSONObject row = new JSONObject();
                row.put("refundId", refund.getString("refundId"));
                row.put("status", refund.getString("status"));
                row.put("gmtCreate", refund.getString("gmtCreate"));
                row.put("refundOrderAppResp", goods(refund));
                rows.add(0, row);
            }
        }
        JSONObject body = new JSONObject();
        body.put("respCode", "OK");
        body.put("respShow", "");
        body.put("maxPage", OrderLists.pages(rows.size(), request.getIntValue("onePageCount")));
        body.put("refundListResp", OrderLists.page(rows, request.getIntValue("pageNo"), request.getIntValue("onePageCount")));
        body.put("enumRefundStatusMap", stateNames());
        return Backend.ok(body);
    }

    /** The caller's return a refund id names, or the return of the order a tid names. */
    private JSONObject named(JSONObject member, String id) {
        for (JSONObject refund : backend.refunds) {
            if (refund.getString("userId").equals(member.getString("userId"))
                    && (refund.getString("refundId").equals(id) || refund.getString("tid").equals(id))) {
                return refund;
            }
        }
        return null;
    }

    private JSONObject detail(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        JSONObject refund = named(member, request.getString("refundId"));
        if (refund == null) {
            return Backend.fail("售后申请不存在");
        }
        JSONObject body = new JSONObject();
        for (String field : new String[]{"refundId", "status", "refundReasonCd", "refundRemark", "refundBuyerName", "refundBuyerPhone",
                "goodsNumber", "goodsAmount", "ladderMoneySum", "hasInvoice", "applyShippingAmount", "refFileUrl"}) {
            body.put(field, refund.get(field));
        }
        body.put("orderApp", goods(refund));
        return Backend.ok(body);
    }

    /** A return's progress: its state, each step so far, and where the seller wants the goods sent. */
    private JSONObject schedule(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        JSONObject refund = named(member, request.getString("refundId"));
        if (refund == null) {
            return Backend.fail("售后申请不存在");
        }
        JSONObject body = new JSONObject();
        body.put("refundId", refund.getString("refundId"));
        body.put("status", refund.getString("status"));
        body.put("enumRefundStatus", stateNames());
        body.put("scheduleDetailList", refund.getJSONArray("schedule"));
        JSONObject seller = new JSONObject();
        seller.put("receivePerson", "示例商城售后部");
        seller.put("receivePhone", "4008001234");
        seller.put("receiveAddress", "广东省深圳市南山区科技园售后中心");
        body.put("sellerMessage", seller);
        if (refund.getString("refuseReason") != null) {
            JSONObject refused = new JSONObject();
            refused.put("refuseReason", refund.getString("refuseReason"));
            body.put("sellerRefuseMessage", refused);
        }
        return Backend.ok(body);
    }
}
