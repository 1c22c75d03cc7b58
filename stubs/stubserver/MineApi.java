/*
 * Registers the routes of the user's own tab on a StubServer and keeps two in-memory stores: the
 * sign-in dates of each user id and the points-shop exchange records. The constructor seeds the
 * user with mobile 13800000000 with sign-ins six, four, two and one days before today and with two
 * exchanges, so that user must already exist. The order routes read orders through s.mall and
 * reshape them into list rows and per-store detail groups. A sign-in is refused if today is
 * already in the user's list; otherwise it adds either SIGN_SCORE points or SIGN_MONEY to
 * day_money and allmoney. An exchange deducts the item's score and appends a record, and
 * score_detail lists that user's records newest first.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stub server routes for the 我 tab: my mall orders, sign-in and points, the points shop, VIP. */
public class MineApi {
    /** What one sign-in offers: money or points, the user picks one. */
    static final BigDecimal SIGN_MONEY = new BigDecimal("0.50");
    static final int SIGN_SCORE = 10;

    private final StubServer s;
    // The days each user signed (userid -> dates).
    final Map<String, List<LocalDate>> signs = new HashMap<>();
    final List<JsonObject> goods = StubServer.list("""
            [{"prono":"G01","proname":"劳保手套（12双）","score":50},
             {"prono":"G02","proname":"反光背心","score":80},
             {"prono":"G03","proname":"ABS安全帽","score":120},
             {"prono":"G04","proname":"五点式安全带","score":260},
             {"prono":"G05","proname":"家用工具箱","score":500},
             {"prono":"G06","proname":"充电式电动扳手","score":1200}]""");
    // Exchange records, oldest first (a test reads the address an exchange was sent to).
    public final List<JsonObject> exchanges = new ArrayList<>();

    MineApi(StubServer s) {
        this.s = s;
        JsonObject demo = s.userByMobile("13800000000");
        String uid = demo.get("userid").getAsString();
        List<LocalDate> signed = new ArrayList<>();
        for (int back : new int[]{6, 4, 2, 1}) {
            signed.add(LocalDate.now().minusDays(back));
        }
        signs.put(uid, signed);
        for (JsonObject e : StubServer.list("""
                [{"prono":"G01","proname":"劳保手套（12双）","score":50,"changedate":"2026-10-08 09:21:44"},
                 {"prono":"G02","proname":"反光背心","score":80,"changedate":"2026-11-15 17:05:12"}]""")) {
            e.addProperty("userid", uid);
            exchanges.add(e);
        }
        for (JsonObject g : goods) {
            g.addProperty("proimg", s.img("goods" + StubServer.str(g, "prono")));
        }

        // ---- my orders ----
        s.route("user/myorders/myorder", req -> {
            String want = Map.of("1", "待支付", "2", "已发货", "4", "交易完成", "99", "支付失败").get(req.get("status", "5"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : s.mall.myOrders(req.user())) {
                if (want != null && !want.equals(StubServer.str(o, "status"))) {
                    continue;
                }
                JsonObject first = o.getAsJsonArray("items").get(0).getAsJsonObject();
                JsonObject p = s.mall.product(StubServer.str(first, "productid"));
                int num = 0;
                for (JsonElement e : o.getAsJsonArray("items")) {
                    num += e.getAsJsonObject().get("num").getAsInt();
                }
                JsonObject r = new JsonObject();
                r.addProperty("guid", StubServer.str(o, "guid"));
                r.addProperty("productorderno", StubServer.str(o, "productorderno"));
                r.addProperty("status", StubServer.str(o, "status"));
                r.addProperty("producticon", s.img(StubServer.str(p, "guid")));
                r.addProperty("productname", StubServer.str(p, "productname"));
                r.addProperty("confirmtime", time(o));
                r.addProperty("productsubtypename", s.mall.subtypeName(StubServer.str(p, "productsubtype")));
                r.addProperty("num", "" + num);
                r.addProperty("price", MallApi.total(o));
                r.addProperty("cancelreason", StubServer.str(o, "cancelreason"));
                rows.add(r);
            }
            return s.page(rows, req);
        });
        s.route("user/myorders/myorder_detail", req -> {
            JsonObject o = s.mall.order(req.user(), req.get("productorderno", ""));
            JsonObject a = o.getAsJsonObject("address");
            JsonObject d = new JsonObject();
            d.addProperty("status", StubServer.str(o, "status"));
            d.addProperty("username", StubServer.str(a, "receivename"));
            d.addProperty("telephone", StubServer.str(a, "telphone"));
            d.addProperty("provincename", StubServer.str(a, "provincename"));
            d.addProperty("cityname", StubServer.str(a, "cityname"));
            d.addProperty("address", StubServer.str(a, "areaname") + StubServer.str(a, "address"));
            d.addProperty("productorderno", StubServer.str(o, "productorderno"));
            d.addProperty("cancelreason", StubServer.str(o, "cancelreason"));
            d.addProperty("ordertime", StubServer.str(o, "ordertime"));
            Map<String, JsonObject> stores = new LinkedHashMap<>();
            for (JsonElement e : o.getAsJsonArray("items")) {
                JsonObject i = e.getAsJsonObject();
                JsonObject g = stores.computeIfAbsent(StubServer.str(i, "storeid"), id -> {
                    JsonObject info = new JsonObject();
                    info.addProperty("storename", StubServer.str(s.mall.store(id), "storename"));
                    info.addProperty("storestatus", StubServer.str(o, "status"));
                    JsonObject n = new JsonObject();
                    n.add("storeid_info", info);
                    n.add("pub_info", new JsonArray());
                    return n;
                });
                JsonObject p = s.mall.product(StubServer.str(i, "productid"));
                JsonObject r = new JsonObject();
                r.addProperty("producticon", s.img(StubServer.str(p, "guid")));
                r.addProperty("productname", StubServer.str(p, "productname"));
                r.addProperty("num", "" + i.get("num").getAsInt());
                r.addProperty("productsubtypename", s.mall.subtypeName(StubServer.str(p, "productsubtype")));
                r.addProperty("price", i.get("price").getAsBigDecimal().setScale(2, RoundingMode.HALF_UP).toPlainString());
                r.addProperty("productbt", StubServer.str(i, "attrname"));
                r.addProperty("confirmtime", time(o));
                g.getAsJsonArray("pub_info").add(r);
            }
            JsonObject reply = s.rows(new ArrayList<>(stores.values()));
            reply.add("data", d);
            return reply;
        });

        // ---- VIP ----
        s.route("user/user_vip/open_vip", req -> {
            String type = req.get("viptype", "");
            for (JsonElement e : s.userInfo(req.user()).getAsJsonArray("vipmoney")) {
                if (StubServer.str(e.getAsJsonObject(), "viptype").equals(type)) {
                    return s.payInfo(type.equals("1") ? "会员月卡" : "会员年卡", StubServer.str(e.getAsJsonObject(), "money"));
                }
            }
            throw new StubServer.Fail("请选择会员类型");
        });

        // ---- sign-in ----
        s.route("user/sign_time", req -> {
            JsonObject u = req.user();
            List<LocalDate> mine = signs.getOrDefault(u.get("userid").getAsString(), new ArrayList<>());
            JsonArray days = new JsonArray();
            for (LocalDate d : mine) {
                if (d.getYear() == req.getInt("signyear", 0) && d.getMonthValue() == req.getInt("signmonth", 0)) {
                    days.add(d.getDayOfMonth());
                }
            }
            JsonObject d = new JsonObject();
            d.addProperty("allscore", u.get("score").getAsInt());
            d.addProperty("not_sign", mine.contains(LocalDate.now()) ? 1 : 0);
            d.add("sign_data_dict", days);
            return s.data(d);
        });
        s.route("user/sign_number", req -> {
            req.user();
            JsonObject d = new JsonObject();
            d.addProperty("sign_number", SIGN_MONEY);
            d.addProperty("score", SIGN_SCORE);
            return s.data(d);
        });
        s.route("user/user_sign", req -> {
            JsonObject u = req.user();
            String type = req.get("status", "");
            if (!type.equals("1") && !type.equals("2")) {
                throw new StubServer.Fail("请选择签到奖励");
            }
            List<LocalDate> mine = signs.computeIfAbsent(u.get("userid").getAsString(), k -> new ArrayList<>());
            if (mine.contains(LocalDate.now())) {
                throw new StubServer.Fail("今日已签到");
            }
            mine.add(LocalDate.now());
            if (type.equals("2")) {
                u.addProperty("score", u.get("score").getAsInt() + SIGN_SCORE);
            } else {
                for (String k : new String[]{"day_money", "allmoney"}) {
                    u.addProperty(k, new BigDecimal(StubServer.str(u, k)).add(SIGN_MONEY).setScale(2, RoundingMode.HALF_UP).toPlainString());
                }
            }
            return s.ok("签到成功");
        });

        // ---- points shop ----
        s.route("user/score/score_shop", req -> s.page(goods, req));
        s.route("user/score/sg_goods", req -> {
            JsonObject u = req.user();
            JsonObject in;
            try {
                in = StubServer.json(req.get("date", ""));
            } catch (RuntimeException e) {
                throw new StubServer.Fail("兑换信息有误");
            }
            JsonObject g = MallApi.find(goods, "prono", StubServer.str(in, "prono"));
            if (g == null) {
                throw new StubServer.Fail("兑换商品不存在");
            }
            if (StubServer.str(in, "receivename") == null || StubServer.str(in, "address") == null
                    || StubServer.str(in, "receivename").isEmpty() || StubServer.str(in, "address").isEmpty()) {
                throw new StubServer.Fail("请选择收货地址");
            }
            int cost = g.get("score").getAsInt();
            if (u.get("score").getAsInt() < cost) {
                throw new StubServer.Fail("积分不足");
            }
            u.addProperty("score", u.get("score").getAsInt() - cost);
            JsonObject e = new JsonObject();
            e.addProperty("userid", u.get("userid").getAsString());
            e.addProperty("prono", StubServer.str(g, "prono"));
            e.addProperty("proname", StubServer.str(g, "proname"));
            e.addProperty("score", cost);
            e.addProperty("changedate", StubServer.now());
            for (String k : new String[]{"receivename", "phonenumber", "province", "city", "area", "address"}) {
                e.addProperty(k, StubServer.str(in, k));
            }
            exchanges.add(e);
            return s.ok("兑换成功");
        });
        s.route("user/score/score_detail", req -> {
            JsonObject u = req.user();
            List<JsonObject> rows = new ArrayList<>();
            for (int i = exchanges.size() - 1; i >= 0; i--) {
                JsonObject e = exchanges.get(i);
                if (e.get("userid").equals(u.get("userid"))) {
                    JsonObject r = new JsonObject();
                    r.addProperty("proname", StubServer.str(e, "proname"));
                    r.addProperty("changedate", StubServer.str(e, "changedate"));
                    rows.add(r);
                }
            }
            return s.page(rows, req);
        });
    }

    /** What a test may call (nothing tells the server of a payment): the user becomes VIP for that many days more. */
    public void makeVip(String mobile, int days) {
        synchronized (s) {
            JsonObject u = s.userByMobile(mobile);
            u.addProperty("is_vips", "1");
            u.addProperty("vipdays", u.get("vipdays").getAsInt() + days);
        }
    }

    /** The time an order row shows: when it was received, else when it was placed. */
    private static String time(JsonObject o) {
        String t = StubServer.str(o, "confirmtime");
        return t == null ? StubServer.str(o, "ordertime") : t;
    }
}
