/* Part of the stand-in backend (see Backend): members' delivery addresses. */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class Address {
    private final Backend backend;

    Address(Backend backend) {
        this.backend = backend;
    }

    void register() {
        backend.register("cart/getReceiveGoodsAddress.json", this::list);
        backend.register("userinfo/save_trade_address.json", request -> save(request, false));
        backend.register("userinfo/edit_trade_address.json", request -> save(request, true));
        backend.register("userinfo/set_default_address.json", this::setDefault);
        backend.register("userinfo/delete_trade_address.json", this::delete);
    }

    /** The member's addresses, the default first. */
    private JSONObject list(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        JSONArray shown = new JSONArray();
        for (Object each : Backend.array(member, "addresses")) {
            shown.add("1".equals(((JSONObject) each).getString("isDefault")) ? 0 : shown.size(), each);
        }
        JSONObject body = new JSONObject();
        body.put("memberAddressList", shown);
        return Backend.ok(body);
    }

    /** The member's address with this id, or null. */
    static JSONObject find(JSONObject member, String id) {
        for (Object each : Backend.array(member, "addresses")) {
            if (((JSONObject) each).getString("addressId").equals(id)) {
                return (JSONObject) each;
            }
        }
        return null;
    }

    /** The address orders go to when none is chosen: the default, else the first, else null. */
    static JSONObject preferred(JSONObject member) {
        JSONArray addresses = Backend.array(member, "addresses");
        for (Object each : addresses) {
            if ("1".equals(((JSONObject) each).getString("isDefault"))) {
                return (JSONObject) each;
            }
        }
        return addresses.isEmpty() ? null : addresses.getJSONObject(0);
    }

    /** Adds an address, or changes the one its id names; the first one becomes the default. */
    private JSONObject save(JSONObject request, boolean edit) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        JSONObject given = request.getJSONObject("address");
        if (given == null || Member.empty(given.getString("contextName")) || Member.empty(given.getString("mobile"))
                || Member.empty(given.getString("province")) || Member.empty(given.getString("address"))) {
            return Backend.fail("请填写完整的收货地址");
        }
        JSONObject address = edit ? find(member, given.getString("id")) : new JSONObject();
        if (address == null) {
            return Backend.fail("收货地址不存在");
        }
        if (!edit) {
            long id = backend.nextId();
            address.put("addressId", String.valueOf(id));
            address.put("addressIdStr", String.valueOf(id));
            address.put("userId", member.getLongValue("userId"));
            address.put("isDefault", Backend.array(member, "addresses").isEmpty() ? "1" : "0");
            Backend.array(member, "addresses").add(address);
        }
        for (String field : new String[]{"contextName", "mobile", "tel", "country", "province", "city", "district", "area", "address"}) {
            if (given.containsKey(field)) {
                address.put(field, given.getString(field));
            }
        }
        for (String place : new String[]{"province", "city", "district", "area", "country"}) {
            if (given.containsKey(place + "Abbname")) {
                address.put(place + "AbbName", given.getString(place + "Abbname"));
            }
        }
        if (given.containsKey("zipcode")) {
            address.put("zipCode", given.getString("zipcode"));
        }
        if ("1".equals(given.getString("isDefault"))) {
            makeDefault(member, address);
        }
        JSONObject body = new JSONObject();
        body.put("addressId", address.getString("addressId"));
        return Backend.ok(body);
    }

    private static void makeDefault(JSONObject member, JSONObject address) {
        for (Object each : Backend.array(member, "addresses")) {
            ((JSONObject) each).put("isDefault", each == address ? "1" : "0");
        }
    }

    private JSONObject setDefault(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        JSONObject address = find(member, request.getJSONObject("address").getString("id"));
        if (address == null) {
            return Backend.fail("收货地址不存在");
        }
        makeDefault(member, address);
        return Backend.ok(new JSONObject());
    }

    /** Deletes an address; when it was the default, the first one left becomes the default. */
    private JSONObject delete(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        JSONObject address = find(member, request.getJSONObject("address").getString("id"));
        if (address == null) {
            return Backend.fail("收货地址不存在");
        }
        JSONArray addresses = Backend.array(member, "addresses");
        addresses.remove(address);
        if ("1".equals(address.getString("isDefault")) && !addresses.isEmpty()) {
            makeDefault(member, addresses.getJSONObject(0));
        }
        return Backend.ok(new JSONObject());
    }
}
