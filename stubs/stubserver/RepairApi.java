package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import static stubserver.StubServer.str;

/** Stub server routes for repair requests, their types and brands, taking and publishing them, the orders a user took. */
public class RepairApi {
    private final StubServer s;
    /** Repair requests: publisher and taker (orderuser) by userid, status2 4 open / 5 taken, unpaid / 6 paid / 7 done. */
    final List<JsonObject> repairs;
    /** Receive orders: orderno, workno, the taker's userid, the deposit paid for taking it. */
    final List<JsonObject> orders;
    /** Repair items and their prices by machine type (devtype 1 tower crane, 2 hoist). */
    final List<JsonObject> items;
    /** Brands and models; devtype is the subtype: 101 flat-top, 102 hammerhead, 103 luffing-jib tower crane, 201 hoist. */
    final List<JsonObject> brands;

    RepairApi(StubServer s) {
        this.s = s;
        s.repair = this;
        String demo = str(s.userByMobile("13800000000"), "userid");
        repairs = StubServer.list("""
                [{"workno":"WX2612010001","publisher":"1901","devicetype":"1","city":"4401","area":"440106","address":"广州市天河区花城大道18号工地","devbrand":"中联重科","devmodel":"TC5610","repairitem":["1101","1103"],"repairitemname":["电路检修","限位器调整"],"repairother":"","repairmoney":800,"releasetime":"2026-12-01 09:12:00","deadline":"2026-12-28 18:00:00","linkman":"李经理","linktel":"13911110001","remarks":"塔吊起升时偶尔跳闸","status2":"4"},
                 {"workno":"WX2612020002","publisher":"1902","devicetype":"1","city":"4401","area":"440111","address":"广州市白云区白云湖街道项目部","devbrand":"徐工","devmodel":"XGT6013","repairitem":["1201"],"repairitemname":["回转机构维修"],"repairother":"回转有异响","repairmoney":1500,"releasetime":"2026-12-02 10:30:00","deadline":"2027-01-10 18:00:00","linkman":"王工","linktel":"13911110002","remarks":"","status2":"4"},
                 {"workno":"WX2612030003","publisher":"1903","devicetype":"2","city":"4401","area":"440113","address":"广州市番禺区市桥街道星河湾三期","devbrand":"宝达","devmodel":"SC200/200","repairitem":["2201","2203"],"repairitemname":["齿轮齿条更换","吊笼门维修"],"repairother":"","repairmoney":2600,"releasetime":"2026-12-03 08:45:00","deadline":"2026-12-30 12:00:00","linkman":"陈先生","linktel":"13911110003","remarks":"吊笼运行抖动","status2":"4"},
                 {"workno":"WX2612040004","publisher":"DEMO","devicetype":"1","city":"4401","area":"440106","address":"广州市天河区天河北路233号","devbrand":"永茂","devmodel":"STT293","repairitem":["1301"],"repairitemname":["力矩限制器校准"],"repairother":"","repairmoney":600,"releasetime":"2026-12-04 14:20:00","deadline":"2027-01-05 18:00:00","linkman":"张工","linktel":"13800000000","remarks":"年检前校准","status2":"4"},
                 {"workno":"WX2612050005","publisher":"1904","devicetype":"1","city":"4401","area":"440104","address":"广州市越秀区东风中路工地","devbrand":"三一","devmodel":"SYT80","repairitem":["1102","1202"],"repairitemname":["变频器维修","起升机构维修"],"repairother":"","repairmoney":2000,"releasetime":"2026-12-05 16:05:00","deadline":"2027-01-20 18:00:00","linkman":"赵经理","linktel":"13911110004","remarks":"","status2":"6","orderuser":"DEMO"},
                 {"workno":"WX2611200006","publisher":"1905","devicetype":"2","city":"4401","area":"440105","address":"广州市海珠区琶洲会展中心工地","devbrand":"京龙","devmodel":"SC200/200G","repairitem":["2301"],"repairitemname":["防坠安全器检测"],"repairother":"","repairmoney":500,"releasetime":"2026-11-20 09:00:00","deadline":"2026-11-25 18:00:00","linkman":"孙先生","linktel":"13911110005","remarks":"","status2":"7","orderuser":"DEMO","marks":5},
                 {"workno":"WX2612060007","publisher":"1906","devicetype":"2","city":"4401","area":"440111","address":"广州市白云区嘉禾望岗站旁工地","devbrand":"大汉","devmodel":"SC200","repairitem":["2101","2302"],"repairitemname":["控制柜检修","限位开关更换"],"repairother":"","repairmoney":700,"releasetime":"2026-12-06 11:40:00","deadline":"2027-01-08 18:00:00","linkman":"周工","linktel":"13911110006","remarks":"","status2":"4"},
                 {"workno":"WX2612070008","publisher":"1907","devicetype":"1","city":"4401","area":"440113","address":"广州市番禺区大学城中二横路","devbrand":"中联重科","devmodel":"TCR6055","repairitem":["1203"],"repairitemname":["顶升系统维修"],"repairother":"顶升油缸漏油","repairmoney":1800,"releasetime":"2026-12-07 13:15:00","deadline":"2027-01-30 18:00:00","linkman":"吴经理","linktel":"13911110007","remarks":"","status2":"5","orderuser":"1908"},
                 {"workno":"WX2612080009","publisher":"1909","devicetype":"1","city":"4401","area":"440105","address":"广州市海珠区新港东路工地","devbrand":"广西建机","devmodel":"QTZ80","repairitem":["1302"],"repairitemname":["钢丝绳更换"],"repairother":"","repairmoney":1200,"releasetime":"2026-12-08 08:20:00","deadline":"2026-12-31 18:00:00","linkman":"郑先生","linktel":"13911110009","remarks":"钢丝绳断丝","status2":"4"},
                 {"workno":"WX2612090010","publisher":"1910","devicetype":"2","city":"4401","area":"440106","address":"广州市天河区科韵路软件园工地","devbrand":"宝达","devmodel":"SCD200/200","repairitem":["2102","2202"],"repairitemname":["变频器维修","导轨架加节"],"repairother":"","repairmoney":1300,"releasetime":"2026-12-09 15:50:00","deadline":"2027-01-15 18:00:00","linkman":"冯工","linktel":"13911110010","remarks":"","status2":"4"},
                 {"workno":"WX2611250011","publisher":"1911","devicetype":"1","city":"4401","area":"440104","address":"广州市越秀区环市东路工地","devbrand":"方圆","devmodel":"QTZ125","repairitem":["1101"],"repairitemname":["电路检修"],"repairother":"","repairmoney":300,"releasetime":"2026-11-25 10:00:00","deadline":"2026-11-28 18:00:00","linkman":"何女士","linktel":"13911110011","remarks":"","status2":"7","orderuser":"1908","marks":4},
                 {"workno":"WX2612100012","publisher":"1912","devicetype":"1","city":"4401","area":"440111","address":"广州市白云区石井街道工地","devbrand":"大汉","devmodel":"QTZ160","repairitem":["1103"],"repairitemname":["限位器调整"],"repairother":"","repairmoney":400,"releasetime":"2026-12-10 09:05:00","deadline":"2027-01-02 18:00:00","linkman":"许工","linktel":"13911110012","remarks":"","status2":"4"},
                 {"workno":"WX2612110017","publisher":"1917","devicetype":"1","city":"4401","area":"440113","address":"广州市番禺区南村镇万博中心工地","devbrand":"中联重科","devmodel":"TC6013","repairitem":["1202","1302"],"repairitemname":["起升机构维修","钢丝绳更换"],"repairother":"","repairmoney":1400,"releasetime":"2026-12-11 10:40:00","deadline":"2027-01-18 18:00:00","linkman":"欧阳先生","linktel":"13911110017","remarks":"","status2":"4"},
                 {"workno":"WX2612120018","publisher":"1918","devicetype":"1","city":"4401","area":"440106","address":"广州市天河区员村二横路工地","devbrand":"徐工","devmodel":"XGT6013","repairitem":["1102"],"repairitemname":["变频器维修"],"repairother":"","repairmoney":350,"releasetime":"2026-12-12 16:30:00","deadline":"2026-12-26 18:00:00","linkman":"杨工","linktel":"13911110018","remarks":"变频器报过流故障","status2":"4"},
                 {"workno":"WX2612130019","publisher":"1919","devicetype":"1","city":"4401","area":"440104","address":"广州市越秀区中山一路工地","devbrand":"永茂","devmodel":"ST7027","repairitem":["1203"],"repairitemname":["顶升系统维修"],"repairother":"","repairmoney":900,"releasetime":"2026-12-13 08:10:00","deadline":"2027-01-06 18:00:00","linkman":"唐先生","linktel":"13911110019","remarks":"","status2":"4"},
                 {"workno":"WX2612030013","publisher":"1913","devicetype":"1","city":"1101","area":"110105","address":"北京市朝阳区望京街道项目部","devbrand":"徐工","devmodel":"XGT7022","repairitem":["1201","1301"],"repairitemname":["回转机构维修","力矩限制器校准"],"repairother":"","repairmoney":2200,"releasetime":"2026-12-03 09:30:00","deadline":"2027-01-08 18:00:00","linkman":"马经理","linktel":"13911110013","remarks":"","status2":"4"},
                 {"workno":"WX2612060014","publisher":"1914","devicetype":"2","city":"1101","area":"110108","address":"北京市海淀区中关村大街工地","devbrand":"京龙","devmodel":"SC100","repairitem":["2201"],"repairitemname":["齿轮齿条更换"],"repairother":"","repairmoney":900,"releasetime":"2026-12-06 10:10:00","deadline":"2027-01-02 18:00:00","linkman":"高工","linktel":"13911110014","remarks":"","status2":"4"},
                 {"workno":"WX2612040015","publisher":"1915","devicetype":"1","city":"3101","area":"310115","address":"上海市浦东新区张江路项目部","devbrand":"三一","devmodel":"SYT125","repairitem":["1202"],"repairitemname":["起升机构维修"],"repairother":"","repairmoney":1600,"releasetime":"2026-12-04 09:45:00","deadline":"2027-01-12 18:00:00","linkman":"林先生","linktel":"13911110015","remarks":"","status2":"4"},
                 {"workno":"WX2612080016","publisher":"1916","devicetype":"2","city":"3101","area":"310104","address":"上海市徐汇区漕溪北路工地","devbrand":"大汉","devmodel":"SC200","repairitem":["2301","2302"],"repairitemname":["防坠安全器检测","限位开关更换"],"repairother":"","repairmoney":450,"releasetime":"2026-12-08 14:00:00","deadline":"2026-12-29 18:00:00","linkman":"罗女士","linktel":"13911110016","remarks":"","status2":"4"}]
                """.replace("DEMO", demo));
        for (JsonObject r : repairs) {
            String w = str(r, "workno");
            r.add("imgs", StubServer.array(List.of(s.img(w + "a"), s.img(w + "b"))));
            r.addProperty("browsenum", 12);
        }
        orders = StubServer.list("""
                [{"orderno":"JD2611200001","workno":"WX2611200006","userid":"DEMO","orderdepositmoney":500},
                 {"orderno":"JD2611250002","workno":"WX2611250011","userid":"1908","orderdepositmoney":300},
                 {"orderno":"JD2612050003","workno":"WX2612050005","userid":"DEMO","orderdepositmoney":2000},
                 {"orderno":"JD2612070004","workno":"WX2612070008","userid":"1908","orderdepositmoney":1800}]
                """.replace("DEMO", demo));
        items = StubServer.list("""
                [{"devtype":"1","repairtype":"11","repairtypename":"电气系统","repairitem":"1101","repairitemname":"电路检修","price":"200"},
                 {"devtype":"1","repairtype":"11","repairtypename":"电气系统","repairitem":"1102","repairitemname":"变频器维修","price":"350"},
                 {"devtype":"1","repairtype":"11","repairtypename":"电气系统","repairitem":"1103","repairitemname":"限位器调整","price":"150"},
                 {"devtype":"1","repairtype":"12","repairtypename":"机械结构","repairitem":"1201","repairitemname":"回转机构维修","price":"500"},
                 {"devtype":"1","repairtype":"12","repairtypename":"机械结构","repairitem":"1202","repairitemname":"起升机构维修","price":"600"},
                 {"devtype":"1","repairtype":"12","repairtypename":"机械结构","repairitem":"1203","repairitemname":"顶升系统维修","price":"450"},
                 {"devtype":"1","repairtype":"13","repairtypename":"安全装置","repairitem":"1301","repairitemname":"力矩限制器校准","price":"300"},
                 {"devtype":"1","repairtype":"13","repairtypename":"安全装置","repairitem":"1302","repairitemname":"钢丝绳更换","price":"800"},
                 {"devtype":"2","repairtype":"21","repairtypename":"电气系统","repairitem":"2101","repairitemname":"控制柜检修","price":"200"},
                 {"devtype":"2","repairtype":"21","repairtypename":"电气系统","repairitem":"2102","repairitemname":"变频器维修","price":"350"},
                 {"devtype":"2","repairtype":"22","repairtypename":"机械结构","repairitem":"2201","repairitemname":"齿轮齿条更换","price":"600"},
                 {"devtype":"2","repairtype":"22","repairtypename":"机械结构","repairitem":"2202","repairitemname":"导轨架加节","price":"400"},
                 {"devtype":"2","repairtype":"22","repairtypename":"机械结构","repairitem":"2203","repairitemname":"吊笼门维修","price":"250"},
                 {"devtype":"2","repairtype":"23","repairtypename":"安全装置","repairitem":"2301","repairitemname":"防坠安全器检测","price":"300"},
                 {"devtype":"2","repairtype":"23","repairtypename":"安全装置","repairitem":"2302","repairitemname":"限位开关更换","price":"150"}]
                """);
        brands = new ArrayList<>();
        for (String[] b : new String[][]{
                {"Z", "中联重科", "ZL", "102:TC5610", "102:TC6013", "101:T6015", "103:TCR6055", "201:SC200/200"},
                {"X", "徐工", "XG", "102:XGT6013", "101:XGT7022", "103:XGL180", "201:XGSC200"},
                {"S", "三一", "SY", "101:SYT80", "101:SYT125", "201:SCM200"},
                {"Y", "永茂", "YM", "101:STT293", "102:ST7027", "103:STL230"},
                {"G", "广西建机", "GX", "102:QTZ63", "102:QTZ80"},
                {"F", "方圆", "FY", "102:QTZ125", "201:SC200/200"},
                {"D", "大汉", "DH", "102:QTZ160", "201:SC200"},
                {"B", "宝达", "BD", "201:SC200/200", "201:SCD200/200"},
                {"J", "京龙", "JL", "201:SC200/200G", "201:SC100"},
                {"C", "川建", "CJ", "102:QTZ250", "103:STL420"},
                {"Z", "中昇建机", "ZS", "102:QTZ5013", "103:ZSL270"}}) {
            for (int i = 3; i < b.length; i++) {
                JsonObject row = new JsonObject();
                row.addProperty("devbrandletter", b[0]);
                row.addProperty("devbrandname", b[1]);
                row.addProperty("devmodel", b[i].substring(4));
                row.addProperty("devtype", b[i].substring(0, 3));
                row.addProperty("devbrand", b[2]);
                brands.add(row);
            }
        }

        s.route("index/index_rep/repair", req -> {
            String city = req.get("city", ""), area = req.get("area", ""), type = req.get("rptype", "");
            Comparator<JsonObject> by = Comparator.comparing(r -> str(r, req.get("times", "0").equals("1") ? "deadline" : "releasetime"));
            return s.page(repairs.stream()
                    .filter(r -> (city.isEmpty() || city.equals(str(r, "city"))) && str(r, "area").startsWith(area)
                            && (type.isEmpty() || type.equals(str(r, "devicetype"))))
                    .sorted(by.reversed()).map(this::row).collect(Collectors.toList()), req);
        });
        s.route("index/index_rep/repair_detail", req -> {
            JsonObject r = find(req.get("workno"));
            r.addProperty("browsenum", r.get("browsenum").getAsInt() + 1);
            JsonObject d = r.deepCopy();
            d.remove("imgs");
            d.remove("publisher");
            JsonArray banner = new JsonArray();
            for (JsonElement u : r.getAsJsonArray("imgs")) {
                JsonObject b = new JsonObject();
                b.add("imgurl", u);
                b.add("url", u);
                banner.add(b);
            }
            d.add("imgurl", banner);
            d.addProperty("pinpai_xinghao", pinpai(r));
            d.addProperty("brandmodelname", str(r, "devbrand"));
            d.addProperty("status", statusText(str(r, "status2")));
            if (!d.has("marks")) {
                d.addProperty("marks", 0);
            }
            return s.data(d);
        });
        s.route("index/index_rep/get_order", req -> {
            String me = str(req.user(), "userid");
            JsonObject r = find(req.get("workno"));
            String taker = str(r, "orderuser"), status = str(r, "status2");
            if (me.equals(str(r, "publisher"))) {
                throw new StubServer.Fail("不能接自己发布的订单");
            } else if (status.equals("7")) {
                throw new StubServer.Fail("订单已完结");
            } else if (taker != null && !taker.equals(me)) {
                throw new StubServer.Fail("订单已被他人接");
            } else if (taker != null && !status.equals("5")) {
                throw new StubServer.Fail("您已接此订单");
            }
            if (taker == null) {
                r.addProperty("orderuser", me);
                r.addProperty("status2", "5");
                JsonObject o = new JsonObject();
                o.addProperty("orderno", s.newId("JD"));
                o.addProperty("workno", str(r, "workno"));
                o.addProperty("userid", me);
                o.add("orderdepositmoney", r.get("repairmoney"));
                orders.add(o);
                s.home.message(str(r, "publisher"), "您发布的维修单已被接单",
                        pinpai(r) + "（" + str(r, "workno") + "）已被接单，接单人支付服务费后将与您联系。");
            }
            return s.payInfo("维修接单服务费", r.get("repairmoney"));
        });
        s.route("user_publish/rep_workprice", req -> s.rows(items.stream()
                .filter(i -> str(i, "devtype").equals(req.get("status", "1"))).collect(Collectors.toList())));
        s.route("user_publish/get_brand", req -> s.rows(brands.stream()
                .filter(b -> str(b, "devtype").startsWith(req.get("status", ""))).collect(Collectors.toList())));
        s.route("mall/getsubdevtype", req -> s.rows(brands.stream()
                .filter(b -> str(b, "devtype").equals(req.get("subtype", ""))).collect(Collectors.toList())));
        s.route("user_publish/repair_publish", req -> {
            JsonObject u = req.user();
            JsonObject f;
            try {
                f = StubServer.json(req.get("data", ""));
            } catch (RuntimeException e) {
                throw new StubServer.Fail("发布内容有误");
            }
            JsonObject r = new JsonObject();
            r.addProperty("workno", s.newId("WX"));
            r.addProperty("publisher", str(u, "userid"));
            for (String k : new String[]{"devicetype", "province", "city", "area", "address", "devbrand", "devmodel",
                    "repairother", "deadline", "linkman", "linktel", "remarks"}) {
                r.addProperty(k, f.has(k) && !f.get(k).isJsonNull() ? f.get(k).getAsString() : "");
            }
            if (str(r, "city").isEmpty() && str(r, "area").length() >= 4) {
                r.addProperty("city", str(r, "area").substring(0, 4));
            }
            for (String k : new String[]{"repairitem", "repairitemname"}) {
                r.add(k, f.has(k) && f.get(k).isJsonArray() ? f.get(k) : new JsonArray());
            }
            r.add("repairmoney", f.has("repairmoney") && !f.get("repairmoney").isJsonNull() ? f.get("repairmoney") : new JsonPrimitive(0));
            r.addProperty("releasetime", StubServer.now());
            r.addProperty("status2", "4");
            r.addProperty("marks", 0);
            r.addProperty("browsenum", 0);
            r.add("imgs", StubServer.array(req.files("imgs").stream().map(s::saveImage).collect(Collectors.toList())));
            repairs.add(r);
            return s.payInfo("维修发布", r.get("repairmoney"));
        });
        s.route("user/order_taking/my_order", req -> {
            String me = str(req.user(), "userid");
            boolean done = req.get("status", "0").equals("1");
            List<JsonObject> rows = new ArrayList<>();
            for (int i = orders.size() - 1; i >= 0; i--) {
                JsonObject o = orders.get(i), r = find(str(o, "workno"));
                if (me.equals(str(o, "userid")) && done == str(r, "status2").equals("7")) {
                    JsonObject row = o.deepCopy();
                    row.remove("userid");
                    row.addProperty("orderstatus", str(r, "status2"));
                    row.addProperty("orderstatus2", statusText(str(r, "status2")));
                    row.addProperty("orderpaystatus", str(r, "status2").equals("5") ? "0" : "1");
                    row.addProperty("imgurl", firstImg(r));
                    for (String k : new String[]{"repairitem", "repairitemname"}) {
                        row.addProperty(k, String.join(",", strings(r.getAsJsonArray(k))));
                    }
                    for (String k : new String[]{"repairother", "address", "devbrand", "devmodel", "deadline", "linkman", "linktel"}) {
                        row.add(k, r.get(k));
                    }
                    rows.add(row);
                }
            }
            return s.page(rows, req);
        });
        s.route("user/order_taking/cancel_ord", req -> {
            String me = str(req.user(), "userid");
            JsonObject o = orders.stream().filter(x -> str(x, "orderno").equals(req.get("orderno", "")) && me.equals(str(x, "userid")))
                    .findFirst().orElseThrow(() -> new StubServer.Fail("订单不存在"));
            JsonObject r = find(str(o, "workno"));
            if (str(r, "status2").equals("7")) {
                throw new StubServer.Fail("订单已完结，不能取消");
            }
            orders.remove(o);
            r.addProperty("status2", "4");
            r.add("orderuser", JsonNull.INSTANCE);
            return s.ok("订单已取消");
        });
    }

    /**
     * Marks a taken repair request paid (status2 5 -> 6), as the payment would; nothing tells the server
     * of a payment, so only a test calls this. False when the request is not waiting for payment.
     */
    public boolean markPaid(String workno) {
        synchronized (s) {
            JsonObject r = repairs.stream().filter(x -> str(x, "workno").equals(workno)).findFirst().orElse(null);
            if (r == null || !"5".equals(str(r, "status2"))) {
                return false;
            }
            r.addProperty("status2", "6");
            return true;
        }
    }

    JsonObject find(String workno) {
        return repairs.stream().filter(r -> str(r, "workno").equals(workno)).findFirst()
                .orElseThrow(() -> new StubServer.Fail("维修单不存在"));
    }

    /** The newest requests of a city (for the home page), as list rows. */
    List<JsonObject> newest(String city, int n) {
        return repairs.stream().filter(r -> city.isEmpty() || city.equals(str(r, "city")))
                .sorted(Comparator.comparing((JsonObject r) -> str(r, "releasetime")).reversed())
                .limit(n).map(this::row).collect(Collectors.toList());
    }

    /** A request as the list rows (WeixiuEntity) read it. */
    JsonObject row(JsonObject r) {
        JsonObject o = new JsonObject();
        o.add("workno", r.get("workno"));
        o.addProperty("pinpai_xinghao", pinpai(r));
        o.add("address", r.get("address"));
        o.add("repairmoney", r.get("repairmoney"));
        o.add("releasetime", r.get("releasetime"));
        o.add("repairitemname", r.get("repairitemname"));
        o.add("repairother", r.get("repairother"));
        o.addProperty("imgurl", firstImg(r));
        return o;
    }

    static List<String> strings(JsonArray a) {
        List<String> l = new ArrayList<>();
        a.forEach(e -> l.add(e.getAsString()));
        return l;
    }

    static String pinpai(JsonObject r) {
        return str(r, "devbrand") + "-" + str(r, "devmodel");
    }

    /** The first photo, or a placeholder of the machine type when none was sent. */
    String firstImg(JsonObject r) {
        JsonArray imgs = r.getAsJsonArray("imgs");
        return imgs.size() > 0 ? imgs.get(0).getAsString() : s.img("repair" + str(r, "devicetype"));
    }

    static String statusText(String status2) {
        switch (status2) {
            case "4":
                return "立即接单";
            case "5":
                return "待支付";
            case "6":
                return "维修中";
            case "7":
                return "已完成";
            default:
                return "未知状态";
        }
    }
}
