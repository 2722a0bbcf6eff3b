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
    }

    /** The cart's lines, each with what the catalogue says of its SKU now. */
    private JSONObject shoppingCartList(JSONObject request) {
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
            shown.put("discountPrice", sku.getLongValue("price"));
            shown.put("tieredPriceList", Backend.list(sku, "tiered"));
            shown.put("buyNumber", line.getIntValue("buyNumber"));
            shown.put("stockAmount", sku.getIntValue("stock"));
            shown.put("saleState", "Y");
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
