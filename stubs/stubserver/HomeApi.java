/*
 * Serves the home-screen routes of the in-process server from lists it seeds in its constructor,
 * where it also registers itself as the server's home. Entries with an empty city match every
 * city, so index/indexs merges them with the asked city's banners, notices, first four news items
 * and five newest repairs. index/message returns the caller's messages newest first.
 * index/ed_message strips brackets, quotes and spaces from guid_list, then with status "1" removes
 * those of the caller's messages and with "2" sets their readstatus to "0", failing on any other
 * status. message adds an unread entry that these routes then see.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import static stubserver.StubServer.str;

/** Stub server routes for 主页: banners, notices, news, messages (index/*). */
public class HomeApi {
    private final StubServer s;
    /** Banners and scrolling notices by city ("" = every city). */
    final List<JsonObject> banners, notices;
    /** Industry news, newest first, by city ("" = every city); each is also served as a small page at its url. */
    final List<JsonObject> news;
    /** Every user's messages (readstatus "1" unread, "0" read). */
    final List<JsonObject> messages;

    HomeApi(StubServer s) {
        this.s = s;
        s.home = this;
        banners = StubServer.list("""
                [{"city":"","name":"banner_tower"},{"city":"","name":"banner_hoist"},
                 {"city":"4401","name":"banner_guangzhou"},{"city":"1101","name":"banner_beijing"},{"city":"3101","name":"banner_shanghai"}]
                """);
        notices = StubServer.list("""
                [{"city":"","content":"平台维修接单服务费限时八折"},
                 {"city":"","content":"冬季塔吊安全检查通知：请各项目部做好防风防冻"},
                 {"city":"4401","content":"广州市建筑起重机械年检窗口12月延长服务时间"},
                 {"city":"1101","content":"北京市施工升降机备案系统升级公告"}]
                """);
        news = StubServer.list("""
                [{"id":"1","infotitle":"塔式起重机安全技术规程修订要点解读","infosubtitle":"新规对力矩限制器和监控系统提出更高要求","readtimes":"1260","publishtime":"2026-12-15 09:00:00"},
                 {"id":"2","city":"4401","infotitle":"广州地铁新线工地塔吊集中验收","infosubtitle":"18台塔吊一次通过验收","readtimes":"856","publishtime":"2026-12-14 10:30:00"},
                 {"id":"3","infotitle":"施工升降机防坠安全器检测周期说明","infosubtitle":"防坠安全器每年须标定一次","readtimes":"742","publishtime":"2026-12-12 08:15:00"},
                 {"id":"4","infotitle":"二手塔机交易价格年末走势","infosubtitle":"平头式塔机价格小幅回升","readtimes":"1533","publishtime":"2026-12-11 16:20:00"},
                 {"id":"5","infotitle":"冬季塔吊维护保养指南","infosubtitle":"润滑、电气与钢丝绳检查清单","readtimes":"2048","publishtime":"2026-12-10 11:00:00"},
                 {"id":"6","infotitle":"建筑起重机械租赁市场调查","infosubtitle":"华南地区租赁需求持续增长","readtimes":"633","publishtime":"2026-12-08 14:45:00"},
                 {"id":"7","infotitle":"动臂式塔机在超高层项目中的应用","infosubtitle":"小回转半径适合密集城区","readtimes":"421","publishtime":"2026-12-06 09:40:00"},
                 {"id":"8","infotitle":"塔吊司机持证上岗专项检查启动","infosubtitle":"各地住建部门开展联合检查","readtimes":"980","publishtime":"2026-12-04 15:10:00"},
                 {"id":"9","infotitle":"施工升降机齿轮齿条磨损判定方法","infosubtitle":"维修师傅的经验总结","readtimes":"377","publishtime":"2026-12-02 10:05:00"},
                 {"id":"10","infotitle":"塔机顶升作业事故案例分析","infosubtitle":"顶升前必须检查平衡状态","readtimes":"1874","publishtime":"2026-11-30 08:30:00"},
                 {"id":"11","infotitle":"智能塔吊监控系统推广应用","infosubtitle":"吊钩可视化与防碰撞系统","readtimes":"512","publishtime":"2026-11-27 13:25:00"},
                 {"id":"12","infotitle":"起重机械报废标准问答","infosubtitle":"使用年限与结构检测","readtimes":"699","publishtime":"2026-11-24 17:00:00"},
                 {"id":"13","city":"3101","infotitle":"上海建筑工地起重设备安全月活动总结","infosubtitle":"排查隐患三百余项","readtimes":"288","publishtime":"2026-11-20 09:50:00"}]
                """);
        for (JsonObject n : news) {
            String id = str(n, "id");
            n.addProperty("city", n.has("city") ? str(n, "city") : "");
            n.addProperty("infoimg", s.img("news" + id));
            n.addProperty("url", s.url() + "/news/" + id);
            s.pages.put("news/" + id, "<html><head><meta charset=\"utf-8\"><title>" + str(n, "infotitle")
                    + "</title></head><body><h3>" + str(n, "infotitle") + "</h3><p>" + str(n, "publishtime")
                    + "</p><p>" + str(n, "infosubtitle") + "。</p></body></html>");
        }
        news.sort(Comparator.comparing((JsonObject n) -> str(n, "publishtime")).reversed());
        messages = StubServer.list("""
                [{"guid":"M2612010001","userid":"DEMO","mestype":"1","mestitle":"欢迎使用","mescontent":"欢迎加入平台，发布维修、接单和设备交易都在这里。","mestime":"2026-12-01 08:00:00","readstatus":"0"},
                 {"guid":"M2612050002","userid":"DEMO","mestype":"2","mestitle":"接单成功","mescontent":"您已接单 三一-SYT80（WX2612050005），服务费已支付，请尽快联系发布人。","mestime":"2026-12-05 16:30:00","readstatus":"1"},
                 {"guid":"M2612100003","userid":"DEMO","mestype":"1","mestitle":"签到提醒","mescontent":"连续签到可获得更多积分，积分可在兑换商城使用。","mestime":"2026-12-10 09:00:00","readstatus":"1"},
                 {"guid":"M2611250004","userid":"DEMO","mestype":"2","mestitle":"订单完成","mescontent":"京龙-SC200/200G（WX2611200006）维修已完成，发布人给出了5星评价。","mestime":"2026-11-25 18:00:00","readstatus":"0"}]
                """.replace("DEMO", str(s.userByMobile("13800000000"), "userid")));

        s.route("index/indexs", req -> {
            String city = req.get("city", "");
            JsonObject d = new JsonObject();
            JsonArray img = new JsonArray();
            for (JsonObject b : forCity(banners, city)) {
                JsonObject o = new JsonObject();
                o.addProperty("imgurl", s.img(str(b, "name")));
                o.addProperty("url", s.img(str(b, "name")));
                img.add(o);
            }
            d.add("img_url", img);
            d.add("news_list", s.gson.toJsonTree(forCity(notices, city)));
            List<JsonObject> cityNews = forCity(news, city);
            d.add("industry_news_list", s.gson.toJsonTree(cityNews.subList(0, Math.min(4, cityNews.size()))));
            d.add("repair_list", s.gson.toJsonTree(s.repair.newest(city, 5)));
            return s.data(d);
        });
        s.route("index/more_news", req -> s.page(news, req));
        s.route("index/message", req -> {
            String me = str(req.user(), "userid");
            return s.rows(messages.stream().filter(m -> me.equals(str(m, "userid")))
                    .sorted(Comparator.comparing((JsonObject m) -> str(m, "mestime")).reversed()).collect(Collectors.toList()));
        });
        s.route("index/ed_message", req -> {
            String me = str(req.user(), "userid"), status = req.get("status", "");
            List<String> guids = Arrays.asList(req.get("guid_list", "").replaceAll("[\\[\\]\"\\s]", "").split(","));
            if (!status.equals("1") && !status.equals("2")) {
                throw new StubServer.Fail("操作类型有误");
            }
            messages.removeIf(m -> status.equals("1") && me.equals(str(m, "userid")) && guids.contains(str(m, "guid")));
            messages.stream().filter(m -> me.equals(str(m, "userid")) && guids.contains(str(m, "guid")))
                    .forEach(m -> m.addProperty("readstatus", "0"));
            return s.ok(status.equals("1") ? "删除成功" : "已读");
        });
    }

    /** A new unread message to a user. */
    public void message(String userid, String title, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("guid", s.newId("M"));
        m.addProperty("userid", userid);
        m.addProperty("mestype", "2");
        m.addProperty("mestitle", title);
        m.addProperty("mescontent", content);
        m.addProperty("mestime", StubServer.now());
        m.addProperty("readstatus", "1");
        messages.add(m);
    }

    private static List<JsonObject> forCity(List<JsonObject> l, String city) {
        return l.stream().filter(o -> str(o, "city").isEmpty() || str(o, "city").equals(city)).collect(Collectors.toList());
    }
}
