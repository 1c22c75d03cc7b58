package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Year;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import static stubserver.StubServer.str;

/** Stub server routes for used equipment and leases, publishing them, and what a user published. */
class TradeApi {
    private final StubServer s;
    /**
     * Used equipment and leases: devsubtype 1 锤头式 / 2 平头式 / 3 动臂式 tower crane / 4 hoist, province and
     * city codes, totalmoney in 万元, status "0" open / "1" done (done ones only show in my publications).
     */
    final List<JsonObject> seconds, leases;
    static final String[] SUBTYPES = {"", "锤头式塔机", "平头式塔机", "动臂式塔机", "施工升降机"};
    /** Names of the province (2 digits) and city (4 digits) codes, read from the app's own place data. */
    static final JsonObject PLACES = new JsonObject();

    static {
        try (Reader in = Files.newBufferedReader(Paths.get("src/main/assets/province.json"))) {
            for (JsonElement province : JsonParser.parseReader(in).getAsJsonArray()) {
                PLACES.add(str(province.getAsJsonObject(), "code"), province.getAsJsonObject().get("name"));
                for (JsonElement city : province.getAsJsonObject().getAsJsonArray("sub")) {
                    PLACES.add(str(city.getAsJsonObject(), "code"), city.getAsJsonObject().get("name"));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    TradeApi(StubServer s) {
        this.s = s;
        String demo = str(s.userByMobile("13800000000"), "userid");
        seconds = StubServer.list("""
                [{"guid":"ES2611150001","userid":"1921","devsubtype":"1","province":"44","city":"4401","devbrand":"中联重科","devmodel":"TC5610","totalmoney":"38","outyear":"2018","useexp":"在地铁项目使用两年，定期保养，手续齐全","linkman":"刘先生","telephone":"13922220001","releasetime":"2026-11-15 10:00:00","status":"0"},
                 {"guid":"ES2611180002","userid":"1922","devsubtype":"2","province":"44","city":"4401","devbrand":"徐工","devmodel":"XGT7022","totalmoney":"95","outyear":"2022","useexp":"仅用于一个住宅项目，九成新","linkman":"黄经理","telephone":"13922220002","releasetime":"2026-11-18 09:20:00","status":"0"},
                 {"guid":"ES2611200003","userid":"1923","devsubtype":"3","province":"44","city":"4401","devbrand":"永茂","devmodel":"STL230","totalmoney":"120","outyear":"2016","useexp":"超高层项目退场，整机在库","linkman":"梁工","telephone":"13922220003","releasetime":"2026-11-20 14:30:00","status":"0"},
                 {"guid":"ES2611220004","userid":"1924","devsubtype":"4","province":"44","city":"4401","devbrand":"宝达","devmodel":"SC200/200","totalmoney":"12","outyear":"2024","useexp":"双笼施工升降机，标准节60节","linkman":"谢先生","telephone":"13922220004","releasetime":"2026-11-22 11:10:00","status":"0"},
                 {"guid":"ES2611240005","userid":"1925","devsubtype":"1","province":"44","city":"4401","devbrand":"广西建机","devmodel":"QTZ80","totalmoney":"8.5","outyear":"2012","useexp":"老设备，性能稳定，可现场看机","linkman":"罗先生","telephone":"13922220005","releasetime":"2026-11-24 08:40:00","status":"0"},
                 {"guid":"ES2611260006","userid":"DEMO","devsubtype":"1","province":"44","city":"4401","devbrand":"方圆","devmodel":"QTZ125","totalmoney":"45","outyear":"2015","useexp":"自有设备，项目结束转让","linkman":"张工","telephone":"13800000000","releasetime":"2026-11-26 15:00:00","status":"0"},
                 {"guid":"ES2611280007","userid":"1926","devsubtype":"2","province":"44","city":"4401","devbrand":"三一","devmodel":"SYT80","totalmoney":"26","outyear":"2021","useexp":"平头塔机，臂长60米","linkman":"邓经理","telephone":"13922220006","releasetime":"2026-11-28 10:15:00","status":"0"},
                 {"guid":"ES2612010008","userid":"1927","devsubtype":"4","province":"44","city":"4401","devbrand":"京龙","devmodel":"SC200/200G","totalmoney":"15","outyear":"2023","useexp":"变频升降机，附墙架齐全","linkman":"曾先生","telephone":"13922220007","releasetime":"2026-12-01 09:30:00","status":"0"},
                 {"guid":"ES2612030009","userid":"1928","devsubtype":"1","province":"44","city":"4401","devbrand":"大汉","devmodel":"QTZ160","totalmoney":"62","outyear":"2014","useexp":"大型锤头塔机，已做结构检测","linkman":"彭工","telephone":"13922220008","releasetime":"2026-12-03 13:45:00","status":"0"},
                 {"guid":"ES2612050010","userid":"1929","devsubtype":"2","province":"44","city":"4401","devbrand":"永茂","devmodel":"STT293","totalmoney":"150","outyear":"2019","useexp":"大吨位平头塔机，桥梁项目使用","linkman":"蔡经理","telephone":"13922220009","releasetime":"2026-12-05 16:20:00","status":"0"},
                 {"guid":"ES2612070011","userid":"1930","devsubtype":"4","province":"44","city":"4401","devbrand":"大汉","devmodel":"SC200","totalmoney":"9","outyear":"2010","useexp":"单笼升降机，便宜处理","linkman":"潘先生","telephone":"13922220010","releasetime":"2026-12-07 10:50:00","status":"0"},
                 {"guid":"ES2612090012","userid":"1931","devsubtype":"1","province":"11","city":"1101","devbrand":"中联重科","devmodel":"TC6013","totalmoney":"55","outyear":"2018","useexp":"北京项目退场，可协助拆装","linkman":"杜经理","telephone":"13922220011","releasetime":"2026-12-09 09:00:00","status":"0"},
                 {"guid":"ES2612110013","userid":"1932","devsubtype":"4","province":"11","city":"1101","devbrand":"宝达","devmodel":"SCD200/200","totalmoney":"18","outyear":"2020","useexp":"双笼变频，运行记录完整","linkman":"程先生","telephone":"13922220012","releasetime":"2026-12-11 14:10:00","status":"0"},
                 {"guid":"ES2612130014","userid":"1933","devsubtype":"2","province":"31","city":"3101","devbrand":"三一","devmodel":"SYT125","totalmoney":"88","outyear":"2017","useexp":"上海项目使用，保养记录齐全","linkman":"沈经理","telephone":"13922220013","releasetime":"2026-12-13 11:30:00","status":"0"},
                 {"guid":"ES2611100015","userid":"DEMO","devsubtype":"3","province":"44","city":"4401","devbrand":"中联重科","devmodel":"TCR6055","totalmoney":"135","outyear":"2013","useexp":"动臂塔机，已售出","linkman":"张工","telephone":"13800000000","releasetime":"2026-11-10 10:00:00","status":"1"}]
                """.replace("DEMO", demo));
        leases = StubServer.list("""
                [{"guid":"ZL2611160001","userid":"1941","devsubtype":"1","province":"44","city":"4401","devbrand":"中联重科","devmodel":"TC5610","totalmoney":"3.5","outyear":"2019","useexp":"月租，含司机和安拆","linkman":"钟先生","telephone":"13933330001","releasetime":"2026-11-16 09:10:00","status":"0"},
                 {"guid":"ZL2611180002","userid":"1942","devsubtype":"2","province":"44","city":"4401","devbrand":"永茂","devmodel":"STT293","totalmoney":"12","outyear":"2020","useexp":"大型平头塔机，整年租赁优惠","linkman":"姚经理","telephone":"13933330002","releasetime":"2026-11-18 15:40:00","status":"0"},
                 {"guid":"ZL2611210003","userid":"1943","devsubtype":"4","province":"44","city":"4401","devbrand":"宝达","devmodel":"SC200/200","totalmoney":"1.2","outyear":"2025","useexp":"双笼升降机月租，含维保","linkman":"卢先生","telephone":"13933330003","releasetime":"2026-11-21 10:25:00","status":"0"},
                 {"guid":"ZL2611230004","userid":"1944","devsubtype":"3","province":"44","city":"4401","devbrand":"中联重科","devmodel":"TCR6055","totalmoney":"35","outyear":"2017","useexp":"动臂塔机，按项目周期租赁","linkman":"傅工","telephone":"13933330004","releasetime":"2026-11-23 13:00:00","status":"0"},
                 {"guid":"ZL2611250005","userid":"DEMO","devsubtype":"4","province":"44","city":"4401","devbrand":"大汉","devmodel":"SC200","totalmoney":"0.9","outyear":"2016","useexp":"单笼升降机出租，可短租","linkman":"张工","telephone":"13800000000","releasetime":"2026-11-25 08:50:00","status":"0"},
                 {"guid":"ZL2611270006","userid":"1945","devsubtype":"1","province":"44","city":"4401","devbrand":"广西建机","devmodel":"QTZ63","totalmoney":"2.2","outyear":"2013","useexp":"小型塔机，适合多层住宅","linkman":"袁先生","telephone":"13933330005","releasetime":"2026-11-27 11:35:00","status":"0"},
                 {"guid":"ZL2611290007","userid":"1946","devsubtype":"2","province":"44","city":"4401","devbrand":"徐工","devmodel":"XGT7022","totalmoney":"60","outyear":"2023","useexp":"新机出租，年租","linkman":"邱经理","telephone":"13933330006","releasetime":"2026-11-29 16:00:00","status":"0"},
                 {"guid":"ZL2612020008","userid":"1947","devsubtype":"1","province":"44","city":"4401","devbrand":"大汉","devmodel":"QTZ160","totalmoney":"18","outyear":"2015","useexp":"半年起租","linkman":"秦先生","telephone":"13933330007","releasetime":"2026-12-02 09:45:00","status":"0"},
                 {"guid":"ZL2612040009","userid":"1948","devsubtype":"4","province":"44","city":"4401","devbrand":"京龙","devmodel":"SC100","totalmoney":"0.8","outyear":"2011","useexp":"货用升降机，短租","linkman":"江先生","telephone":"13933330008","releasetime":"2026-12-04 14:15:00","status":"0"},
                 {"guid":"ZL2612060010","userid":"1949","devsubtype":"2","province":"44","city":"4401","devbrand":"三一","devmodel":"SYT125","totalmoney":"85","outyear":"2024","useexp":"整年租赁，含安拆","linkman":"史经理","telephone":"13933330009","releasetime":"2026-12-06 10:05:00","status":"0"},
                 {"guid":"ZL2612080011","userid":"1950","devsubtype":"1","province":"44","city":"4401","devbrand":"方圆","devmodel":"QTZ125","totalmoney":"105","outyear":"2018","useexp":"两年期租赁，可分期","linkman":"顾先生","telephone":"13933330010","releasetime":"2026-12-08 15:30:00","status":"0"},
                 {"guid":"ZL2612100012","userid":"1951","devsubtype":"1","province":"11","city":"1101","devbrand":"徐工","devmodel":"XGT6013","totalmoney":"4.5","outyear":"2019","useexp":"北京五环内可送机","linkman":"侯经理","telephone":"13933330011","releasetime":"2026-12-10 09:20:00","status":"0"},
                 {"guid":"ZL2612120013","userid":"1952","devsubtype":"4","province":"31","city":"3101","devbrand":"宝达","devmodel":"SCD200/200","totalmoney":"1.5","outyear":"2020","useexp":"上海地区月租","linkman":"邵先生","telephone":"13933330012","releasetime":"2026-12-12 13:40:00","status":"0"},
                 {"guid":"ZL2612140014","userid":"1953","devsubtype":"3","province":"31","city":"3101","devbrand":"永茂","devmodel":"STL230","totalmoney":"28","outyear":"2016","useexp":"动臂塔机，按季度租赁","linkman":"孟工","telephone":"13933330013","releasetime":"2026-12-14 10:00:00","status":"0"}]
                """.replace("DEMO", demo));
        for (List<JsonObject> l : List.of(seconds, leases)) {
            for (JsonObject o : l) {
                String g = str(o, "guid");
                o.add("imgs", StubServer.array(List.of(s.img(g + "a"), s.img(g + "b"))));
                derive(o);
            }
        }

        listing("business/get_second", "business/get_second_details", "user_publish/send_second", "ES", seconds);
        listing("index/lease/lease_list", "index/lease/lease_detail", "user_publish/send_lease", "ZL", leases);
        s.route("user/mypublish/publish", req -> {
            String me = str(req.user(), "userid");
            boolean done = req.get("status", "0").equals("1");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : s.repair.repairs) {
                if (me.equals(str(r, "publisher")) && done == str(r, "status2").equals("7")) {
                    rows.add(mine(r, "workno", s.repair.firstImg(r), RepairApi.pinpai(r), str(r, "repairmoney"), 1));
                }
            }
            for (int type = 2; type <= 3; type++) {
                for (JsonObject l : type == 2 ? seconds : leases) {
                    if (me.equals(str(l, "userid")) && done == str(l, "status").equals("1")) {
                        rows.add(mine(l, "guid", firstImg(l), str(l, "pub_name"), str(l, "totalmoney"), type));
                    }
                }
            }
            rows.sort(Comparator.comparing((JsonObject r) -> str(r, "releasetime")).reversed());
            return s.page(rows, req);
        });
    }

    /** The list, detail and publish routes of one kind of listing. */
    private void listing(String listPath, String detailPath, String sendPath, String prefix, List<JsonObject> all) {
        s.route(listPath, req -> {
            String city = req.get("city", ""), type = req.get("filter_type", "0");
            String brand = req.get("brand", "0"), model = req.get("devmodel", "0");
            int time = req.getInt("filter_time", 0), price = req.getInt("filter_price", 0), sort = req.getInt("sort", 0);
            double[] prices = {0, 0, 10, 30, 50, 80, 100, Double.MAX_VALUE};
            double[] years = {0, 0, 3, 5, 8, Double.MAX_VALUE};
            List<JsonObject> rows = new ArrayList<>();
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject l = all.get(i);
                double money = number(str(l, "totalmoney")), used = number(str(l, "uer_years"));
                if (str(l, "status").equals("0") && (city.isEmpty() || city.equals(str(l, "city")))
                        && (type.equals("0") || type.equals(str(l, "devsubtype")))
                        && (brand.equals("0") || brand.equals(str(l, "devbrand")))
                        && (model.equals("0") || model.equals(str(l, "devmodel")))
                        && (price < 1 || price > 6 || money >= prices[price] && money < prices[price + 1])
                        && (time < 1 || time > 4 || used >= years[time] && used < years[time + 1])) {
                    rows.add(l);
                }
            }
            if (sort == 1 || sort == 2) {
                Comparator<JsonObject> byPrice = Comparator.comparingDouble(l -> number(str(l, "totalmoney")));
                rows.sort(sort == 1 ? byPrice : byPrice.reversed());
            } else if (sort == 3) {
                rows.sort(Comparator.comparingDouble((JsonObject l) -> number(str(l, "outyear"))).reversed());
            } else if (sort == 4) {
                rows.sort(Comparator.comparing((JsonObject l) -> str(l, "releasetime")).reversed());
            }
            return s.page(rows.stream().map(l -> {
                JsonObject row = l.deepCopy();
                row.remove("imgs");
                row.remove("useexp");
                row.addProperty("image_url", firstImg(l));
                return row;
            }).collect(Collectors.toList()), req);
        });
        s.route(detailPath, req -> {
            JsonObject l = all.stream().filter(x -> str(x, "guid").equals(req.get("guid", ""))).findFirst()
                    .orElseThrow(() -> new StubServer.Fail("信息不存在"));
            JsonObject d = l.deepCopy();
            d.add("image_url", d.remove("imgs"));
            return s.data(d);
        });
        s.route(sendPath, req -> {
            JsonObject u = req.user();
            JsonObject f;
            try {
                f = StubServer.json(req.get("request_data", ""));
            } catch (RuntimeException e) {
                throw new StubServer.Fail("发布内容有误");
            }
            JsonObject l = new JsonObject();
            l.addProperty("guid", s.newId(prefix));
            l.addProperty("userid", str(u, "userid"));
            for (String k : new String[]{"devsubtype", "province", "city", "devbrand", "devmodel", "totalmoney", "outyear",
                    "useexp", "linkman", "telephone"}) {
                l.addProperty(k, f.has(k) && !f.get(k).isJsonNull() ? f.get(k).getAsString().trim() : "");
            }
            l.addProperty("releasetime", StubServer.now());
            l.addProperty("status", "0");
            l.add("imgs", StubServer.array(req.files("imgs").stream().map(s::saveImage).collect(Collectors.toList())));
            derive(l);
            all.add(l);
            return s.ok("发布成功");
        });
    }

    /** What a listing shows but is not sent: its title, years in use and place names. */
    static void derive(JsonObject l) {
        String sub = str(l, "devsubtype"), year = str(l, "outyear");
        String type = sub.matches("[1-4]") ? SUBTYPES[Integer.parseInt(sub)] : "";
        String name = (str(l, "devbrand") + str(l, "devmodel") + " " + type).trim();
        l.addProperty("pub_name", name.isEmpty() ? "工程机械" : name);
        l.addProperty("uer_years", year.matches("\\d{4}") ? "" + Math.max(0, Year.now().getValue() - Integer.parseInt(year)) : "");
        String city = str(l, "city"), province = str(l, "province");
        l.addProperty("provincename", place(head(province.isEmpty() ? city : province, 2)));
        l.addProperty("cityname", place(head(city, 4)));
    }

    static String head(String code, int n) {
        return code.length() >= n ? code.substring(0, n) : "";
    }

    static String place(String code) {
        return PLACES.has(code) ? PLACES.get(code).getAsString() : "";
    }

    /** A row of my publications (MyPublishEntity: numbers for the money and years). */
    private static JsonObject mine(JsonObject o, String id, String img, String name, String money, int type) {
        JsonObject row = new JsonObject();
        row.addProperty("guid", str(o, id));
        row.addProperty("pub_name", name);
        row.addProperty("image_url", img);
        row.addProperty("totalmoney", number(money) < 0 ? BigDecimal.ZERO : new BigDecimal(money.trim()));
        row.addProperty("releasetime", str(o, "releasetime"));
        String city = str(o, "city");
        row.addProperty("provincename", type == 1 ? place(head(city, 2)) : str(o, "provincename"));
        row.addProperty("cityname", type == 1 ? place(head(city, 4)) : str(o, "cityname"));
        row.addProperty("outyear", (int) Math.max(0, number(str(o, "outyear"))));
        row.addProperty("pb_type", type);
        row.addProperty("uer_years", (int) Math.max(0, number(str(o, "uer_years"))));
        return row;
    }

    private String firstImg(JsonObject l) {
        JsonArray imgs = l.getAsJsonArray("imgs");
        return imgs.size() > 0 ? imgs.get(0).getAsString() : s.img("listing" + str(l, "devsubtype"));
    }

    /** The number a text holds, or -1 when it holds none. */
    static double number(String text) {
        try {
            return new BigDecimal(text.trim()).doubleValue();
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
