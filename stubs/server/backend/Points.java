/*
 * Part of the stand-in backend (see Backend): award points and the team that earns them, pension
 * points, growth points and member levels, the account balance and its log, and the member QR code.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class Points {
    /** How deep a member's award-point team reaches: those they introduced, and theirs, and theirs. */
    static final int TEAM_DEPTH = 3;

    private final Backend backend;

    Points(Backend backend) {
        this.backend = backend;
    }

    void register() {
        backend.register("member/getMyAwardPoint.json", this::awardPoints);
        backend.register("qrcode/getMemberQrCode.json", this::qrCode);
        backend.register("member/getMyAwardPointWatertable.json", this::awardLedger);
        backend.register("myspace/member/getMyPointsTeamDetail.json", this::team);
        backend.register("member/getPensionPointOrWatertable.json", this::pension);
        backend.register("member/getMemberPoints.json", this::memberPoints);
        backend.register("member/getMemberPointsWatertable.json", this::growthLedger);
        backend.register("member/joinAwardPointSystem.json", this::join);
        backend.register("account/getAccountMessage.json", this::account);
    }

    /** The member's team: each member with how deep below this one they joined (1 to 3). */
    static List<Object[]> team(Backend backend, JSONObject member) {
        List<Object[]> team = new ArrayList<Object[]>();
        List<JSONObject> level = new ArrayList<JSONObject>();
        level.add(member);
        for (int depth = 1; depth <= TEAM_DEPTH; depth++) {
            List<JSONObject> below = new ArrayList<JSONObject>();
            for (JSONObject each : backend.members) {
                for (JSONObject upper : level) {
                    if (upper.getString("userId").equals(each.getString("introducerId"))) {
                        below.add(each);
                        team.add(new Object[]{each, depth});
                    }
                }
            }
            level = below;
        }
        return team;
    }

    /** In which day back from now a time falls: 1 for the last 24 hours, 2 for the 24 before, and so on. */
    private static int daysAgo(String date) {
        try {
            return (int) ((System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime()) / 86400000L) + 1;
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Award points and team size, today's gains, per team depth, and per day over the last week (key n: n days ago). */
    private JSONObject awardPoints(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        long today = 0;
        for (Object line : Backend.array(member, "awardPointLog")) {
            today += daysAgo(((JSONObject) line).getString("date")) == 1 ? ((JSONObject) line).getLongValue("value") : 0;
        }
        JSONObject points = new JSONObject(true), weekPoints = new JSONObject(true), counts = new JSONObject(true), weekCounts = new JSONObject(true);
        for (int depth = 1; depth <= TEAM_DEPTH; depth++) {
            for (JSONObject map : new JSONObject[]{points, counts}) {
                map.put(String.valueOf(depth), "0");
            }
        }
        for (int days = 1; days <= 7; days++) {
            weekPoints.put(String.valueOf(days), "0");
            weekCounts.put(String.valueOf(days), "0");
        }
        for (Object line : Backend.array(member, "awardPointLog")) {
            JSONObject entry = (JSONObject) line;
            String days = String.valueOf(daysAgo(entry.getString("date")));
            if (weekPoints.containsKey(days) && entry.getLongValue("value") > 0) {
                weekPoints.put(days, String.valueOf(weekPoints.getLongValue(days) + entry.getLongValue("value")));
            }
        }
        int joinedToday = 0;
        for (Object[] each : team(backend, member)) {
            JSONObject teammate = (JSONObject) each[0];
            String depth = String.valueOf(each[1]);
            String days = String.valueOf(daysAgo(teammate.getString("joined")));
            joinedToday += "1".equals(days) ? 1 : 0;
            counts.put(depth, String.valueOf(counts.getIntValue(depth) + 1));
            if (weekCounts.containsKey(days)) {
                weekCounts.put(days, String.valueOf(weekCounts.getIntValue(days) + 1));
            }
            for (Object line : Backend.array(member, "awardPointLog")) {
                JSONObject entry = (JSONObject) line;
                if (teammate.getString("userId").equals(entry.getString("from"))) {
                    points.put(depth, String.valueOf(points.getLongValue(depth) + entry.getLongValue("value")));
                }
            }
        }
        JSONObject body = new JSONObject();
        body.put("userId", member.getString("userId"));
        body.put("usablePoints", member.getString("awardPoint"));
        body.put("teamTotalNumberStr", String.valueOf(team(backend, member).size()));
        body.put("newUsablePoints", String.valueOf(today));
        body.put("newTeamTotalNumberStr", String.valueOf(joinedToday));
        body.put("statisticsClassPoints", points);
        body.put("weekStatisticsClassPoints", weekPoints);
        body.put("statisticsClassteamTotalNumber", counts);
        body.put("weekStatisticsClassteamTotalNumber", weekCounts);
        return Backend.ok(body);
    }

    private JSONObject qrCode(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        JSONObject body = new JSONObject();
        body.put("qRCodeUrl", member.getString("qRCodeUrl"));
        body.put("introducerId", member.getString("userId"));
        body.put("marketUrl", member.getString("marketUrl"));
        return Backend.ok(body);
    }

    /** A page of a ledger (the member's lines of a kind, newest first) as rows the screens read. */
    private static List<JSONObject> ledger(JSONObject member, String kind) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Object each : Backend.array(member, kind + "Log")) {
            JSONObject line = (JSONObject) each;
            JSONObject row = new JSONObject();
            row.put("userId", member.getString("userId"));
            row.put("account", member.getString("account"));
            row.put("userNick", member.getString("nickName"));
            row.put("points", line.getLongValue("value"));
            row.put("keyAction", line.getString("type"));
            row.put("keyActionValue", line.getString("type"));
            row.put("memo", line.getString("type"));
            row.put("type", line.getLongValue("value") < 0 ? "out" : "in");
            row.put("balance", line.getLongValue("balance"));
            row.put("gmtCreate", line.getString("date"));
            rows.add(row);
        }
        return rows;
    }

    private JSONObject awardLedger(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        List<JSONObject> rows = ledger(member, "awardPoint");
        JSONObject body = new JSONObject();
        body.put("totalNum", rows.size());
        body.put("memberPointsWatertableList", OrderLists.page(rows, request.getIntValue("pageNo"), request.getIntValue("onePageCount")));
        return Backend.ok(body);
    }

    /**
     * The member's team a page at a time: all of it, or one depth (pointLevel 1 to 3), sorted by a
     * field (pointsCondition: buyCount, buyAmount or gmtCreate) up (sign asc) or down.
     */
    private JSONObject team(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        int depth = request.getIntValue("pointLevel");
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Object[] each : team(backend, member)) {
            JSONObject teammate = (JSONObject) each[0];
            if (depth > 0 && depth != (Integer) each[1]) {
                continue;
            }
            long count = 0, amount = 0;
            for (JSONObject order : backend.orders) {
                if (order.getString("userId").equals(teammate.getString("userId")) && "trade_finish".equals(order.getString("status"))) {
                    count++;
                    amount += order.getLongValue("amount");
                }
            }
            JSONObject row = new JSONObject();
            row.put("id", teammate.getLongValue("userId"));
            row.put("account", teammate.getString("account"));
            row.put("nickName", teammate.getString("nickName"));
            row.put("pointDeep", each[1]);
            row.put("gmtCreate", teammate.getString("joined"));
            row.put("buyCount", count);
            row.put("buyAmount", amount / 100);
            rows.add(row);
        }
        String field = request.getString("pointsCondition");
        if (!Member.empty(field)) {
            Comparator<JSONObject> order = Comparator.comparing((JSONObject row) -> row.getString(field),
                    Comparator.comparing((String value) -> value.length()).thenComparing(Comparator.naturalOrder()));
            rows.sort("desc".equals(request.getString("sign")) ? order.reversed() : order);
        }
        JSONObject body = new JSONObject();
        body.put("totalPage", OrderLists.pages(rows.size(), request.getIntValue("pageSize")));
        body.put("memberPointStatusList", OrderLists.page(rows, request.getIntValue("currentPage"), request.getIntValue("pageSize")));
        return Backend.ok(body);
    }

    /** Pension points: the summary (pensionType "0") or a page of their ledger ("1"). */
    private JSONObject pension(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        JSONObject body = new JSONObject();
        if ("1".equals(request.getString("pensionType"))) {
            List<JSONObject> rows = ledger(member, "pensionPoint");
            body.put("totalNum", rows.size());
            body.put("pensionPointWatertableInfoList", OrderLists.page(rows, request.getIntValue("pageNum"), 10));
        } else {
            long used = 0;
            for (Object line : Backend.array(member, "pensionPointLog")) {
                used -= Math.min(0, ((JSONObject) line).getLongValue("value"));
            }
            JSONObject summary = new JSONObject();
            summary.put("userId", member.getString("userId"));
            summary.put("account", member.getString("account"));
            summary.put("usablePoints", member.getLongValue("pensionPoint"));
            summary.put("usedPoints", used);
            summary.put("freezePoints", 0);
            summary.put("isFreeze", "N");
            summary.put("gmtCreate", member.getString("joined"));
            body.put("pensionPiontInfo", summary);
        }
        return Backend.ok(body);
    }

    /** Growth points, the member's level, and the rules of every level. */
    private JSONObject memberPoints(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        JSONObject points = new JSONObject();
        points.put("userId", member.getLongValue("userId"));
        points.put("userNick", member.getString("nickName"));
        points.put("usablePoints", member.getLongValue("memberPoint"));
        points.put("userLevelCode", member.getString("levelCode"));
        JSONArray rules = new JSONArray();
        JSONObject names = new JSONObject(true);
        int order = 0;
        for (Object each : backend.catalog.getJSONArray("levels")) {
            JSONObject level = (JSONObject) each;
            JSONObject rule = new JSONObject();
            rule.put("levelCode", level.getString("code"));
            rule.put("userLevelCode", level.getString("code"));
            rule.put("levelName", level.getString("name"));
            rule.put("value", level.getIntValue("points"));
            rule.put("ruleType", "exp");
            rule.put("orderId", ++order);
            rules.add(rule);
            names.put(level.getString("code"), level.getString("name"));
        }
        JSONObject body = new JSONObject();
        body.put("memberPoints", points);
        body.put("memberLevelRuleDtoList", rules);
        body.put("memberLevelMap", names);
        return Backend.ok(body);
    }

    private JSONObject growthLedger(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        JSONObject body = new JSONObject();
        body.put("memberPointsWatertable", OrderLists.page(ledger(member, "memberPoint"), request.getIntValue("pageNo"), 10));
        return Backend.ok(body);
    }

    /**
     * Joining the award-point system under an upline: without one, draws a random member to
     * suggest; with an id (and a nickname, which must be that member's), joins under them.
     */
    private JSONObject join(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        if (!Member.empty(member.getString("introducerId"))) {
            return Backend.fail("您已加入奖励积分体系");
        }
        String upperId = request.getString("userIdUpper");
        if (Member.empty(upperId) && Member.empty(request.getString("userNickUpper"))) {
            List<JSONObject> others = new ArrayList<JSONObject>();
            for (JSONObject each : backend.members) {
                if (each != member && "member".equals(each.getString("userType"))) {
                    others.add(each);
                }
            }
            if (others.isEmpty()) {
                return Backend.fail("暂无可推荐的会员");
            }
            JSONObject body = new JSONObject();
            body.put("randomUpperUserId", others.get(Integer.parseInt(backend.digits(6)) % others.size()).getLongValue("userId"));
            return Backend.ok(body);
        }
        JSONObject upper = null;
        for (JSONObject each : backend.members) {
            upper = each.getString("userId").equals(upperId) || Member.empty(upperId) && each.getString("nickName").equals(request.getString("userNickUpper")) ? each : upper;
        }
        if (upper == null || upper == member || !Member.empty(request.getString("userNickUpper"))
                && !upper.getString("nickName").equals(request.getString("userNickUpper"))) {
            return Backend.fail("推荐人不存在");
        }
        for (Object[] each : team(backend, member)) {
            if (each[0] == upper) {
                return Backend.fail("不能加入自己团队的成员名下");
            }
        }
        member.put("introducerId", upper.getString("userId"));
        JSONObject body = new JSONObject();
        body.put("memberPoint", member.getIntValue("awardPoint"));
        return Backend.ok(body);
    }

    /** The balance, and a page of the account log (all of it when no page is asked). */
    private JSONObject account(JSONObject request) {
        JSONObject member = backend.member(request);
        if (member == null) {
            return Backend.notLoggedIn();
        }
        JSONObject message = new JSONObject();
        message.put("balance", member.getLongValue("balance"));
        message.put("freezeAmount", 0);
        List<JSONObject> log = Backend.array(member, "accountLog").toJavaList(JSONObject.class);
        JSONObject body = new JSONObject();
        body.put("accountMessage", message);
        body.put("accountLog", Member.empty(request.getString("pageNo")) ? log
                : OrderLists.page(log, request.getIntValue("pageNo"), request.getIntValue("onePageCount")));
        return Backend.ok(body);
    }
}
