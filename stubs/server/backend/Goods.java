/*
 * Part of the stand-in backend (see Backend): goods detail and follow, reviews, search, categories,
 * notices, favourites and browsing history.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

class Goods {
    private final Backend backend;

    Goods(Backend backend) {
        this.backend = backend;
    }

    void register() {
        backend.register("goods/getGoodsInfo.json", this::getGoodsInfo);
        backend.register("goods/getUserRreviews.json", this::getUserReviews);
        backend.register("search/*/searchGoods.json", this::searchGoods);
        backend.register("category/getAppOperatingCategoryList.json", this::categories);
        backend.register("home/homePageNotice.json", this::notices);
        backend.register("myspace/member/my_favorite.json", this::favorites);
        backend.register("myspace/member/my_favorite_delete.json", this::deleteFavorites);
        backend.register("myspace/member/myNewlyBrowse.json", this::browsed);
        backend.register("myspace/member/myNewlyBrowseAllDelete.json", this::deleteAllBrowsed);
        backend.register("myspace/member/myNewlyBrowseDelete.json", this::deleteBrowsed);
    }

    /** The product an id names: a product id, or the id of one of its SKUs. */
    JSONObject anchored(String id) {
        if (id == null || !id.matches("\\d+")) {
            return null;
        }
        JSONObject product = backend.product(Long.parseLong(id));
        return product != null ? product : backend.productOfSku(Long.parseLong(id));
    }

    /**
     * The goods detail. With type "1" a logged-in member follows it, with "0" stops following; a
     * plain load by a member is written to their browsing history.
     */
    private JSONObject getGoodsInfo(JSONObject request) {
        JSONObject product = anchored(request.getString("goodsAnchoredId"));
        if (product == null) {
            return Backend.fail("商品不存在");
        }
        JSONObject member = backend.member(request);
        String type = request.getString("type");
        if (("1".equals(type) || "0".equals(type)) && member == null) {
            return Backend.notLoggedIn();
        }
        if (member != null) {
            JSONArray favorites = Backend.array(member, "favorites");
            JSONObject followed = favorite(favorites, product);
            if ("1".equals(type) && followed == null) {
                JSONObject favorite = new JSONObject();
                favorite.put("id", backend.nextId());
                favorite.put("productId", product.getLongValue("id"));
                favorites.add(0, favorite);
            } else if ("0".equals(type) && followed != null) {
                favorites.remove(followed);
            } else if (Member.empty(type)) {
                JSONArray browsed = Backend.array(member, "browsed");
                String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                browsed.removeIf(each -> ((JSONObject) each).getLongValue("productId") == product.getLongValue("id")
                        && day.equals(((JSONObject) each).getString("browseTime")));
                JSONObject visit = new JSONObject();
                visit.put("productId", product.getLongValue("id"));
                visit.put("browseTime", day);
                browsed.add(0, visit);
            }
        }
        JSONArray skus = new JSONArray();
        long low = Long.MAX_VALUE;
        long high = 0;
        for (Object each : product.getJSONArray("skus")) {
            JSONObject sku = (JSONObject) each;
            low = Math.min(low, sku.getLongValue("price"));
            high = Math.max(high, sku.getLongValue("price"));
            JSONObject shown = new JSONObject();
            shown.put("linkSkuId", sku.getString("skuId"));
            shown.put("skuId", sku.getLongValue("skuId"));
            shown.put("linkProductId", product.getString("id"));
            shown.put("productId", product.getLongValue("id"));
            shown.put("skuName", product.getString("name"));
            shown.put("buyArrtisShow", Backend.attributes(sku));
            shown.put("saleState", saleState(product));
            shown.put("stockAmount", sku.getIntValue("stock"));
            shown.put("purchasePrice", sku.getLongValue("price"));
            shown.put("tieredPriceList", Backend.list(sku, "tiered"));
            shown.put("pointsPoint", product.getString("pointsPoint"));
            shown.put("awardPoint", product.getString("awardPoint"));
            shown.put("shopId", 1);
            shown.put("goodsUrl", "http://www.shop-site.example/goods/" + sku.getString("skuId") + ".html");
            shown.put("mSkuPhoneDescription", product.getString("description"));
            shown.put("goodsImagesList", images(product));
            skus.add(shown);
        }
        int followers = 0;
        for (JSONObject each : backend.members) {
            if (favorite(Backend.array(each, "favorites"), product) != null) {
                followers++;
            }
        }
        JSONObject body = new JSONObject();
        body.put("goodsIntroduce", product.getString("name"));
        body.put("mallType", product.getString("mallType"));
        body.put("isJicai", "Y".equals(product.getString("isJicai")) ? "1" : "0");
        body.put("commitment", product.getString("commitment"));
        body.put("mPhoneDescription", product.getString("description"));
        body.put("goodsImagesList", images(product));
        body.put("linkSkuList", skus);
        body.put("priceMin", String.valueOf(low));
        body.put("priceMax", String.valueOf(high));
        body.put("collectCount", followers);
        body.put("type", member != null && favorite(Backend.array(member, "favorites"), product) != null);
        body.put("cartOrders", String.valueOf(backend.cart.lines(request).size()));
        JSONObject level = member == null ? null : backend.level(member.getString("levelCode"));
        body.put("levelCode", level == null ? null : level.getString("code"));
        body.put("discount", level == null ? 100 : level.getLongValue("discount"));
        JSONObject levels = new JSONObject(true);
        for (Object each : backend.catalog.getJSONArray("levels")) {
            levels.put(((JSONObject) each).getString("code"), ((JSONObject) each).getString("name"));
        }
        body.put("memberLevelMap", levels);
        body.put("showProductCreditRateBody", reviewSummary(reviews(product, "0"), 0, 2));
        return Backend.ok(body);
    }

    static String saleState(JSONObject product) {
        return "N".equals(product.getString("saleState")) ? "N" : "Y";
    }

    private static JSONArray images(JSONObject product) {
        JSONArray images = new JSONArray();
        images.add(product.getString("image"));
        return images;
    }

    private static JSONObject favorite(JSONArray favorites, JSONObject product) {
        for (Object each : favorites) {
            if (((JSONObject) each).getLongValue("productId") == product.getLongValue("id")) {
                return (JSONObject) each;
            }
        }
        return null;
    }

    /**
     * A product's reviews under a filter tab: "0" all, "3" with photos, "4" good (4-5 stars), "2"
     * medium (3 stars), "1" bad (1-2 stars); newest first.
     */
    private List<JSONObject> reviews(JSONObject product, String filter) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject review : backend.reviews) {
            if (review.getLongValue("productId") != product.getLongValue("id")) {
                continue;
            }
            String level = level(review);
            boolean photos = !Backend.list(review, "images").isEmpty();
            if ("0".equals(filter) || Member.empty(filter) || "3".equals(filter) && photos || "4".equals(filter) && "1".equals(level)
                    || "2".equals(filter) && "2".equals(level) || "1".equals(filter) && "3".equals(level)) {
                found.add(review);
            }
        }
        found.sort(Comparator.comparing((JSONObject review) -> review.getString("date")).reversed());
        return found;
    }

    /** The review level the app shows: "1" good, "2" medium, "3" bad. */
    private static String level(JSONObject review) {
        int stars = review.getIntValue("stars");
        return stars >= 4 ? "1" : stars == 3 ? "2" : "3";
    }

    /** The counts, rates and one page of the reviews, as the detail and the review tab read them. */
    private JSONObject reviewSummary(List<JSONObject> reviews, int from, int count) {
        int good = 0, medium = 0, bad = 0, photos = 0, stars = 0;
        JSONArray page = new JSONArray();
        for (int i = 0; i < reviews.size(); i++) {
            JSONObject review = reviews.get(i);
            String level = level(review);
            good += "1".equals(level) ? 1 : 0;
            medium += "2".equals(level) ? 1 : 0;
            bad += "3".equals(level) ? 1 : 0;
            photos += Backend.list(review, "images").isEmpty() ? 0 : 1;
            stars += review.getIntValue("stars");
            if (i >= from && i < from + count) {
                JSONObject shown = new JSONObject();
                shown.put("userName", review.getString("userName"));
                shown.put("userLevel", review.getString("userLevel"));
                shown.put("reviewContent", review.getString("content"));
                shown.put("reviewLevel", review.getString("stars"));
                shown.put("reviewImg", Backend.list(review, "images"));
                shown.put("createDate", review.getString("date"));
                shown.put("buyParameter", Backend.attributes(Backend.sku(anchored(review.getString("productId")), review.getLongValue("skuId"))));
                shown.put("userTraceContent", review.getString("appendContent"));
                shown.put("userTraceDate", review.getString("appendDate"));
                page.add(shown);
            }
        }
        int total = reviews.size();
        JSONObject summary = new JSONObject();
        summary.put("toteNum", total);
        summary.put("reviewUserNum", total);
        summary.put("showIngNum", photos);
        summary.put("goodDiscuss", good);
        summary.put("centerDiscuss", medium);
        summary.put("badDiscuss", bad);
        summary.put("highoPinion", "好评率" + (total == 0 ? 100 : good * 100 / total) + "%");
        summary.put("orderOfEvaluation", total == 0 ? "5" : String.valueOf(Math.round(stars / (double) total)));
        summary.put("showProductReviewList", page);
        return summary;
    }

    private JSONObject getUserReviews(JSONObject request) {
        JSONObject product = anchored(request.getString("productId"));
        if (product == null) {
            return Backend.fail("商品不存在");
        }
        int size = Math.max(1, request.getIntValue("pageSize"));
        int page = Math.max(1, request.getIntValue("currentPage"));
        return Backend.ok(reviewSummary(reviews(product, request.getString("classIfy")), (page - 1) * size, size));
    }

    /**
     * Goods of a category (the path's segment, "all" for every one) whose name, brand or category
     * holds the keyword, filtered by brand, attributes, price in yuan, free shipping, stock and
     * group purchase, sorted ("0" newest, "2" price up, "3" price down, "10" best selling, else the
     * catalogue's order), a page at a time, with the brands, categories and attributes found.
     */
    private JSONObject searchGoods(JSONObject request) {
        String category = request.getString("path").split("/")[1];
        String keyword = request.getString("keyword") == null ? "" : request.getString("keyword").trim();
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (Object each : backend.catalog.getJSONArray("products")) {
            JSONObject product = (JSONObject) each;
            if ("all".equals(category) || category.equals(product.getString("category"))) {
                if (keyword.isEmpty() || (product.getString("name") + " " + brand(product).getString("brandName") + " "
                        + categoryNames(product)).contains(keyword)) {
                    found.add(product);
                }
            }
        }
        JSONArray brands = new JSONArray();
        JSONArray categories = new JSONArray();
        JSONObject attributes = new JSONObject(true);
        JSONObject attributeNames = new JSONObject(true);
        for (JSONObject product : found) {
            if (!brands.contains(brand(product))) {
                brands.add(brand(product));
            }
            JSONObject child = childCategory(product.getString("category"));
            if (child != null && !categories.contains(child)) {
                categories.add(child);
            }
            for (Object sku : product.getJSONArray("skus")) {
                for (java.util.Map.Entry<String, Object> attr : ((JSONObject) sku).getJSONObject("attrs").entrySet()) {
                    attributeNames.put(attr.getKey(), attr.getKey());
                    JSONArray values = Backend.array(attributes, attr.getKey());
                    if (!values.contains(attr.getValue())) {
                        values.add(attr.getValue());
                    }
                }
            }
        }
        found.removeIf(product -> !matches(product, request));
        String sort = request.getString("sort");
        if ("0".equals(sort)) {
            found.sort(Comparator.comparing((JSONObject product) -> product.getString("onShelf")).reversed());
        } else if ("2".equals(sort)) {
            found.sort(Comparator.comparingLong(Goods::lowPrice));
        } else if ("3".equals(sort)) {
            found.sort(Comparator.comparingLong(Goods::lowPrice).reversed());
        } else if ("10".equals(sort)) {
            found.sort(Comparator.comparingLong((JSONObject product) -> product.getLongValue("sold")).reversed());
        }
        int size = Math.max(1, request.getIntValue("pageSize"));
        int page = Math.max(1, request.getIntValue("currentPage"));
        JSONArray result = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            JSONObject product = found.get(i);
            JSONObject goods = new JSONObject();
            goods.put("id", product.getString("id"));
            goods.put("title", product.getString("name"));
            goods.put("originalImg", product.getString("image"));
            goods.put("goodsPrice", lowPrice(product));
            goods.put("lowPrice", lowPrice(product));
            goods.put("highPrice", highPrice(product));
            goods.put("saleNumber", product.getLongValue("sold"));
            result.add(goods);
        }
        JSONObject body = new JSONObject();
        body.put("isSearchGoods", !result.isEmpty());
        body.put("result", result);
        body.put("hitBrands", brands);
        body.put("hitCats", categories);
        body.put("attrShowMap", attributes);
        body.put("attrIdToBuyName", attributeNames);
        request.remove("path");
        body.put("query", request);
        return Backend.ok(body);
    }

    /** Whether a product passes the search's filters. */
    private static boolean matches(JSONObject product, JSONObject request) {
        String brands = request.getString("brands");
        if (!Member.empty(brands) && !("," + brands + ",").contains("," + product.getString("brand") + ",")) {
            return false;
        }
        String attributes = request.getString("attributes");
        if (!Member.empty(attributes)) {
            for (String wanted : attributes.split(",")) {
                String[] pair = wanted.split(":", 2);
                boolean any = false;
                for (Object sku : product.getJSONArray("skus")) {
                    any |= pair.length == 2 && pair[1].equals(((JSONObject) sku).getJSONObject("attrs").getString(pair[0]));
                }
                if (!any) {
                    return false;
                }
            }
        }
        String min = request.getString("priceMinYuan");
        String max = request.getString("priceMaxYuan");
        if (!Member.empty(min) && highPrice(product) < Long.parseLong(min) * 100
                || !Member.empty(max) && lowPrice(product) > Long.parseLong(max) * 100) {
            return false;
        }
        if ("Y".equals(request.getString("freeShipping")) && !"Y".equals(product.getString("freeShipping"))) {
            return false;
        }
        if ("1".equals(request.getString("selectStockAmount")) && stock(product) == 0) {
            return false;
        }
        return !"1".equals(request.getString("isJicai")) || "Y".equals(product.getString("isJicai"));
    }

    static long lowPrice(JSONObject product) {
        long low = Long.MAX_VALUE;
        for (Object sku : product.getJSONArray("skus")) {
            low = Math.min(low, ((JSONObject) sku).getLongValue("price"));
        }
        return low;
    }

    private static long highPrice(JSONObject product) {
        long high = 0;
        for (Object sku : product.getJSONArray("skus")) {
            high = Math.max(high, ((JSONObject) sku).getLongValue("price"));
        }
        return high;
    }

    private static int stock(JSONObject product) {
        int stock = 0;
        for (Object sku : product.getJSONArray("skus")) {
            stock += ((JSONObject) sku).getIntValue("stock");
        }
        return stock;
    }

    private JSONObject brand(JSONObject product) {
        for (Object brand : backend.catalog.getJSONArray("brands")) {
            if (((JSONObject) brand).getString("id").equals(product.getString("brand"))) {
                return (JSONObject) brand;
            }
        }
        return new JSONObject();
    }

    /** The names of the categories, and their parents, that hold a product. */
    private String categoryNames(JSONObject product) {
        StringBuilder names = new StringBuilder();
        for (Object mall : backend.catalog.getJSONObject("categories").values()) {
            names.append(categoryNames((JSONArray) mall, product.getString("category")));
        }
        return names.toString();
    }

    /** The names on the way down to the categories of this url content, or "" where none is. */
    private static String categoryNames(JSONArray categories, String urlContent) {
        StringBuilder names = new StringBuilder();
        for (Object each : categories) {
            JSONObject category = (JSONObject) each;
            String below = category.containsKey("children") ? categoryNames(category.getJSONArray("children"), urlContent) : "";
            if (!below.isEmpty() || urlContent.equals(category.getString("urlContent"))) {
                names.append(category.getString("catName")).append(' ').append(below);
            }
        }
        return names.toString();
    }

    /** The shopping mall's category whose goods have this url content, or null. */
    private JSONObject childCategory(String urlContent) {
        List<JSONArray> levels = new ArrayList<JSONArray>();
        levels.add(backend.catalog.getJSONObject("categories").getJSONArray("SHOPPING_MALL"));
        while (!levels.isEmpty()) {
            for (Object each : levels.remove(0)) {
                JSONObject category = (JSONObject) each;
                if (urlContent.equals(category.getString("urlContent"))) {
                    return category;
                }
                if (category.containsKey("children")) {
                    levels.add(category.getJSONArray("children"));
                }
            }
        }
        return null;
    }

    /** The category tree of a mall (configCode), parents with their children. */
    private JSONObject categories(JSONObject request) {
        JSONArray mall = backend.catalog.getJSONObject("categories").getJSONArray(request.getString("configCode"));
        if (mall == null) {
            return Backend.fail("没有这个分类");
        }
        JSONObject body = new JSONObject();
        body.put("appOperatingCategory", tree(mall));
        return Backend.ok(body);
    }

    /** Categories with their children under the name the app reads, childOperatingCategory. */
    private static JSONArray tree(JSONArray categories) {
        JSONArray tree = new JSONArray();
        for (Object each : categories) {
            JSONObject category = (JSONObject) ((JSONObject) each).clone();
            if (category.containsKey("children")) {
                category.put("childOperatingCategory", tree((JSONArray) category.remove("children")));
            }
            tree.add(category);
        }
        return tree;
    }

    private JSONObject notices(JSONObject request) {
        JSONObject body = new JSONObject();
        body.put("noticeInfoList", Backend.list(backend.catalog, "notices"));
        return Backend.ok(body);
    }

    /** The member's followed goods, newest first, a page at a time. */
    private JSONObject favorites(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        JSONArray favorites = Backend.array(member, "favorites");
        int size = Math.max(1, request.getIntValue("pageSize"));
        int page = Math.max(1, request.getIntValue("pageNum"));
        JSONArray shown = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(favorites.size(), page * size); i++) {
            JSONObject favorite = favorites.getJSONObject(i);
            JSONObject product = backend.product(favorite.getLongValue("productId"));
            JSONObject row = new JSONObject();
            row.put("id", favorite.getLongValue("id"));
            row.put("goodsAnchoredId", product.getString("id"));
            row.put("title", product.getString("name"));
            row.put("originalImg", product.getString("image"));
            row.put("lowPrice", lowPrice(product));
            row.put("goodsStatus", "N".equals(saleState(product)) ? "off_sale" : "on_sale");
            shown.add(row);
        }
        JSONObject body = new JSONObject();
        body.put("favoriteAppList", shown);
        body.put("totalNum", favorites.size());
        body.put("totalPageNum", (favorites.size() + size - 1) / size);
        return Backend.ok(body);
    }

    private JSONObject deleteFavorites(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        JSONArray ids = Backend.list(request, "ids");
        if (ids.isEmpty()) {
            return Backend.fail("请选择要删除的商品");
        }
        List<String> chosen = ids.toJavaList(String.class);
        Backend.array(member, "favorites").removeIf(each -> chosen.contains(((JSONObject) each).getString("id")));
        return Backend.ok(new JSONObject());
    }

    /** What the member viewed, grouped by day, newest first, a page of days at a time. */
    private JSONObject browsed(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        List<JSONObject> days = new ArrayList<JSONObject>();
        for (Object each : Backend.array(member, "browsed")) {
            JSONObject visit = (JSONObject) each;
            JSONObject day = days.isEmpty() ? null : days.get(days.size() - 1);
            if (day == null || !day.getString("browseTime").equals(visit.getString("browseTime"))) {
                day = new JSONObject();
                day.put("browseTime", visit.getString("browseTime"));
                day.put("linkProductList", new JSONArray());
                days.add(day);
            }
            JSONObject product = backend.product(visit.getLongValue("productId"));
            JSONObject row = new JSONObject();
            row.put("linkProductId", product.getLongValue("id"));
            row.put("linkproductName", product.getString("name"));
            row.put("originalPrice", lowPrice(product));
            row.put("defaultImage", product.getString("image"));
            row.put("browseTime", visit.getString("browseTime"));
            day.getJSONArray("linkProductList").add(row);
        }
        int size = Math.max(1, request.getIntValue("pageSize"));
        int page = Math.max(1, request.getIntValue("currentPage"));
        JSONObject body = new JSONObject();
        body.put("linkProductRecordList", days.subList(Math.min(days.size(), (page - 1) * size), Math.min(days.size(), page * size)));
        body.put("totalNum", Backend.array(member, "browsed").size());
        body.put("totalPageNum", (days.size() + size - 1) / size);
        return Backend.ok(body);
    }

    private JSONObject deleteAllBrowsed(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        Backend.array(member, "browsed").clear();
        return Backend.ok(new JSONObject());
    }

    private JSONObject deleteBrowsed(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        boolean removed = Backend.array(member, "browsed").removeIf(each ->
                ((JSONObject) each).getString("productId").equals(request.getString("linkProductId"))
                        && (Member.empty(request.getString("browseTime"))
                        || ((JSONObject) each).getString("browseTime").equals(request.getString("browseTime"))));
        return removed ? Backend.ok(new JSONObject()) : Backend.fail("没有这条浏览记录");
    }
}
