/* Part of the stand-in backend (see Backend): the home page, its banners and goods feed, and the app version. */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class Home {
    private final Backend backend;

    Home(Backend backend) {
        this.backend = backend;
    }

    void register() {
        backend.register("appVersion/getNewAppVersion.json", this::appVersion);
        backend.register("home/initPage.json", this::initPage);
        backend.register("home/showIndexList.json", this::showIndexList);
    }

    private JSONObject appVersion(JSONObject request) {
        if (!"Android".equals(request.getString("appType"))) {
            return Backend.fail("不支持的应用类型");
        }
        return Backend.ok(backend.catalog.getJSONObject("appVersion"));
    }

    /** Banners of the asked roll position, buttons of the asked button code, and the notices. */
    private JSONObject initPage(JSONObject request) {
        JSONArray banners = new JSONArray();
        for (Object banner : Backend.list(backend.catalog, "banners")) {
            if (((JSONObject) banner).getString("position").equals(request.getString("position_type"))) {
                banners.add(banner);
            }
        }
        JSONArray buttons = new JSONArray();
        for (Object button : Backend.list(backend.catalog, "buttons")) {
            if (((JSONObject) button).getString("btn_code").equals(request.getString("btn_code"))) {
                buttons.add(button);
            }
        }
        JSONObject body = new JSONObject();
        body.put("iconInfoList", banners);
        body.put("buttonList", buttons);
        body.put("noticeList", Backend.list(backend.catalog, "notices"));
        return Backend.ok(body);
    }

    /**
     * The goods of one ad position (the first when pageType is empty), a page at a time, with the
     * list of positions for the tabs.
     */
    private JSONObject showIndexList(JSONObject request) {
        JSONArray positions = Backend.list(backend.catalog, "adPositions");
        String code = request.getString("pageType");
        JSONObject channel = backend.catalog.getJSONObject("channels").getJSONObject(String.valueOf(code));
        if (channel != null) {
            return channel(channel, positions);
        }
        JSONObject position = null;
        for (Object each : positions) {
            if (code == null || code.isEmpty() || ((JSONObject) each).getString("positionCode").equals(code)) {
                position = (JSONObject) each;
                break;
            }
        }
        if (position == null) {
            return Backend.fail("没有这个栏目");
        }
        int pageSize = Math.max(1, request.getIntValue("pageSize"));
        int page = Math.max(1, request.getIntValue("currentPage"));
        JSONArray ids = Backend.list(position, "products");
        JSONArray goods = new JSONArray();
        for (int i = (page - 1) * pageSize; i < Math.min(ids.size(), page * pageSize); i++) {
            goods.add(recommend(backend.product(ids.getLongValue(i))));
        }
        JSONArray tabs = new JSONArray();
        for (Object each : positions) {
            JSONObject tab = new JSONObject();
            tab.put("positionCode", ((JSONObject) each).getString("positionCode"));
            tab.put("positionName", ((JSONObject) each).getString("positionName"));
            tabs.add(tab);
        }
        JSONObject body = new JSONObject();
        body.put("adPositionList", tabs);
        body.put("recommendGoodsList", goods);
        body.put("adImagesOneList", Backend.list(backend.catalog, "adImagesOne"));
        body.put("adImagesTwoList", Backend.list(backend.catalog, "adImagesTwo"));
        body.put("totalPage", Math.max(1, (ids.size() + pageSize - 1) / pageSize));
        return Backend.ok(body);
    }

    /** A channel page: its picture, and a row per ad position it shows, with that position's goods. */
    private JSONObject channel(JSONObject channel, JSONArray positions) {
        JSONArray rows = new JSONArray();
        for (Object each : positions) {
            JSONObject position = (JSONObject) each;
            if (!channel.getJSONArray("positions").contains(position.getString("positionCode"))) {
                continue;
            }
            JSONArray goods = new JSONArray();
            for (Object id : position.getJSONArray("products")) {
                JSONObject product = backend.product(((Number) id).longValue());
                JSONObject shown = new JSONObject();
                shown.put("id", product.getLongValue("id"));
                shown.put("goodsId", product.getLongValue("id"));
                shown.put("goodsName", product.getString("name"));
                shown.put("goodsImg", product.getString("image"));
                shown.put("goodsLowerPrice", Goods.lowPrice(product));
                shown.put("positionCode", position.getString("positionCode"));
                goods.add(shown);
            }
            JSONObject row = new JSONObject();
            row.put("name", position.getString("positionName"));
            row.put("code", position.getString("positionCode"));
            row.put("iconImage", channel.getString("iconImage"));
            row.put("goodsRecommendDtos", goods);
            rows.add(row);
        }
        JSONObject body = new JSONObject();
        body.put("name", channel.getString("name"));
        body.put("iconImage", channel.getString("iconImage"));
        body.put("allIconInfoList", rows);
        return Backend.ok(body);
    }

    /** A product as the feed shows it: its first SKU, and the lowest price of its SKUs. */
    private static JSONObject recommend(JSONObject product) {
        JSONObject first = product.getJSONArray("skus").getJSONObject(0);
        long lowest = Long.MAX_VALUE;
        for (Object sku : product.getJSONArray("skus")) {
            lowest = Math.min(lowest, ((JSONObject) sku).getLongValue("price"));
        }
        JSONObject goods = new JSONObject();
        goods.put("goodsId", first.getLongValue("skuId"));
        goods.put("linkProductId", product.getString("id"));
        goods.put("goodsName", product.getString("name"));
        goods.put("goodsImg", product.getString("image"));
        goods.put("goodsLowerPrice", String.valueOf(lowest));
        goods.put("buyAttributeStr", Backend.attributes(first));
        goods.put("tieredPriceList", Backend.list(first, "tiered"));
        goods.put("pointsPoint", product.getLongValue("pointsPoint"));
        goods.put("awardPoint", product.getLongValue("awardPoint"));
        goods.put("stockAmount", first.getLongValue("stock"));
        goods.put("mallType", product.getString("mallType"));
        goods.put("isJicai", product.getString("isJicai"));
        return goods;
    }
}
