/* Part of the stand-in backend (see Backend): the shopping carts of members and guests. */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class Cart {
    private final Backend backend;

    Cart(Backend backend) {
        this.backend = backend;
    }

    void register() {
        backend.register("cart/shoppingCartList.json", this::shoppingCartList);
        backend.register("cart/addShoppingCart.json", this::addShoppingCart);
        backend.register("cart/updateShopCartInfo.json", this::updateShopCartInfo);
    }

    /** The cart's lines, each with what the catalogue says of its SKU now. */
    private JSONObject shoppingCartList(JSONObject request) {
        JSONObject member = backend.member(request);
        JSONArray lines = new JSONArray();
        for (JSONObject line : lines(request)) {
            long skuId = line.getLongValue("skuId");
            JSONObject product = backend.productOfSku(skuId);
            JSONObject sku = Backend.sku(product, skuId);
            JSONObject shown = new JSONObject();
            shown.put("id", line.getLongValue("id"));
            shown.put("skuId", skuId);
            shown.put("productId", product.getLongValue("id"));
            shown.put("shopId", "1");
            shown.put("skuName", product.getString("name"));
            shown.put("defaultImage", product.getString("image"));
            shown.put("buyAttribute", sku.getJSONObject("attrs"));
            shown.put("price", sku.getLongValue("price"));
            shown.put("discountPrice", backend.checkout.unitPrice(sku, line.getLongValue("buyNumber"), member));
            shown.put("tieredPriceList", Backend.list(sku, "tiered"));
            shown.put("buyNumber", line.getIntValue("buyNumber"));
            shown.put("stockAmount", sku.getIntValue("stock"));
            shown.put("saleState", Goods.saleState(product));
            shown.put("isDeleted", "N");
            shown.put("isJicai", "Y".equals(product.getString("isJicai")) ? "1" : "0");
            shown.put("mallType", product.getString("mallType"));
            lines.add(shown);
        }
        JSONObject body = new JSONObject();
        body.put("cartOrders", lines.size());
        body.put("shoppingCartList", lines);
        return Backend.ok(body);
    }

    /** Puts a number of a SKU into the caller's cart, onto its line when it has one. */
    private JSONObject addShoppingCart(JSONObject request) {
        long skuId = request.getLongValue("skuId");
        JSONObject product = backend.productOfSku(skuId);
        if (product == null) {
            return Backend.fail("商品不存在");
        }
        if ("N".equals(Goods.saleState(product))) {
            return Backend.fail("此商品已下架");
        }
        int number = request.getIntValue("buyNum");
        if (number < 1) {
            return Backend.fail("请输入正确的购买数量");
        }
        List<JSONObject> lines = lines(request);
        JSONObject line = null;
        for (JSONObject each : lines) {
            line = each.getLongValue("skuId") == skuId ? each : line;
        }
        int wanted = number + (line == null ? 0 : line.getIntValue("buyNumber"));
        if (wanted > Backend.sku(product, skuId).getIntValue("stock")) {
            return Backend.fail("库存不足");
        }
        if (line == null) {
            line = new JSONObject();
            line.put("id", backend.nextId());
            line.put("skuId", skuId);
            lines.add(line);
        }
        line.put("buyNumber", wanted);
        JSONObject body = new JSONObject();
        body.put("cartOrders", lines.size());
        return Backend.ok(body);
    }

    /**
     * Changes cart lines by their ids, whoever's cart holds them: operateFlg "3" sets a line's
     * number, "2" deletes one line, "6" deletes the comma-separated lines.
     */
    private JSONObject updateShopCartInfo(JSONObject request) {
        String flag = request.getString("operateFlg");
        String ids = request.getString("cartOrderId");
        JSONArray changed = new JSONArray();
        for (List<JSONObject> lines : backend.carts.values()) {
            for (JSONObject line : new ArrayList<JSONObject>(lines)) {
                if (!("," + ids + ",").contains("," + line.getString("id") + ",")) {
                    continue;
                }
                if ("3".equals(flag)) {
                    int number = request.getIntValue("goodsNum");
                    long skuId = line.getLongValue("skuId");
                    if (number < 1 || number > Backend.sku(backend.productOfSku(skuId), skuId).getIntValue("stock")) {
                        return Backend.fail(number < 1 ? "请输入正确的购买数量" : "库存不足");
                    }
                    line.put("buyNumber", number);
                } else if ("2".equals(flag) || "6".equals(flag)) {
                    lines.remove(line);
                } else {
                    return Backend.fail("不支持的操作");
                }
                changed.add(line);
            }
        }
        if (changed.isEmpty()) {
            return Backend.fail("购物车中没有这件商品");
        }
        JSONObject body = new JSONObject();
        body.put("shoppingCartList", changed);
        return Backend.ok(body);
    }

    /** The cart of the caller: a logged-in member's, else a guest's by visitId. */
    List<JSONObject> lines(JSONObject request) {
        JSONObject member = backend.member(request);
        String owner = member != null ? "member:" + member.getString("userId") : request.getString("visitId");
        List<JSONObject> lines = backend.carts.get(owner);
        if (lines == null) {
            lines = new ArrayList<JSONObject>();
            backend.carts.put(owner, lines);
        }
        return lines;
    }
}
