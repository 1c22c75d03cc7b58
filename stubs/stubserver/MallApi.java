/*
 * Serves the mall's routes from in-memory lists: a fixed catalog of subtypes, brands, stores and
 * products, and per-user collections, cart lines, addresses and orders that live as long as this
 * object. The constructor first seeds extra products, two addresses and six orders for one seeded
 * user, then registers each route with the StubServer. Handlers look rows up through the shared
 * helpers, which throw StubServer.Fail when nothing matches. A new order starts as 待支付, and only
 * markPaid, markShipped and the orderconfirm route (which needs 已发货) move it on; markPaid also
 * adds the order's quantities to its products' volume.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Stub server routes for the mall: categories, products, stores, collections, cart, addresses, orders and their payment. */
public class MallApi {
    private final StubServer s;

    // One row a subtype of a category, with the brands sold in it.
    final List<JsonObject> catalog = StubServer.list("""
            [{"producttypename":"塔机配件","productsubtype":"1101","productsubtypename":"标准节","brands":["801","802","803"]},
             {"producttypename":"塔机配件","productsubtype":"1102","productsubtypename":"回转支承","brands":["801","804"]},
             {"producttypename":"塔机配件","productsubtype":"1103","productsubtypename":"钢丝绳","brands":["805","802"]},
             {"producttypename":"升降机配件","productsubtype":"1201","productsubtypename":"导轨架","brands":["803","806"]},
             {"producttypename":"升降机配件","productsubtype":"1202","productsubtypename":"防坠安全器","brands":["806","801"]},
             {"producttypename":"安全防护","productsubtype":"1301","productsubtypename":"安全帽","brands":["807","808"]},
             {"producttypename":"安全防护","productsubtype":"1302","productsubtypename":"安全带","brands":["807","808"]},
             {"producttypename":"安全防护","productsubtype":"1303","productsubtypename":"防护网","brands":["808"]}]""");
    final List<JsonObject> brands = StubServer.list("""
            [{"itemcode":"801","itemname":"中联重科"},{"itemcode":"802","itemname":"三一重工"},
             {"itemcode":"803","itemname":"徐工"},{"itemcode":"804","itemname":"永茂"},
             {"itemcode":"805","itemname":"法尔胜"},{"itemcode":"806","itemname":"宝达"},
             {"itemcode":"807","itemname":"梅思安"},{"itemcode":"808","itemname":"代尔塔"}]""");
    final List<JsonObject> stores = StubServer.list("""
            [{"storeid":"S1","storename":"中联重科官方旗舰店","storetype":"1","cityname":"长沙市"},
             {"storeid":"S2","storename":"广州建机配件城","storetype":"2","cityname":"广州市"},
             {"storeid":"S3","storename":"北京安达劳保用品","storetype":"2","cityname":"北京市"}]""");
    final List<JsonObject> products = StubServer.list("""
            [{"guid":"P101","productname":"三一 SYT80 标准节","productsubtype":"1101","productbrand":"802","storeid":"S2","volume":41,"addtime":"2026-09-12 10:00:00",
              "attrlist":[{"attrid":"A1011","attrname":"1.6m×1.6m×2.8m","price":2980}]},
             {"guid":"P102","productname":"徐工 QTZ125 标准节","productsubtype":"1101","productbrand":"803","storeid":"S2","volume":17,"addtime":"2026-10-03 09:30:00",
              "attrlist":[{"attrid":"A1021","attrname":"2.0m×2.0m×3.0m","price":4650}]},
             {"guid":"P103","productname":"中联 QTZ80 回转支承","productsubtype":"1102","productbrand":"801","storeid":"S1","volume":9,"addtime":"2026-08-20 14:00:00",
              "attrlist":[{"attrid":"A1031","attrname":"外齿式 1600mm","price":18800},{"attrid":"A1032","attrname":"内齿式 1800mm","price":21500}]},
             {"guid":"P104","productname":"永茂 STT293 回转支承","productsubtype":"1102","productbrand":"804","storeid":"S2","volume":4,"addtime":"2026-11-01 11:00:00",
              "attrlist":[{"attrid":"A1041","attrname":"2000mm","price":26800}]},
             {"guid":"P105","productname":"法尔胜 塔机起升钢丝绳","productsubtype":"1103","productbrand":"805","storeid":"S2","volume":128,"addtime":"2026-07-15 08:00:00",
              "attrlist":[{"attrid":"A1051","attrname":"φ12mm 100米","price":1260.5},{"attrid":"A1052","attrname":"φ14mm 100米","price":1580}]},
             {"guid":"P106","productname":"徐工 SC200 导轨架","productsubtype":"1201","productbrand":"803","storeid":"S2","volume":23,"addtime":"2026-10-18 16:00:00",
              "attrlist":[{"attrid":"A1061","attrname":"650×650×1508mm","price":1350}]},
             {"guid":"P107","productname":"宝达 SAJ40-1.2 防坠安全器","productsubtype":"1202","productbrand":"806","storeid":"S2","volume":56,"addtime":"2026-09-28 10:20:00",
              "attrlist":[{"attrid":"A1071","attrname":"SAJ40-1.2","price":3200},{"attrid":"A1072","attrname":"SAJ50-1.2","price":3680}]},
             {"guid":"P108","productname":"梅思安 V-Gard 安全帽","productsubtype":"1301","productbrand":"807","storeid":"S3","volume":342,"addtime":"2026-06-01 09:00:00",
              "attrlist":[{"attrid":"A1081","attrname":"白色","price":45},{"attrid":"A1082","attrname":"红色","price":45},{"attrid":"A1083","attrname":"蓝色","price":47.5}]},
             {"guid":"P109","productname":"代尔塔 ABS 安全帽","productsubtype":"1301","productbrand":"808","storeid":"S3","volume":97,"addtime":"2026-11-20 15:00:00",
              "attrlist":[{"attrid":"A1091","attrname":"黄色","price":32}]},
             {"guid":"P110","productname":"代尔塔 全身式安全带","productsubtype":"1302","productbrand":"808","storeid":"S3","volume":75,"addtime":"2026-10-09 13:00:00",
              "attrlist":[{"attrid":"A1101","attrname":"单钩","price":168},{"attrid":"A1102","attrname":"双钩","price":218}]},
             {"guid":"P111","productname":"梅思安 五点式安全带","productsubtype":"1302","productbrand":"807","storeid":"S3","volume":38,"addtime":"2026-12-01 10:00:00",
              "attrlist":[{"attrid":"A1111","attrname":"双钩 缓冲包","price":289}]},
             {"guid":"P112","productname":"代尔塔 密目式安全网","productsubtype":"1303","productbrand":"808","storeid":"S3","volume":210,"addtime":"2026-08-08 08:00:00",
              "attrlist":[{"attrid":"A1121","attrname":"1.8m×6m 2000目","price":36.8}]}]""");
    final Set<String> collections = new HashSet<>();
    final List<JsonObject> cart = new ArrayList<>();
    final List<JsonObject> addresses = new ArrayList<>();
    final List<JsonObject> orders = new ArrayList<>();

    MallApi(StubServer s) {
        this.s = s;
        seed();

        s.route("mall/product/getbrand", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : catalog) {
                for (JsonElement b : c.getAsJsonArray("brands")) {
                    JsonObject r = c.deepCopy();
                    r.remove("brands");
                    r.addProperty("productbrand", b.getAsString());
                    r.addProperty("productbrandname", brandName(b.getAsString()));
                    r.addProperty("productimg", s.img("sub" + c.get("productsubtype").getAsString() + b.getAsString()));
                    rows.add(r);
                }
            }
            return s.rows(rows);
        });
        s.route("mall/product/getprobrands", req -> s.rows(brands));
        s.route("mall/product/getbrandproductpage", req -> {
            // The city (a name) does not narrow the list: the stores ship everywhere.
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : products) {
                if (matches(p, "productsubtype", req.get("productsubtype")) && matches(p, "productbrand", req.get("productbrand"))) {
                    l.add(p);
                }
            }
            Comparator<JsonObject> c = req.get("sort", "1").equals("2")
                    ? Comparator.comparing(this::lowPrice)
                    : Comparator.comparingInt(p -> p.get("volume").getAsInt());
            // order 2 (the sales tab's) runs high to low, 1 (the price tab's first) low to high.
            l.sort(req.get("order", "2").equals("2") ? c.reversed() : c);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : StubServer.pageOf(l, req.page())) {
                JsonObject r = shopRow(p);
                r.addProperty("productbrandname", brandName(StubServer.str(p, "productbrand")));
                r.addProperty("storename", StubServer.str(store(StubServer.str(p, "storeid")), "storename"));
                rows.add(r);
            }
            return s.rows(rows);
        });
        s.route("mall/product/getproductdetail", req -> {
            JsonObject p = product(req.get("productid"));
            JsonObject u = req.userOrNull();
            JsonObject d = new JsonObject();
            JsonArray imgs = new JsonArray();
            for (String n : new String[]{"", "b", "c"}) {
                JsonObject i = new JsonObject();
                i.addProperty("imgurl", s.img(StubServer.str(p, "guid") + n));
                i.addProperty("url", s.img(StubServer.str(p, "guid") + n));
                imgs.add(i);
            }
            d.add("imglist", imgs);
            JsonObject pr = new JsonObject();
            pr.addProperty("productid", StubServer.str(p, "guid"));
            pr.addProperty("productname", StubServer.str(p, "productname"));
            pr.addProperty("productbrandname", brandName(StubServer.str(p, "productbrand")));
            pr.addProperty("productimage", s.img(StubServer.str(p, "guid")));
            pr.addProperty("iscollection", u != null && collections.contains(u.get("userid").getAsString() + "/" + StubServer.str(p, "guid")));
            d.add("product", pr);
            d.add("store", storeOut(store(StubServer.str(p, "storeid"))));
            d.add("attrlist", p.get("attrlist").deepCopy());
            return s.data(d);
        });
        s.route("mall/shopmessage", req -> {
            JsonObject st = store(req.get("guid"));
            if (st == null) {
                throw new StubServer.Fail("店铺不存在");
            }
            String finds = req.get("finds", "").trim();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : products) {
                if (p.get("storeid").equals(st.get("storeid")) && StubServer.str(p, "productname").contains(finds)) {
                    l.add(p);
                }
            }
            l.sort(req.get("types", "1").equals("2")
                    ? Comparator.comparingInt((JsonObject p) -> p.get("volume").getAsInt()).reversed()
                    : Comparator.comparing((JsonObject p) -> StubServer.str(p, "addtime")).reversed());
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : StubServer.pageOf(l, req.page())) {
                rows.add(shopRow(p));
            }
            JsonObject d = storeOut(st);
            d.remove("storeid");
            d.addProperty("storelogo", s.img("logo" + StubServer.str(st, "storeid")));
            JsonObject o = s.rows(rows);
            o.add("data", d);
            return o;
        });
        s.route("mall/product/productcollection", req -> {
            String key = req.user().get("userid").getAsString() + "/" + StubServer.str(product(req.get("productid")), "guid");
            switch (req.get("colltype", "")) {
                case "1":
                    collections.add(key);
                    return s.ok("收藏成功");
                case "2":
                    collections.remove(key);
                    return s.ok("已取消收藏");
                default:
                    throw new StubServer.Fail("收藏类型错误");
            }
        });

        // ---- cart ----
        s.route("mall/product/addshopcart", req -> {
            String uid = req.user().get("userid").getAsString();
            JsonObject p = product(req.get("productid"));
            attr(p, req.get("attrid"));
            int num = req.getInt("num", 0);
            if (num < 1) {
                throw new StubServer.Fail("请选择购买数量");
            }
            for (JsonObject c : cart) {
                if (c.get("userid").getAsString().equals(uid) && c.get("productid").equals(p.get("guid"))
                        && c.get("attrid").getAsString().equals(req.get("attrid"))) {
                    c.addProperty("num", c.get("num").getAsInt() + num);
                    return s.ok("已加入购物车");
                }
            }
            JsonObject c = new JsonObject();
            c.addProperty("guid", s.newId("C"));
            c.addProperty("userid", uid);
            c.addProperty("productid", StubServer.str(p, "guid"));
            c.addProperty("attrid", req.get("attrid"));
            c.addProperty("num", num);
            cart.add(c);
            return s.ok("已加入购物车");
        });
        s.route("mall/product/getmyshopcart", req -> {
            String uid = req.user().get("userid").getAsString();
            // One group a store, the store of the line added last first.
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            for (int i = cart.size() - 1; i >= 0; i--) {
                JsonObject c = cart.get(i);
                if (!c.get("userid").getAsString().equals(uid)) {
                    continue;
                }
                JsonObject p = product(StubServer.str(c, "productid"));
                JsonObject g = groups.computeIfAbsent(StubServer.str(p, "storeid"), id -> {
                    JsonObject n = new JsonObject();
                    n.add("store", storeOut(store(id)));
                    n.add("productlist", new JsonArray());
                    return n;
                });
                JsonObject a = attr(p, StubServer.str(c, "attrid"));
                JsonObject line = new JsonObject();
                line.addProperty("guid", StubServer.str(c, "guid"));
                line.addProperty("productname", StubServer.str(p, "productname"));
                line.addProperty("productsku", StubServer.str(a, "attrname"));
                line.add("price", a.get("price"));
                line.addProperty("num", c.get("num").getAsInt());
                line.addProperty("imgurl", s.img(StubServer.str(p, "guid")));
                g.getAsJsonArray("productlist").add(line);
            }
            return s.page(new ArrayList<>(groups.values()), req);
        });
        s.route("mall/product/upshopcartproductnum", req -> {
            JsonObject c = cartLine(req.user(), req.get("cartid"));
            int num = c.get("num").getAsInt() + req.getInt("num", 0);
            if (num < 1) {
                throw new StubServer.Fail("数量不能少于1");
            }
            c.addProperty("num", num);
            return s.ok("ok");
        });
        s.route("mall/product/delshopcartproduct", req -> {
            List<JsonObject> lines = cartLines(req.user(), req.get("cartids", ""));
            cart.removeAll(lines);
            return s.ok("删除成功");
        });

        // ---- addresses ----
        s.route("mall/getmyaddress", req -> s.rows(myAddresses(req.user())));
        s.route("mall/saveaddress", req -> {
            JsonObject u = req.user();
            JsonObject in;
            try {
                in = StubServer.json(req.get("data", ""));
            } catch (RuntimeException e) {
                throw new StubServer.Fail("地址信息有误");
            }
            String guid = StubServer.str(in, "guid");
            JsonObject a = guid == null || guid.isEmpty() ? null : address(u, guid);
            if (a == null) {
                a = new JsonObject();
                a.addProperty("guid", s.newId("A"));
                a.addProperty("userid", u.get("userid").getAsString());
                a.addProperty("isdefault", myAddresses(u).isEmpty());
                addresses.add(a);
            }
            for (String k : new String[]{"receivename", "telphone", "address", "provincename", "cityname", "areaname", "province", "city", "area"}) {
                String v = StubServer.str(in, k);
                a.addProperty(k, v == null ? "" : v);
            }
            if (in.has("isdefault") && in.get("isdefault").getAsBoolean()) {
                makeDefault(u, a);
            }
            return s.ok("保存成功");
        });
        s.route("mall/deladdress", req -> {
            JsonObject u = req.user();
            JsonObject a = address(u, req.get("addressid", ""));
            addresses.remove(a);
            List<JsonObject> rest = myAddresses(u);
            if (a.get("isdefault").getAsBoolean() && !rest.isEmpty()) {
                makeDefault(u, rest.get(0));
            }
            return s.ok("删除成功");
        });
        s.route("mall/setdefaultaddress", req -> {
            JsonObject u = req.user();
            makeDefault(u, address(u, req.get("addressid", "")));
            return s.ok("设置成功");
        });

        // ---- orders ----
        s.route("mall/order/buynow", req -> {
            JsonObject u = req.user();
            JsonObject p = product(req.get("productid"));
            JsonObject a = attr(p, req.get("attrid"));
            int num = req.getInt("num", 0);
            if (num < 1) {
                throw new StubServer.Fail("请选择购买数量");
            }
            JsonObject o = newOrder(u, address(u, req.get("addressid", "")));
            o.getAsJsonArray("items").add(item(p, a, num));
            return pay(o);
        });
        s.route("mall/order/shopcartpay", req -> {
            JsonObject u = req.user();
            JsonObject addr = address(u, req.get("addressid", ""));
            List<JsonObject> lines = cartLines(u, req.get("cartids", ""));
            JsonObject o = newOrder(u, addr);
            for (JsonObject c : lines) {
                JsonObject p = product(StubServer.str(c, "productid"));
                o.getAsJsonArray("items").add(item(p, attr(p, StubServer.str(c, "attrid")), c.get("num").getAsInt()));
            }
            cart.removeAll(lines);
            return pay(o);
        });
        s.route("mall/order/productorderpay", req -> {
            JsonObject o = order(req.user(), req.get("productorderid", ""));
            if (!StubServer.str(o, "status").equals("待支付")) {
                throw new StubServer.Fail("该订单不是待支付订单");
            }
            return s.payInfo("商品订单" + StubServer.str(o, "productorderno"), total(o));
        });
        s.route("mall/order/orderconfirm", req -> {
            JsonObject o = order(req.user(), req.get("productorderid", ""));
            if (!StubServer.str(o, "status").equals("已发货")) {
                throw new StubServer.Fail("订单未发货，不能确认收货");
            }
            o.addProperty("status", "交易完成");
            o.addProperty("confirmtime", StubServer.now());
            return s.ok("已确认收货");
        });
    }

    // ---- what a test may call (nothing tells the server of a payment or a shipment) ----

    /** Marks the order (guid or order number) paid: 已支付, and its products' sales go up. */
    public void markPaid(String order) {
        synchronized (s) {
            JsonObject o = orderOf(order);
            o.addProperty("status", "已支付");
            for (JsonElement e : o.getAsJsonArray("items")) {
                JsonObject p = product(StubServer.str(e.getAsJsonObject(), "productid"));
                p.addProperty("volume", p.get("volume").getAsInt() + e.getAsJsonObject().get("num").getAsInt());
            }
        }
    }

    /** Marks the order (guid or order number) shipped: 已发货. */
    public void markShipped(String order) {
        synchronized (s) {
            orderOf(order).addProperty("status", "已发货");
        }
    }

    // ---- state helpers (MineApi reads the orders through them too) ----

    private void seed() {
        // Twelve more 标准节 of 中联重科, so its list and its store's run to a second page.
        String[] models = {"TC5013", "TC5610", "TC5613", "TC6012", "TC6013", "TC6015", "TC6517", "TC7030", "TC7035", "TC7052", "L46A1", "L68B1"};
        for (int i = 0; i < models.length; i++) {
            products.add(StubServer.json(String.format("""
                    {"guid":"P2%02d","productname":"中联 %s 标准节","productsubtype":"1101","productbrand":"801","storeid":"%s",
                     "volume":%d,"addtime":"2026-%02d-%02d 10:00:00",
                     "attrlist":[{"attrid":"A2%02d1","attrname":"标准款","price":%d},{"attrid":"A2%02d2","attrname":"加强款","price":%d}]}""",
                    i + 1, models[i], i % 6 == 5 ? "S2" : "S1", (i * 37) % 120 + 3, i % 11 + 1, i * 2 + 3,
                    i + 1, 2600 + i * 150, i + 1, 3100 + i * 150)));
        }
        String uid = s.userByMobile("13800000000").get("userid").getAsString();
        for (JsonObject a : StubServer.list("""
                [{"guid":"A1","receivename":"张工","telphone":"13800000000","address":"天河路385号太古汇一期2201","provincename":"广东省",
                  "cityname":"广州市","areaname":"天河区","province":"44","city":"4401","area":"440106","isdefault":true},
                 {"guid":"A2","receivename":"李经理","telphone":"13912345678","address":"建国路88号SOHO现代城5号楼","provincename":"北京市",
                  "cityname":"北京市","areaname":"朝阳区","province":"11","city":"1101","area":"110105","isdefault":false}]""")) {
            a.addProperty("userid", uid);
            addresses.add(a);
        }
        // Oldest first: the list answers the newest first.
        for (JsonObject o : StubServer.list("""
                [{"status":"交易完成","ordertime":"2026-10-11 09:12:30","confirmtime":"2026-10-16 18:03:11","address":"A1",
                  "items":[{"productid":"P105","attrid":"A1051","num":3}]},
                 {"status":"支付失败","ordertime":"2026-11-02 15:40:08","cancelreason":"超时未支付，订单已关闭","address":"A2",
                  "items":[{"productid":"P110","attrid":"A1102","num":5}]},
                 {"status":"交易完成","ordertime":"2026-11-19 11:25:00","confirmtime":"2026-11-24 09:30:45","address":"A1",
                  "items":[{"productid":"P107","attrid":"A1071","num":1},{"productid":"P108","attrid":"A1081","num":20}]},
                 {"status":"已发货","ordertime":"2026-12-05 10:02:17","address":"A1",
                  "items":[{"productid":"P108","attrid":"A1083","num":10},{"productid":"P106","attrid":"A1061","num":4}]},
                 {"status":"已支付","ordertime":"2026-12-10 14:48:52","address":"A2",
                  "items":[{"productid":"P103","attrid":"A1031","num":1}]},
                 {"status":"待支付","ordertime":"2026-12-14 20:16:05","address":"A1",
                  "items":[{"productid":"P201","attrid":"A2012","num":2}]}]""")) {
            JsonObject n = newOrder(s.userByMobile("13800000000"), address(s.userByMobile("13800000000"), StubServer.str(o, "address")));
            for (String k : new String[]{"status", "ordertime", "confirmtime", "cancelreason"}) {
                if (o.has(k)) {
                    n.add(k, o.get(k));
                }
            }
            n.addProperty("productorderno", "PO" + StubServer.str(o, "ordertime").replaceAll("\\D", "") + n.get("guid").getAsString().substring(1));
            for (JsonElement e : o.getAsJsonArray("items")) {
                JsonObject p = product(StubServer.str(e.getAsJsonObject(), "productid"));
                n.getAsJsonArray("items").add(item(p, attr(p, StubServer.str(e.getAsJsonObject(), "attrid")), e.getAsJsonObject().get("num").getAsInt()));
            }
        }
    }

    private static boolean matches(JsonObject p, String key, String want) {
        return want == null || want.isEmpty() || want.equals(StubServer.str(p, key));
    }

    static JsonObject find(List<JsonObject> l, String key, String value) {
        for (JsonObject o : l) {
            if (value != null && value.equals(StubServer.str(o, key))) {
                return o;
            }
        }
        return null;
    }

    String brandName(String code) {
        JsonObject b = find(brands, "itemcode", code);
        return b == null ? "" : StubServer.str(b, "itemname");
    }

    String subtypeName(String code) {
        JsonObject c = find(catalog, "productsubtype", code);
        return c == null ? "" : StubServer.str(c, "productsubtypename");
    }

    JsonObject store(String id) {
        return find(stores, "storeid", id);
    }

    JsonObject product(String id) {
        JsonObject p = find(products, "guid", id);
        if (p == null) {
            throw new StubServer.Fail("商品不存在");
        }
        return p;
    }

    private static JsonObject attr(JsonObject p, String attrid) {
        for (JsonElement e : p.getAsJsonArray("attrlist")) {
            if (e.getAsJsonObject().get("attrid").getAsString().equals(attrid)) {
                return e.getAsJsonObject();
            }
        }
        throw new StubServer.Fail("请选择商品型号");
    }

    private BigDecimal lowPrice(JsonObject p) {
        BigDecimal low = null;
        for (JsonElement e : p.getAsJsonArray("attrlist")) {
            BigDecimal v = e.getAsJsonObject().get("price").getAsBigDecimal();
            low = low == null || v.compareTo(low) < 0 ? v : low;
        }
        return low.setScale(2, RoundingMode.HALF_UP);
    }

    /** A product as the shop and list screens show it. */
    private JsonObject shopRow(JsonObject p) {
        JsonObject r = new JsonObject();
        r.addProperty("guid", StubServer.str(p, "guid"));
        r.addProperty("productname", StubServer.str(p, "productname"));
        r.addProperty("volume", p.get("volume").getAsInt());
        r.addProperty("lowprice", lowPrice(p));
        r.addProperty("productimage", s.img(StubServer.str(p, "guid")));
        return r;
    }

    /** The store with its sales: the sum over its products. */
    JsonObject storeOut(JsonObject st) {
        int volume = 0;
        for (JsonObject p : products) {
            volume += p.get("storeid").equals(st.get("storeid")) ? p.get("volume").getAsInt() : 0;
        }
        JsonObject o = new JsonObject();
        o.addProperty("storeid", StubServer.str(st, "storeid"));
        o.addProperty("storename", StubServer.str(st, "storename"));
        o.addProperty("storeimage", s.img("store" + StubServer.str(st, "storeid")));
        o.addProperty("storetype", StubServer.str(st, "storetype"));
        o.addProperty("volume", volume);
        return o;
    }

    private JsonObject cartLine(JsonObject u, String guid) {
        JsonObject c = find(cart, "guid", guid);
        if (c == null || !c.get("userid").equals(u.get("userid"))) {
            throw new StubServer.Fail("购物车里没有这件商品");
        }
        return c;
    }

    private List<JsonObject> cartLines(JsonObject u, String ids) {
        List<JsonObject> l = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) {
                l.add(cartLine(u, id.trim()));
            }
        }
        if (l.isEmpty()) {
            throw new StubServer.Fail("请选择商品");
        }
        return l;
    }

    List<JsonObject> myAddresses(JsonObject u) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : addresses) {
            if (a.get("userid").equals(u.get("userid"))) {
                l.add(a);
            }
        }
        return l;
    }

    private JsonObject address(JsonObject u, String guid) {
        if (guid.isEmpty()) {
            throw new StubServer.Fail("请先选择收货地址");
        }
        JsonObject a = find(myAddresses(u), "guid", guid);
        if (a == null) {
            throw new StubServer.Fail("收货地址不存在");
        }
        return a;
    }

    private void makeDefault(JsonObject u, JsonObject a) {
        for (JsonObject o : myAddresses(u)) {
            o.addProperty("isdefault", o == a);
        }
    }

    /** A new unpaid order of the user, to the address (a copy: later edits leave it). */
    private JsonObject newOrder(JsonObject u, JsonObject addr) {
        JsonObject o = new JsonObject();
        o.addProperty("guid", s.newId("O"));
        o.addProperty("productorderno", "PO" + StubServer.now().replaceAll("\\D", "") + o.get("guid").getAsString().substring(1));
        o.addProperty("userid", u.get("userid").getAsString());
        o.addProperty("status", "待支付");
        o.addProperty("ordertime", StubServer.now());
        o.add("address", addr.deepCopy());
        o.add("items", new JsonArray());
        orders.add(o);
        return o;
    }

    private static JsonObject item(JsonObject p, JsonObject a, int num) {
        JsonObject i = new JsonObject();
        i.addProperty("productid", StubServer.str(p, "guid"));
        i.addProperty("attrid", StubServer.str(a, "attrid"));
        i.addProperty("attrname", StubServer.str(a, "attrname"));
        i.addProperty("storeid", StubServer.str(p, "storeid"));
        i.add("price", a.get("price"));
        i.addProperty("num", num);
        return i;
    }

    private JsonObject pay(JsonObject o) {
        return s.payInfo("商品订单" + StubServer.str(o, "productorderno"), total(o));
    }

    /** The order's amount: each product's price times its number. */
    static String total(JsonObject o) {
        BigDecimal t = BigDecimal.ZERO;
        for (JsonElement e : o.getAsJsonArray("items")) {
            t = t.add(e.getAsJsonObject().get("price").getAsBigDecimal().multiply(new BigDecimal(e.getAsJsonObject().get("num").getAsInt())));
        }
        return t.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The user's orders, newest first. */
    List<JsonObject> myOrders(JsonObject u) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : orders) {
            if (o.get("userid").equals(u.get("userid"))) {
                l.add(o);
            }
        }
        Collections.reverse(l);
        return l;
    }

    /** The user's order by its guid or its order number. */
    JsonObject order(JsonObject u, String id) {
        for (JsonObject o : myOrders(u)) {
            if (Arrays.asList(StubServer.str(o, "guid"), StubServer.str(o, "productorderno")).contains(id)) {
                return o;
            }
        }
        throw new StubServer.Fail("订单不存在");
    }

    private JsonObject orderOf(String id) {
        for (JsonObject o : orders) {
            if (Arrays.asList(StubServer.str(o, "guid"), StubServer.str(o, "productorderno")).contains(id)) {
                return o;
            }
        }
        throw new IllegalArgumentException("no order " + id);
    }
}
