/* Part of the stand-in backend (see Backend): members, their sessions, SMS codes, passwords and profiles. */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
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
        backend.register("member/getMemberDetail.json", this::getMemberDetail);
        backend.register("member/editMemberInfo.json", this::editMemberInfo);
        backend.register("member/saveMobilePhone.json", this::saveMobilePhone);
        backend.register("myspace/member/find_real_name_apply.json", this::findRealName);
        backend.register("myspace/member/real_name_apply.json", this::realNameApply);
        backend.register("member/getMessageList.json", this::messages);
        backend.register("member/getMessageAndSetReaded.json", this::readMessage);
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
        member.put("joined", Orders.now());
        member.put("levelCode", "dealer".equals(userType) ? null : "member_one");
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

    /** How many members this one's award-point team holds. */
    int team(JSONObject member) {
        return Points.team(backend, member).size();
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

    /** What a member may change of their profile, as editMemberInfo names it. */
    private static final String[] PROFILE = {"nickName", "sex", "birthday", "headUrl", "qq", "weixin", "homeTel", "detailAddress",
            "zipCode", "idCardType", "idCardNum", "province", "city", "district", "country", "areaInfo", "dealerName", "companyAddr",
            "businessScope", "groupPeoplenumber", "industrycode", "enterpriseNature", "email"};
    private static final String[] CONTACT = {"contanctName", "contractDept", "contractPhone", "contractMobile", "contractEmail"};

    /** The member's profile, with the names of the regions and dictionary codes it holds. */
    private JSONObject getMemberDetail(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        JSONObject body = new JSONObject();
        body.put("account", member.getString("account"));
        body.put("accountChangeable", member.getBooleanValue("accountChanged") ? "1" : "0");
        body.put("mobileNum", member.getString("mobileNum"));
        body.put("isMobileVali", member.getString("mobileNum") == null ? 0 : 1);
        body.put("sex", member.getIntValue("sex"));
        body.put("setPwdOrNot", member.getString("payPassword") == null ? "N" : "Y");
        body.put("useablePoints", member.getIntValue("awardPoint"));
        body.put("useableExp", member.getIntValue("memberPoint"));
        for (String field : PROFILE) {
            if (!"sex".equals(field)) {
                body.put(field, member.get(field));
            }
        }
        if (member.get("areaInfo") == null) {
            JSONObject none = new JSONObject();
            for (String name : new String[]{"provinceName", "cityName", "districtName"}) {
                none.put(name, "");
            }
            body.put("areaInfo", none);
        }
        for (String field : CONTACT) {
            body.put(field, member.get(field));
        }
        body.put("realName", member.getJSONObject("realName") == null ? null : member.getJSONObject("realName").getString("userName"));
        body.put("provinceName", areaName(member.getString("province")));
        body.put("cityName", areaName(member.getString("city")));
        body.put("districtName", areaName(member.getString("district")));
        JSONObject dictionaries = backend.catalog.getJSONObject("groupDictionaries");
        body.put("industrycodeName", dictionaries.getJSONObject("coreGroupIndustrycodeType").getString(member.getString("industrycode")));
        body.put("enterpriseNatureName", dictionaries.getJSONObject("coreGroupEnterpriseNatureType").getString(member.getString("enterpriseNature")));
        body.put("groupPeoplenumberName", dictionaries.getJSONObject("coreGroupPeopleNumberType").getString(member.getString("groupPeoplenumber")));
        StringBuilder scope = new StringBuilder();
        for (String code : (member.getString("businessScope") == null ? "" : member.getString("businessScope")).split(",")) {
            String name = dictionaries.getJSONObject("coreGroupUsedType").getString(code);
            scope.append(name == null ? "" : name + ",");
        }
        body.put("businessScopeName", scope.toString());
        return Backend.ok(body);
    }

    /** The name of a region code, or null. */
    String areaName(String code) {
        List<JSONArray> levels = new ArrayList<JSONArray>();
        levels.add(backend.catalog.getJSONArray("areas"));
        while (code != null && !levels.isEmpty()) {
            for (Object each : levels.remove(0)) {
                JSONObject area = (JSONObject) each;
                if (code.equals(area.getString("code"))) {
                    return area.getString("name");
                }
                if (area.containsKey("children")) {
                    levels.add(area.getJSONArray("children"));
                }
            }
        }
        return null;
    }

    /**
     * Changes the fields the request carries. The account may change once, to one not taken; the
     * contact's mobile changes with the P12 code sent to the new one.
     */
    private JSONObject editMemberInfo(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        String account = request.getString("account");
        if (!empty(account) && !account.equals(member.getString("account"))) {
            if (member.getBooleanValue("accountChanged")) {
                return Backend.fail("用户名已修改过");
            }
            if (backend.member(account) != null) {
                return Backend.fail("用户名已存在");
            }
        }
        if (!empty(request.getString("nickName")) && request.getString("nickName").length() > 20) {
            return Backend.fail("昵称不能超过20个字");
        }
        boolean newMobile = request.containsKey("contractMobile") && !request.getString("contractMobile").equals(member.getString("contractMobile"));
        if (newMobile && !smsMatches(request.getString("contractMobile"), "P12", request.getString("smsAuthNo"))) {
            return Backend.fail("验证码错误");
        }
        if (!empty(account) && !account.equals(member.getString("account"))) {
            member.put("account", account);
            member.put("accountChanged", true);
        }
        for (String field : PROFILE) {
            if (request.containsKey(field) && (!(request.get(field) instanceof String) || !request.getString(field).isEmpty() || "headUrl".equals(field))) {
                member.put(field, request.get(field));
            }
        }
        for (String field : CONTACT) {
            if (request.containsKey(field)) {
                member.put(field, request.get(field));
            }
        }
        return Backend.ok(new JSONObject());
    }

    /**
     * Binds a phone with its P03 code. A member who has a phone first proves it with the P04 code
     * (flag "0"); then the new one replaces it.
     */
    private JSONObject saveMobilePhone(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        String phone = request.getString("mobileNum");
        if ("0".equals(request.getString("flag"))) {
            if (!phone.equals(member.getString("mobileNum")) || !smsMatches(phone, "P04", request.getString("smsAuthNo"))) {
                return Backend.fail("验证码错误");
            }
            member.put("oldPhoneVerified", true);
            return Backend.ok(new JSONObject());
        }
        if (member.getString("mobileNum") != null && !member.getBooleanValue("oldPhoneVerified")) {
            return Backend.fail("请先验证原手机号");
        }
        if (backend.member(phone) != null && backend.member(phone) != member) {
            return Backend.fail("该手机号已被绑定");
        }
        if (!smsMatches(phone, "P03", request.getString("smsAuthNo"))) {
            return Backend.fail("验证码错误");
        }
        member.put("mobileNum", phone);
        member.remove("oldPhoneVerified");
        return Backend.ok(new JSONObject());
    }

    /** The member's real-name application: "3" none yet, "0" waiting for review. */
    private JSONObject findRealName(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        JSONObject application = member.getJSONObject("realName");
        if (application == null) {
            application = new JSONObject();
            application.put("status", "3");
            application.put("mobilePhone", member.getString("mobileNum"));
        }
        return Backend.ok(application);
    }

    /** Applies for real-name verification with an ID, a phone and three photos; it waits for review. */
    private JSONObject realNameApply(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        JSONObject current = member.getJSONObject("realName");
        if (current != null && ("0".equals(current.getString("status")) || "2".equals(current.getString("status")))) {
            return Backend.fail("已提交过实名认证");
        }
        if (empty(request.getString("userName")) || request.getString("idCardNum") == null
                || "0".equals(request.getString("cardType")) && !request.getString("idCardNum").matches("\\d{17}[0-9Xx]")) {
            return Backend.fail("请填写正确的姓名和证件号码");
        }
        if (empty(request.getString("positiveIdPhotoUrl")) || empty(request.getString("backIdphotoUrl")) || empty(request.getString("handHeldIdPhotoUrl"))) {
            return Backend.fail("请上传证件照片");
        }
        JSONObject application = new JSONObject();
        for (String field : new String[]{"userName", "idCardNum", "mobilePhone", "cardType", "positiveIdPhotoUrl", "backIdphotoUrl", "handHeldIdPhotoUrl"}) {
            application.put(field, request.getString(field));
        }
        application.put("status", "0");
        member.put("realName", application);
        return Backend.ok(new JSONObject());
    }

    /** The member's messages, newest first, a page at a time. */
    private JSONObject messages(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        List<JSONObject> all = Backend.array(member, "messages").toJavaList(JSONObject.class);
        JSONObject body = new JSONObject();
        body.put("webMessageList", OrderLists.page(all, request.getIntValue("pageNo"), request.getIntValue("onePageCount")));
        return Backend.ok(body);
    }

    /** One of the member's messages, which is read from now on. */
    private JSONObject readMessage(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        for (Object each : Backend.array(member, "messages")) {
            JSONObject message = (JSONObject) each;
            if (message.getString("id").equals(request.getString("msgId"))) {
                JSONObject shown = (JSONObject) message.clone();
                message.put("isUnread", "0");
                shown.put("receiverUserNickname", member.getString("nickName"));
                return Backend.ok(shown);
            }
        }
        return Backend.fail("消息不存在");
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
