/* Part of the stand-in backend (see Backend): members, their sessions, SMS codes, passwords and profiles. */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class Member {
    private final Backend backend;

    Member(Backend backend) {
        this.backend = backend;
    }

    void register() {
        backend.register("member/sendSmsAuth.json", this::sendSmsAuth);
        backend.register("member/registUser.json", this::registUser);
        backend.register("member/groupRegistUser.json", this::groupRegistUser);
        backend.register("member/initGroupResist.json", request -> Backend.ok(backend.catalog.getJSONObject("groupDictionaries")));
        backend.register("location/getAllAreaInfo.json", this::getAllAreaInfo);
        backend.register("member/login.json", this::login);
        backend.register("member/getTokenForResetPwd.json", this::getTokenForResetPwd);
        backend.register("member/resetPwd.json", this::resetPwd);
        backend.register("member/changePwd.json", this::changePwd);
        backend.register("member/getMyCenterInfo.json", this::getMyCenterInfo);
    }

    /**
     * Sends a code for a purpose: P01 registers a phone not yet taken, P02 resets the password of a
     * registered phone, P03 binds a phone no one else has, P04 verifies the member's own phone, P05 sets the pay password, P12
     * confirms a change of the contact person.
     */
    private JSONObject sendSmsAuth(JSONObject request) {
        String phone = request.getString("mobileNum");
        String purpose = request.getString("mobileType");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return Backend.fail("请填写正确的手机号码");
        }
        JSONObject owner = backend.member(phone);
        JSONObject caller = backend.member(request);
        if ("P01".equals(purpose) && owner != null) {
            return Backend.fail("手机号已经注册");
        } else if ("P02".equals(purpose) && owner == null) {
            return Backend.fail("该手机号未注册");
        } else if ("P03".equals(purpose) || "P04".equals(purpose) || "P05".equals(purpose) || "P12".equals(purpose)) {
            if (caller == null) {
                return Backend.notLoggedIn();
            }
            if ("P03".equals(purpose) && owner != null) {
                return Backend.fail("该手机号已被绑定");
            }
            if (("P04".equals(purpose) || "P05".equals(purpose)) && !phone.equals(caller.getString("mobileNum"))) {
                return Backend.fail("不是您绑定的手机号");
            }
        } else if (!"P01".equals(purpose) && !"P02".equals(purpose)) {
            return Backend.fail("不支持的验证码类型");
        }
        String code = backend.digits(6);
        backend.smsCodes.put(phone + "/" + purpose, code);
        backend.smsCodes.put(phone + "/last", code);
        return Backend.ok(new JSONObject());
    }

    /** Whether the code is the one last sent to the phone for the purpose; a right code is used up. */
    boolean smsMatches(String phone, String purpose, String code) {
        String sent = backend.smsCodes.get(phone + "/" + purpose);
        if (sent == null || !sent.equals(code)) {
            return false;
        }
        backend.smsCodes.remove(phone + "/" + purpose);
        return true;
    }

    private JSONObject registUser(JSONObject request) {
        String phone = request.getString("mobileNum");
        if (backend.member(phone) != null) {
            return Backend.fail("手机号已经注册");
        }
        JSONObject introducer = introducer(request.getString("introducerId"));
        if (introducer == null) {
            return Backend.fail("邀请码不存在");
        }
        if (!smsMatches(phone, "P01", request.getString("smsAuthNo"))) {
            return Backend.fail("验证码错误");
        }
        JSONObject member = newMember(phone, request.getString("password"), "member");
        member.put("mobileNum", phone);
        member.put("nickName", "会员" + phone.substring(7));
        member.put("introducerId", introducer.getString("userId"));
        return Backend.ok(session(member));
    }

    private JSONObject groupRegistUser(JSONObject request) {
        String account = request.getString("account");
        String phone = request.getString("contractMobile");
        if (backend.member(account) != null) {
            return Backend.fail("用户名已存在");
        }
        if (request.getString("password") == null || !request.getString("password").equals(request.getString("confirmPassword"))) {
            return Backend.fail("两次输入的密码不一致");
        }
        JSONObject introducer = introducer(request.getString("introducerId"));
        if (introducer == null) {
            return Backend.fail("推荐人不存在");
        }
        if (!smsMatches(phone, "P01", request.getString("authNo"))) {
            return Backend.fail("验证码错误");
        }
        JSONObject member = newMember(account, request.getString("password"), "dealer");
        for (String field : new String[]{"dealerName", "province", "city", "district", "companyAddr", "businessScope",
                "groupPeoplenumber", "industrycode", "enterpriseNature", "contanctName", "contractDept", "contractPhone",
                "contractMobile", "contractEmail"}) {
            member.put(field, request.getString(field));
        }
        member.put("nickName", request.getString("dealerName"));
        member.put("introducerId", introducer.getString("userId"));
        return Backend.ok(session(member));
    }

    /** The member an invitation code names; an empty code names nobody and is accepted. */
    private JSONObject introducer(String code) {
        if (code == null || code.isEmpty()) {
            return new JSONObject();
        }
        for (JSONObject member : backend.members) {
            if (code.equals(member.getString("userId")) || code.equals(member.getString("mobileNum"))) {
                return member;
            }
        }
        return null;
    }

    private JSONObject newMember(String account, String password, String userType) {
        JSONObject member = new JSONObject();
        member.put("userId", String.valueOf(10000 + backend.nextId()));
        member.put("account", account);
        member.put("password", password);
        member.put("userType", userType);
        member.put("status", 1);
        member.put("levelCode", "dealer".equals(userType) ? null : "level_one");
        member.put("levelName", "dealer".equals(userType) ? null : "一星会员");
        member.put("awardPoint", 0L);
        member.put("pensionPoint", 0L);
        member.put("memberPoint", 0L);
        member.put("balance", 0L);
        member.put("visitCount", 0);
        member.put("qRCodeUrl", "qrcode/" + member.getString("userId") + ".png");
        member.put("marketUrl", "http://www.shop-site.example/share/index.html?introducerId=" + member.getString("userId"));
        backend.members.add(member);
        return member;
    }

    /** Opens a new session for the member and answers it as login and registration do. */
    private JSONObject session(JSONObject member) {
        backend.newSession(member);
        member.put("visitCount", member.getIntValue("visitCount") + 1);
        JSONObject summary = new JSONObject();
        summary.put("userId", member.getString("userId"));
        summary.put("nickName", member.getString("nickName"));
        summary.put("memberClass", member.getString("levelName"));
        summary.put("qRCodeUrl", member.getString("qRCodeUrl"));
        summary.put("marketUrl", member.getString("marketUrl"));
        summary.put("bonusPoints", member.getString("awardPoint"));
        summary.put("empiricalValue", member.getString("memberPoint"));
        summary.put("endowmentPoints", member.getString("pensionPoint"));
        summary.put("integrationTeam", String.valueOf(team(member)));
        JSONObject body = new JSONObject();
        body.put("token", member.getString("token"));
        body.put("guid", member.getString("guid"));
        body.put("status", member.getIntValue("status"));
        body.put("userType", member.getString("userType"));
        body.put("userLevel", member.getString("levelCode"));
        body.put("userId", member.getLongValue("userId"));
        body.put("visitCount", member.getIntValue("visitCount"));
        body.put("mobilePhone", member.getString("mobileNum"));
        body.put("bindMobileOrNot", member.getString("mobileNum") == null ? 0 : 1);
        body.put("memberLoginDto", summary);
        return body;
    }

    /** How many members this one brought in. */
    int team(JSONObject member) {
        int count = 0;
        for (JSONObject each : backend.members) {
            if (member.getString("userId").equals(each.getString("introducerId"))) {
                count++;
            }
        }
        return count;
    }

    private JSONObject login(JSONObject request) {
        String account = request.getString("account");
        JSONObject member = account == null ? null : backend.member(account);
        if (member == null) {
            return Backend.fail("账号不存在");
        }
        if (!member.getString("password").equals(request.getString("password"))) {
            return Backend.fail("密码错误");
        }
        return Backend.ok(session(member));
    }

    /** After the P02 code, a session that may only set a new password. */
    private JSONObject getTokenForResetPwd(JSONObject request) {
        String phone = request.getString("mobileNum");
        JSONObject member = phone == null ? null : backend.member(phone);
        if (member == null) {
            return Backend.fail("该手机号未注册");
        }
        if (!smsMatches(phone, "P02", request.getString("smsAuthNo"))) {
            return Backend.fail("验证码错误");
        }
        backend.newSession(member);
        JSONObject body = new JSONObject();
        body.put("token", member.getString("token"));
        body.put("guid", member.getString("guid"));
        return Backend.ok(body);
    }

    /** Sets the new password and ends the session that allowed it. */
    private JSONObject resetPwd(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.fail("验证已过期, 请重新获取验证码");
        }
        member.put("password", request.getString("password"));
        backend.newSession(member);
        return Backend.ok(new JSONObject());
    }

    private JSONObject changePwd(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        if (!member.getString("password").equals(request.getString("oldPassword"))) {
            return Backend.fail("原密码错误");
        }
        member.put("password", request.getString("password"));
        return Backend.ok(new JSONObject());
    }

    /** The member's summary for the "my" tab, with the counts of their orders in each state. */
    private JSONObject getMyCenterInfo(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        JSONObject body = new JSONObject();
        for (String field : new String[]{"account", "dealerName", "nickName", "headUrl", "qRCodeUrl", "levelCode", "levelName", "marketUrl"}) {
            body.put(field, member.getString(field));
        }
        body.put("usableAwardPoint", member.getLongValue("awardPoint"));
        body.put("usablePensionPoint", member.getLongValue("pensionPoint"));
        body.put("memberPoint", member.getLongValue("memberPoint"));
        body.put("teamTotalNumberStr", String.valueOf(team(member)));
        int waitEvaluate = 0;
        for (JSONObject order : backend.orders) {
            if (order.getString("userId").equals(member.getString("userId")) && !order.getBooleanValue("deleted")) {
                String status = order.getString("status");
                String counter = "wait_buyer_pay".equals(status) ? "waitPay" : "wait_seller_send_goods".equals(status) ? "waitSendGoods"
                        : "wait_buyer_confirm_goods".equals(status) ? "waitConfirmGoods" : "wait_distribute".equals(status) ? "waitDistributeGoods" : null;
                if (counter != null) {
                    body.put(counter, body.getIntValue(counter) + 1);
                }
                for (Object item : order.getJSONArray("items")) {
                    waitEvaluate += "trade_finish".equals(status) && !"1".equals(((JSONObject) item).getString("creditRateStatus"))
                            && !"2".equals(((JSONObject) item).getString("creditRateStatus")) ? 1 : 0;
                }
            }
        }
        body.put("waitEvaluate", waitEvaluate);
        for (String sourcing : new String[]{"waitReview", "waitSourcing", "waitTrade"}) {
            body.put(sourcing, String.valueOf(backend.sourcingCount(member, sourcing)));
        }
        return Backend.ok(body);
    }

    /** The regions under a province or city code, or the provinces when both are empty, as code to name. */
    private JSONObject getAllAreaInfo(JSONObject request) {
        String province = request.getString("provinceCode");
        String city = request.getString("cityCode");
        JSONObject regions = new JSONObject(true);
        for (Object p : backend.catalog.getJSONArray("areas")) {
            JSONObject each = (JSONObject) p;
            if (empty(province) && empty(city)) {
                regions.put(each.getString("code"), each.getString("name"));
            } else if (each.getString("code").equals(province)) {
                names(each.getJSONArray("children"), regions);
            } else if (!empty(city)) {
                for (Object c : each.getJSONArray("children")) {
                    if (((JSONObject) c).getString("code").equals(city)) {
                        names(((JSONObject) c).getJSONArray("children"), regions);
                    }
                }
            }
        }
        JSONObject body = new JSONObject();
        body.put("regions", regions);
        return Backend.ok(body);
    }

    private static void names(JSONArray areas, Map<String, Object> into) {
        for (Object area : areas) {
            into.put(((JSONObject) area).getString("code"), ((JSONObject) area).getString("name"));
        }
    }

    static boolean empty(String text) {
        return text == null || text.isEmpty();
    }
}
