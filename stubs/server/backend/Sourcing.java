/*
 * Part of the stand-in backend (see Backend): sourcing. A dealer publishes a purchase request
 * (a form of goods wanted); the platform reviews it; suppliers sign up to supply each of its goods,
 * with goods of their own or, for a group purchase, at a supply price; the dealer then orders from
 * the offers. Each of the request's goods moves from sourcing to waiting for an order (once it has
 * offers) to finished (ordered) or closed.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class Sourcing {
    static final String SOURCING = "sourcing_goods", WAIT_TRADE = "wait_trade", FINISH = "sourcing_finish", CLOSE = "sourcing_close";

    private final Backend backend;

    Sourcing(Backend backend) {
        this.backend = backend;
    }

    void register() {
        backend.register("sourcing/getPriceUtilAndManagementCat.json", this::units);
        backend.register("sourcing/insertSourcing.json", this::insert);
        backend.register("sourcing/querySourcingList.json", this::forms);
        backend.register("sourcing/querySourcingById.json", this::form);
        backend.register("sourcing/repealSourcing.json", this::repeal);
        backend.register("sourcing/deleteSourcing.json", this::delete);
        backend.register("sourcing/sourcingGoods/sourcingGoodsListByStatus.json", this::goodsByStatus);
        backend.register("sourcing/deleteSourcingSku.json", this::deleteGoods);
        backend.register("sourcing/sourcingGoods/sourcingGoodsDetail.json", this::detail);
        backend.register("sourcing/app/sourcingDetail.json", this::detail);
        backend.register("sourcing/sourcingGoods/closeSourcingGoods.json", this::close);
        backend.register("sourcing/sourcingGoods/sourcingHistoryProgress.json", this::progress);
        backend.register("sourcing/sourcingGoods/sourcingWaitOrderAllSkuCartList.json", this::offers);
        backend.register("sourcing/app/sourcingSkuSignUpList.json", this::signUpList);
        backend.register("sourcing/app/merchantSkuList.json", this::merchantGoods);
        backend.register("sourcing/app/merchantSignUp.json", this::signUp);
        backend.register("sourcing/app/merchantJicaiSkuList.json", request -> jicai(request, null));
        backend.register("sourcing/app/merchantJicaiSignUp.json", this::jicaiSignUp);
        backend.register("sourcing/app/merchantNotShow.json", this::hide);
        backend.register("sourcing/app/signUpDetail.json", this::signUpDetail);
        backend.register("sourcing/app/jicaiSignUpDetail.json", request -> jicai(request, request.getString("signUpId")));
        backend.register("sourcing/app/cancelSignUp.json", request -> endSignUp(request, false));
        backend.register("sourcing/app/deleteSignUp.json", request -> endSignUp(request, true));
    }

    // ---- the forms and their goods

    JSONObject form(String formId) {
        for (JSONObject form : backend.sourcings) {
            if (form.getString("formId").equals(formId) && !form.getBooleanValue("deleted")) {
                return form;
            }
        }
        return null;
    }

    /** The caller's own form a request names (formId or sourcingOrderId), or null. */
    private JSONObject own(JSONObject member, JSONObject request) {
        JSONObject form = form(request.getString("formId") != null ? request.getString("formId") : request.getString("sourcingOrderId"));
        return form != null && form.getString("userId").equals(member.getString("userId")) ? form : null;
    }

    /** The goods (sourcing SKU) with this id, or null. */
    JSONObject goods(String skuId) {
        for (JSONObject form : backend.sourcings) {
            for (Object sku : form.getJSONArray("skus")) {
                if (((JSONObject) sku).getString("id").equals(skuId) && !((JSONObject) sku).getBooleanValue("deleted")) {
                    return (JSONObject) sku;
                }
            }
        }
        return null;
    }

    /** Where a reviewed form's goods stand: closed, ordered, with offers to order, or still sourcing. */
    String status(JSONObject sku) {
        if (sku.getString("closed") != null) {
            return CLOSE;
        }
        if (sku.getString("ordered") != null) {
            return FINISH;
        }
        return signUps(sku, true).isEmpty() ? SOURCING : WAIT_TRADE;
    }

    /** The sign-ups to supply these goods (only the live ones, or all). */
    List<JSONObject> signUps(JSONObject sku, boolean live) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (Object each : Backend.array(sku, "signUps")) {
            JSONObject signUp = (JSONObject) each;
            if (!signUp.getBooleanValue("deleted") && (!live || !signUp.getBooleanValue("cancelled"))) {
                found.add(signUp);
            }
        }
        return found;
    }

    private static void step(JSONObject form, String status, String detail) {
        JSONObject step = new JSONObject();
        step.put("planStatus", status);
        step.put("planDetail", detail);
        step.put("planMatter", detail);
        step.put("planDate", Orders.now());
        Backend.array(form, "history").add(step);
    }

    private JSONObject category(String code) {
        for (Object each : backend.catalog.getJSONArray("managementCategories")) {
            JSONObject category = (JSONObject) each;
            if (category.getString("catCode").equals(code) || category.getString("id").equals(code)) {
                return category;
            }
        }
        return null;
    }

    /** The platform reviews a form: approved, its goods go out to suppliers; else it is rejected. */
    void review(String formId, boolean approve, boolean groupPurchase, String reason) {
        JSONObject form = form(formId);
        if (!"WAIT_CHECK".equals(form.getString("status"))) {
            throw new IllegalStateException("form " + formId + " is " + form.getString("status"));
        }
        if (!approve) {
            form.put("status", "REJECT");
            step(form, "REJECT", "审核未通过: " + reason);
            return;
        }
        form.put("status", "PASS");
        step(form, "PASS", "审核通过, 开始寻源");
        for (Object each : form.getJSONArray("skus")) {
            JSONObject sku = (JSONObject) each;
            sku.put("isJicai", "0");
            JSONObject category = category(sku.getString("managementCategoryId"));
            for (Object product : backend.catalog.getJSONArray("products")) {
                if (groupPurchase && "Y".equals(((JSONObject) product).getString("isJicai")) && category != null
                        && category.getJSONArray("categories").contains(((JSONObject) product).getString("category"))) {
                    sku.put("isJicai", "1");
                    sku.put("jicaiSkuId", ((JSONObject) product).getJSONArray("skus").getJSONObject(0).getString("skuId"));
                }
            }
        }
    }

    /** The dealer's counters on the "my" tab: forms waiting for review, goods sourcing, goods with offers. */
    int count(JSONObject member, String counter) {
        int count = 0;
        for (JSONObject form : backend.sourcings) {
            if (!form.getString("userId").equals(member.getString("userId")) || form.getBooleanValue("deleted")) {
                continue;
            }
            if ("waitReview".equals(counter)) {
                count += "WAIT_CHECK".equals(form.getString("status")) ? 1 : 0;
            } else if ("PASS".equals(form.getString("status"))) {
                for (Object sku : form.getJSONArray("skus")) {
                    String status = status((JSONObject) sku);
                    count += ("waitSourcing".equals(counter) ? SOURCING : WAIT_TRADE).equals(status) ? 1 : 0;
                }
            }
        }
        return count;
    }

    // ---- the buyer: publishing and the audit lists

    /** What publishing needs: units, management categories, and the dealer's contact and address. */
    private JSONObject units(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        JSONObject body = new JSONObject();
        body.put("priceUnitList", backend.catalog.getJSONArray("priceUnits"));
        JSONArray categories = new JSONArray();
        for (Object each : backend.catalog.getJSONArray("managementCategories")) {
            JSONObject category = (JSONObject) ((JSONObject) each).clone();
            category.remove("categories");
            categories.add(category);
        }
        body.put("managementCategoryList", categories);
        body.put("memberAddressDto", Address.preferred(member));
        body.put("userName", member.getString("contanctName") != null ? member.getString("contanctName") : member.getString("nickName"));
        body.put("email", member.getString("contractEmail"));
        body.put("telePhone", member.getString("contractPhone"));
        body.put("mobilePhone", member.getString("contractMobile") != null ? member.getString("contractMobile") : member.getString("mobileNum"));
        return Backend.ok(body);
    }

    /**
     * Publishes a purchase request for review, or resubmits a changed one (formId) that was
     * rejected, repealed or not yet reviewed.
     */
    private JSONObject insert(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        if (!"dealer".equals(member.getString("userType"))) {
            return Backend.fail("只有企业会员可以发布寻购");
        }
        JSONArray skus = Backend.list(request, "skus");
        if (Member.empty(request.getString("title")) || skus.isEmpty()) {
            return Backend.fail("请填写寻购标题并添加寻购商品");
        }
        JSONObject address = Address.find(member, request.getString("addressId"));
        if (address == null) {
            return Backend.fail("收货地址不能为空");
        }
        JSONObject form;
        if (!Member.empty(request.getString("formId"))) {
            form = own(member, request);
            if (form == null || "PASS".equals(form.getString("status"))) {
                return Backend.fail("寻购单不能修改");
            }
            step(form, "WAIT_CHECK", "修改后重新提交");
        } else {
            form = new JSONObject();
            long id = backend.nextId();
            form.put("formId", String.valueOf(id));
            form.put("sourcingNo", "XG" + (100000 + id));
            form.put("userId", member.getString("userId"));
            form.put("gmtCreate", Orders.now());
            backend.sourcings.add(form);
            step(form, "WAIT_CHECK", "提交寻购, 等待审核");
        }
        for (String field : new String[]{"title", "contactName", "telePhone", "mobilePhone", "emall", "addressId", "budget", "sourcingShopEndTime"}) {
            form.put(field, request.getString(field));
        }
        form.put("address", address.clone());
        form.put("status", "WAIT_CHECK");
        JSONArray goods = new JSONArray();
        for (Object each : skus) {
            JSONObject given = (JSONObject) each;
            JSONObject sku = new JSONObject();
            sku.put("id", String.valueOf(backend.nextId()));
            sku.put("sourcingOrderId", form.getString("formId"));
            for (String field : new String[]{"skuName", "managementCategoryId", "managementCategoryName", "priceUnitId", "priceUnitName",
                    "describe", "specification", "uploadFile"}) {
                sku.put(field, given.getString(field));
            }
            sku.put("uploadFileList", Backend.list(given, "uploadFileList"));
            sku.put("sourcingShopNumber", given.getString("sourcingShopNumber"));
            sku.put("sourcingNumber", given.getLongValue("sourcingShopNumber"));
            sku.put("sourcingShopBudget", given.getString("sourcingShopBudget"));
            sku.put("sourcingBudget", given.getLongValue("sourcingShopBudget"));
            sku.put("sourcingEndTime", form.getString("sourcingShopEndTime"));
            sku.put("gmtCreate", form.getString("gmtCreate"));
            sku.put("isJicai", "0");
            goods.add(sku);
        }
        form.put("skus", goods);
        return Backend.ok(new JSONObject());
    }

    /** The dealer's forms in a review state (WAIT_CHECK, REJECT, REPEAL), newest first. */
    private JSONObject forms(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject form : backend.sourcings) {
            if (form.getString("userId").equals(member.getString("userId")) && !form.getBooleanValue("deleted")
                    && form.getString("status").equals(request.getString("status"))) {
                JSONObject row = new JSONObject();
                for (String field : new String[]{"formId", "status", "gmtCreate", "sourcingNo", "skus", "title"}) {
                    row.put(field, form.get(field));
                }
                rows.add(0, row);
            }
        }
        JSONObject body = new JSONObject();
        body.put("totalPage", OrderLists.pages(rows.size(), request.getIntValue("onePageCount")));
        body.put("sourcingList", OrderLists.page(rows, request.getIntValue("pageNo"), request.getIntValue("onePageCount")));
        return Backend.ok(body);
    }

    /** A form of the dealer's, its state as a code: 1 waiting for review, 2 approved, 3 rejected, 4 repealed. */
    private JSONObject form(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        JSONObject form = own(member, request);
        if (form == null) {
            return Backend.fail("寻购单不存在");
        }
        JSONObject body = (JSONObject) form.clone();
        body.remove("userId");
        body.put("status", String.valueOf(java.util.Arrays.asList("WAIT_CHECK", "PASS", "REJECT", "REPEAL").indexOf(form.getString("status")) + 1));
        return Backend.ok(body);
    }

    /** Withdraws a form still waiting for review, with a reason. */
    private JSONObject repeal(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        JSONObject form = own(member, request);
        if (form == null || !"WAIT_CHECK".equals(form.getString("status"))) {
            return Backend.fail("只能撤销待审核的寻购单");
        }
        if (Member.empty(request.getString("repealCause"))) {
            return Backend.fail("请选择撤销原因");
        }
        form.put("status", "REPEAL");
        form.put("repealCause", request.getString("repealCause"));
        form.put("moreInfo", request.getString("moreInfo"));
        step(form, "REPEAL", "撤销: " + request.getString("repealCause"));
        return Backend.ok(new JSONObject());
    }

    /** Deletes a rejected or repealed form. */
    private JSONObject delete(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        JSONObject form = own(member, request);
        if (form == null || "WAIT_CHECK".equals(form.getString("status")) || "PASS".equals(form.getString("status"))) {
            return Backend.fail("只能删除已驳回或已撤销的寻购单");
        }
        form.put("deleted", true);
        return Backend.ok(new JSONObject());
    }

    // ---- the buyer: sourcing progress and ordering

    private JSONObject shown(JSONObject sku) {
        JSONObject row = (JSONObject) sku.clone();
        row.remove("signUps");
        row.remove("hiddenBy");
        row.put("sourcingGoodsStatus", status(sku));
        return row;
    }

    /** The dealer's reviewed forms with their goods in a state (sourcing_finish also holds closed ones). */
    private JSONObject goodsByStatus(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        String wanted = request.getString("status");
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject form : backend.sourcings) {
            if (!form.getString("userId").equals(member.getString("userId")) || !"PASS".equals(form.getString("status"))) {
                continue;
            }
            JSONArray skus = new JSONArray();
            for (Object each : form.getJSONArray("skus")) {
                JSONObject sku = (JSONObject) each;
                String status = status(sku);
                if (!sku.getBooleanValue("deleted") && (status.equals(wanted) || FINISH.equals(wanted) && CLOSE.equals(status))) {
                    skus.add(shown(sku));
                }
            }
            if (!skus.isEmpty()) {
                JSONObject row = new JSONObject();
                row.put("id", form.getString("formId"));
                row.put("sourcingNo", form.getString("sourcingNo"));
                row.put("status", wanted);
                row.put("skus", skus);
                rows.add(0, row);
            }
        }
        JSONObject body = new JSONObject();
        body.put("totalPage", OrderLists.pages(rows.size(), request.getIntValue("onePageCount")));
        body.put("sourcingList", OrderLists.page(rows, request.getIntValue("pageNo"), request.getIntValue("onePageCount")));
        return Backend.ok(body);
    }

    /** The goods a request names, if they belong to the caller's form. */
    private JSONObject ownGoods(JSONObject member, JSONObject request) {
        JSONObject sku = goods(request.getString("sourcingSkuId"));
        return sku != null && form(sku.getString("sourcingOrderId")).getString("userId").equals(member.getString("userId")) ? sku : null;
    }

    private JSONObject deleteGoods(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        JSONObject sku = ownGoods(member, request);
        if (sku == null || !FINISH.equals(status(sku)) && !CLOSE.equals(status(sku))) {
            return Backend.fail("只能删除已完成或已取消的寻购商品");
        }
        sku.put("deleted", true);
        return Backend.ok(new JSONObject());
    }

    private JSONObject close(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        JSONObject sku = ownGoods(member, request);
        if (sku == null || FINISH.equals(status(sku)) || CLOSE.equals(status(sku))) {
            return Backend.fail("该寻购商品不能取消");
        }
        sku.put("closed", Orders.now());
        step(form(sku.getString("sourcingOrderId")), CLOSE, "取消寻购: " + sku.getString("skuName"));
        return Backend.ok(new JSONObject());
    }

    /** A reviewed form with its goods, for the buyer or a supplier looking at what is wanted. */
    private JSONObject detail(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        JSONObject form = form(request.getString("formId") != null ? request.getString("formId") : request.getString("sourcingOrderId"));
        if (form == null || !"PASS".equals(form.getString("status")) && !form.getString("userId").equals(member.getString("userId"))) {
            return Backend.fail("寻购单不存在");
        }
        JSONArray skus = new JSONArray();
        for (Object sku : form.getJSONArray("skus")) {
            if (!((JSONObject) sku).getBooleanValue("deleted")) {
                skus.add(shown((JSONObject) sku));
            }
        }
        JSONObject body = new JSONObject();
        for (String field : new String[]{"title", "budget", "contactName", "telePhone", "mobilePhone", "emall", "address"}) {
            body.put(field, form.get(field));
        }
        body.put("id", form.getString("formId"));
        body.put("addressId", form.getIntValue("addressId"));
        body.put("sourcingEndTime", form.getString("sourcingShopEndTime"));
        body.put("skus", skus);
        return Backend.ok(body);
    }

    /** The goods offered for a sourcing SKU, each with the number wanted: what ordering buys. */
    List<JSONObject> offered(JSONObject sku) {
        List<JSONObject> goods = new ArrayList<JSONObject>();
        for (JSONObject signUp : signUps(sku, true)) {
            for (Object id : Backend.list(signUp, "linkSkuIds")) {
                JSONObject product = backend.productOfSku(Long.parseLong(String.valueOf(id)));
                JSONObject catalogSku = Backend.sku(product, Long.parseLong(String.valueOf(id)));
                JSONObject offer = new JSONObject();
                offer.put("skuId", catalogSku.getLongValue("skuId"));
                offer.put("linkSkuId", catalogSku.getString("skuId"));
                offer.put("linkProductId", product.getString("id"));
                offer.put("productId", product.getString("id"));
                offer.put("skuName", product.getString("name"));
                offer.put("defaultImage", product.getString("image"));
                offer.put("discountPrice", String.valueOf(signUp.containsKey("supplyPrice") ? signUp.getLongValue("supplyPrice") : catalogSku.getLongValue("price")));
                offer.put("regionPrice", catalogSku.getString("price"));
                offer.put("saleState", Goods.saleState(product));
                offer.put("shopId", "1");
                offer.put("buyAttriMap", catalogSku.getJSONObject("attrs"));
                offer.put("isJicai", "Y".equals(product.getString("isJicai")) ? "1" : "0");
                offer.put("buyNumber", sku.getIntValue("sourcingNumber"));
                offer.put("stockAmount", catalogSku.getIntValue("stock"));
                offer.put("tieredPriceList", Backend.list(catalogSku, "tiered"));
                offer.put("signUpId", signUp.getString("signUpId"));
                goods.add(offer);
            }
        }
        return goods;
    }

    private JSONObject offerRow(JSONObject sku) {
        JSONObject row = new JSONObject();
        for (String field : new String[]{"id", "skuName", "specification", "sourcingNumber", "sourcingEndTime", "sourcingOrderId"}) {
            row.put(field, sku.get(field));
        }
        row.put("isContinueSourcing", SOURCING.equals(status(sku)) || WAIT_TRADE.equals(status(sku)) ? "Y" : "N");
        row.put("sourcingOrderSkuCartGoodsInfoList", offered(sku));
        return row;
    }

    /** A form's history, and its goods with what suppliers offered. */
    private JSONObject progress(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        JSONObject form = own(member, request);
        if (form == null) {
            return Backend.fail("寻购单不存在");
        }
        JSONArray skus = new JSONArray();
        for (Object sku : form.getJSONArray("skus")) {
            if (Member.empty(request.getString("sourcingSkuId")) || ((JSONObject) sku).getString("id").equals(request.getString("sourcingSkuId"))) {
                skus.add(offerRow((JSONObject) sku));
            }
        }
        JSONObject body = new JSONObject();
        body.put("history", form.getJSONArray("history"));
        body.put("sourcingOrderSkuList", skus);
        return Backend.ok(body);
    }

    /** The offers for the chosen goods of a form that wait for an order. */
    private JSONObject offers(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        JSONObject form = own(member, request);
        if (form == null) {
            return Backend.fail("寻购单不存在");
        }
        JSONArray rows = new JSONArray();
        for (Object id : Backend.list(request, "sourcingOrderSkuIds")) {
            JSONObject sku = goods(String.valueOf(id));
            if (sku != null && WAIT_TRADE.equals(status(sku))) {
                rows.add(offerRow(sku));
            }
        }
        if (rows.isEmpty()) {
            return Backend.fail("没有可下单的商品");
        }
        JSONObject body = new JSONObject();
        body.put("sourcingOrderSkuList", rows);
        return Backend.ok(body);
    }

    /**
     * The member's sourced goods waiting for an order whose offers hold these catalogue SKUs, as
     * lines to buy (the number the form wants, at the offered price).
     */
    List<JSONObject[]> sourcingCart(JSONObject member, List<String> skuIds) {
        List<JSONObject[]> lines = new ArrayList<JSONObject[]>();
        for (JSONObject form : backend.sourcings) {
            if (!form.getString("userId").equals(member.getString("userId")) || !"PASS".equals(form.getString("status"))) {
                continue;
            }
            for (Object each : form.getJSONArray("skus")) {
                JSONObject sku = (JSONObject) each;
                if (!WAIT_TRADE.equals(status(sku))) {
                    continue;
                }
                for (JSONObject offer : offered(sku)) {
                    if (skuIds.contains(offer.getString("linkSkuId"))) {
                        lines.add(new JSONObject[]{sku, offer});
                    }
                }
            }
        }
        return lines;
    }

    /** Ordering finishes the goods' sourcing. */
    void ordered(JSONObject sku, String tid) {
        sku.put("ordered", tid);
        step(form(sku.getString("sourcingOrderId")), FINISH, "已下单: " + sku.getString("skuName") + ", 订单 " + tid);
    }

    // ---- the supplier

    /** A sourcing SKU as the supplier lists show it, with this supplier's sign-up if any. */
    private JSONObject forSupplier(JSONObject sku, JSONObject signUp) {
        JSONObject row = shown(sku);
        row.put("sourcingNumber", sku.getLongValue("sourcingNumber"));
        row.put("signUpId", signUp == null ? null : signUp.getString("signUpId"));
        row.put("isCancel", signUp != null && signUp.getBooleanValue("cancelled") ? "Y" : "N");
        row.put("isFinish", FINISH.equals(status(sku)) || CLOSE.equals(status(sku)) ? "Y" : "N");
        return row;
    }

    private JSONObject signUpOf(JSONObject sku, JSONObject member) {
        for (JSONObject signUp : signUps(sku, false)) {
            if (signUp.getString("userId").equals(member.getString("userId"))) {
                return signUp;
            }
        }
        return null;
    }

    /**
     * Goods open for sign-up (status "0": still sourcing, not the supplier's own request, not
     * hidden, not signed up yet) or the goods the supplier signed up for ("1").
     */
    private JSONObject signUpList(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        boolean signed = "1".equals(request.getString("status"));
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject form : backend.sourcings) {
            if (!"PASS".equals(form.getString("status")) || form.getString("userId").equals(member.getString("userId"))) {
                continue;
            }
            JSONArray skus = new JSONArray();
            for (Object each : form.getJSONArray("skus")) {
                JSONObject sku = (JSONObject) each;
                JSONObject signUp = signUpOf(sku, member);
                boolean open = (SOURCING.equals(status(sku)) || WAIT_TRADE.equals(status(sku))) && !sku.getBooleanValue("deleted")
                        && !Backend.list(sku, "hiddenBy").contains(member.getString("userId"));
                if (signed ? signUp != null : open && signUp == null) {
                    skus.add(forSupplier(sku, signUp));
                }
            }
            if (!skus.isEmpty()) {
                JSONObject row = new JSONObject();
                row.put("id", form.getString("formId"));
                row.put("sourcingNo", form.getString("sourcingNo"));
                row.put("status", request.getString("status"));
                row.put("skus", skus);
                rows.add(0, row);
            }
        }
        JSONObject body = new JSONObject();
        body.put("totalPage", String.valueOf(OrderLists.pages(rows.size(), request.getIntValue("onePageCount"))));
        body.put("sourcingList", OrderLists.page(rows, request.getIntValue("pageNo"), request.getIntValue("onePageCount")));
        return Backend.ok(body);
    }

    /** Goods open to this supplier, or null. */
    private JSONObject open(JSONObject member, JSONObject request) {
        JSONObject sku = goods(request.getString("sourcingSkuId"));
        if (sku == null || form(sku.getString("sourcingOrderId")).getString("userId").equals(member.getString("userId"))
                || !SOURCING.equals(status(sku)) && !WAIT_TRADE.equals(status(sku))) {
            return null;
        }
        return sku;
    }

    /** A catalogue SKU as a supplier's goods to offer. */
    private static JSONObject merchantSku(JSONObject product, JSONObject sku) {
        JSONObject row = new JSONObject();
        row.put("id", sku.getString("skuId"));
        row.put("image", product.getString("image"));
        row.put("skuName", product.getString("name"));
        row.put("specification", Backend.attributes(sku));
        row.put("price", sku.getString("price"));
        row.put("stockNum", sku.getString("stock"));
        row.put("stockUnitName", "件");
        return row;
    }

    private JSONObject sourcingSku(JSONObject sku) {
        JSONObject row = forSupplier(sku, null);
        row.put("sourcingSkuName", sku.getString("skuName"));
        row.put("sourcingNumberUnitName", sku.getString("priceUnitName"));
        if (!Backend.list(sku, "uploadFileList").isEmpty()) { // the sign-up screens read the photos joined by commas
            row.put("uploadFile", String.join(",", Backend.list(sku, "uploadFileList").toJavaList(String.class)));
        }
        return row;
    }

    /** The supplier's goods that fit the wanted goods' management category, to choose from. */
    private JSONObject merchantGoods(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        JSONObject sku = open(member, request);
        if (sku == null) {
            return Backend.fail("该寻购商品已不能报名");
        }
        JSONObject category = category(sku.getString("managementCategoryId"));
        JSONArray goods = new JSONArray();
        for (Object each : backend.catalog.getJSONArray("products")) {
            JSONObject product = (JSONObject) each;
            if (category != null && category.getJSONArray("categories").contains(product.getString("category"))
                    && !"N".equals(Goods.saleState(product))) {
                for (Object catalogSku : product.getJSONArray("skus")) {
                    goods.add(merchantSku(product, (JSONObject) catalogSku));
                }
            }
        }
        JSONObject body = new JSONObject();
        body.put("merchantSkuList", goods);
        body.put("sourcingOrderSku", sourcingSku(sku));
        body.put("address", form(sku.getString("sourcingOrderId")).get("address"));
        return Backend.ok(body);
    }

    private JSONObject newSignUp(JSONObject member, JSONObject sku) {
        JSONObject signUp = new JSONObject();
        signUp.put("signUpId", String.valueOf(backend.nextId()));
        signUp.put("userId", member.getString("userId"));
        signUp.put("dealerName", member.getString("dealerName") != null ? member.getString("dealerName") : member.getString("nickName"));
        signUp.put("gmtCreate", Orders.now());
        Backend.array(sku, "signUps").add(signUp);
        step(form(sku.getString("sourcingOrderId")), WAIT_TRADE, signUp.getString("dealerName") + " 报名供应 " + sku.getString("skuName"));
        return signUp;
    }

    /** Signs up to supply goods with some of the supplier's own SKUs. */
    private JSONObject signUp(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        JSONObject sku = open(member, request);
        if (sku == null || signUpOf(sku, member) != null) {
            return Backend.fail("该寻购商品已不能报名");
        }
        JSONArray chosen = Backend.list(request, "linkSkuIds");
        if (chosen.isEmpty()) {
            return Backend.fail("请选择报名的商品");
        }
        for (Object id : chosen) {
            if (backend.productOfSku(Long.parseLong(String.valueOf(id))) == null) {
                return Backend.fail("商品不存在");
            }
        }
        newSignUp(member, sku).put("linkSkuIds", chosen);
        return Backend.ok(new JSONObject());
    }

    /** Group-purchase goods to supply: the platform's SKU, and the supplier's sign-up terms if any. */
    private JSONObject jicai(JSONObject request, String signUpId) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        JSONObject sku = goods(request.getString("sourcingSkuId"));
        if (sku == null || !"1".equals(sku.getString("isJicai"))) {
            return Backend.fail("不是集采寻购商品");
        }
        JSONObject signUp = signUpOf(sku, member);
        if (signUpId != null && (signUp == null || !signUp.getString("signUpId").equals(signUpId))) {
            return Backend.fail("报名不存在");
        }
        JSONObject product = backend.productOfSku(sku.getLongValue("jicaiSkuId"));
        JSONObject catalogSku = Backend.sku(product, sku.getLongValue("jicaiSkuId"));
        JSONObject dto = new JSONObject();
        dto.put("id", catalogSku.getString("skuId"));
        dto.put("image", product.getString("image"));
        dto.put("skuName", product.getString("name"));
        dto.put("specification", Backend.attributes(catalogSku));
        dto.put("skuNum", sku.getString("sourcingNumber"));
        dto.put("managementCategoryName", sku.getString("managementCategoryName"));
        JSONObject terms = new JSONObject();
        terms.put("transTempMap", backend.catalog.getJSONObject("freightTemplates"));
        terms.put("dealerName", member.getString("dealerName"));
        if (signUp != null) {
            for (String field : new String[]{"supplyPrice", "stockAmount", "stockWarnAmount", "transTempId", "transBy"}) {
                terms.put(field, signUp.get(field));
            }
            terms.put("supplyPrice", signUp.getLongValue("supplyPrice") / 100); // in yuan: the form sends it back times 100
            terms.put("transTemp", backend.catalog.getJSONObject("freightTemplates").getString(signUp.getString("transTempId")));
            terms.put("merchantAddress", signUp.getJSONObject("address"));
        } else {
            // no terms yet: the form shows these as they are and reads the address in any case
            terms.put("supplyPrice", 0);
            terms.put("stockAmount", 0);
            terms.put("stockWarnAmount", 0);
            terms.put("merchantAddress", address(member.getString("province"), member.getString("city"), member.getString("district"),
                    member.getString("companyAddr")));
        }
        JSONObject body = new JSONObject();
        body.put("jicaiDto", dto);
        body.put("jicaiMerchantMessage", terms);
        body.put("sourcingOrderSku", sourcingSku(sku));
        body.put("address", form(sku.getString("sourcingOrderId")).get("address"));
        body.put("signUpId", signUp == null ? null : signUp.getString("signUpId"));
        body.put("isFinish", FINISH.equals(status(sku)) || CLOSE.equals(status(sku)) ? "Y" : "N");
        body.put("isSuccess", signUp == null ? null : FINISH.equals(status(sku)) ? "Y" : "W");
        return Backend.ok(body);
    }

    /**
     * Signs up to supply group-purchase goods: supply price (cents), stock, free shipping (transBy
     * "Y") or a freight template, and where it ships from.
     */
    private JSONObject jicaiSignUp(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        JSONObject sku = open(member, request);
        if (sku == null || !"1".equals(sku.getString("isJicai")) || signUpOf(sku, member) != null) {
            return Backend.fail("该寻购商品已不能报名");
        }
        if (request.getLongValue("supplyPrice") <= 0 || request.getLongValue("stockAmount") < sku.getLongValue("sourcingNumber")) {
            return Backend.fail("请填写供货价, 库存不能少于采购数量");
        }
        if (!"Y".equals(request.getString("transBy")) && !backend.catalog.getJSONObject("freightTemplates").containsKey(request.getString("transTempId"))) {
            return Backend.fail("请选择运费模板");
        }
        JSONObject signUp = newSignUp(member, sku);
        for (String field : new String[]{"supplyPrice", "stockAmount", "stockWarnAmount", "transBy", "transTempId"}) {
            signUp.put(field, request.get(field));
        }
        signUp.put("address", address(request.getString("province"), request.getString("city"), request.getString("district"),
                request.getString("address")));
        JSONArray offered = new JSONArray();
        offered.add(sku.getString("jicaiSkuId"));
        signUp.put("linkSkuIds", offered);
        return jicai(request, signUp.getString("signUpId"));
    }

    /** Where a supplier ships from, as the sign-up screens read it: the region codes, their names and the street. */
    private JSONObject address(String province, String city, String district, String street) {
        JSONObject address = new JSONObject();
        address.put("province", province);
        address.put("city", city);
        address.put("district", district);
        address.put("address", street);
        address.put("provinceAbbName", backend.member.areaName(province));
        address.put("cityAbbName", backend.member.areaName(city));
        address.put("districtAbbName", backend.member.areaName(district));
        return address;
    }

    /** Hides goods from this supplier's list of goods open for sign-up. */
    private JSONObject hide(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        JSONObject sku = goods(request.getString("sourcingSkuId"));
        if (sku == null) {
            return Backend.fail("寻购商品不存在");
        }
        Backend.array(sku, "hiddenBy").add(member.getString("userId"));
        return Backend.ok(new JSONObject());
    }

    private JSONObject signUpDetail(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        JSONObject sku = goods(request.getString("sourcingSkuId"));
        JSONObject signUp = sku == null ? null : signUpOf(sku, member);
        if (signUp == null) {
            return Backend.fail("报名不存在");
        }
        JSONArray goods = new JSONArray();
        for (Object id : Backend.list(signUp, "linkSkuIds")) {
            JSONObject product = backend.productOfSku(Long.parseLong(String.valueOf(id)));
            goods.add(merchantSku(product, Backend.sku(product, Long.parseLong(String.valueOf(id)))));
        }
        JSONObject body = new JSONObject();
        body.put("signUpSkuList", goods);
        body.put("sourcingOrderSku", sourcingSku(sku));
        body.put("address", form(sku.getString("sourcingOrderId")).get("address"));
        body.put("signUpId", signUp.getString("signUpId"));
        body.put("isFinish", FINISH.equals(status(sku)) || CLOSE.equals(status(sku)) ? "Y" : "N");
        body.put("isSuccess", FINISH.equals(status(sku)) ? "Y" : CLOSE.equals(status(sku)) ? "N" : "W");
        return Backend.ok(body);
    }

    /** Cancels the supplier's sign-up while the goods are not yet ordered; or deletes a cancelled or ended one. */
    private JSONObject endSignUp(JSONObject request, boolean delete) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        JSONObject sku = goods(request.getString("sourcingSkuId"));
        JSONObject signUp = sku == null ? null : signUpOf(sku, member);
        if (signUp == null || !signUp.getString("signUpId").equals(request.getString("signUpId"))) {
            return Backend.fail("报名不存在");
        }
        boolean ended = signUp.getBooleanValue("cancelled") || FINISH.equals(status(sku)) || CLOSE.equals(status(sku));
        if (delete ? !ended : ended) {
            return Backend.fail(delete ? "请先取消报名" : "报名已结束");
        }
        signUp.put(delete ? "deleted" : "cancelled", true);
        return Backend.ok(new JSONObject());
    }
}
