import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The property service's home endpoints (user details, order and cooperation counts, binding of the push client
 * id, the scan check), the web pages the home screen, the order tabs and the More screen open (order lists,
 * cooperation messages, residents, more, scan remark, scan list), and the push server that the Getui stand-in fetches
 * its messages from: a cooperation message is pushed to the devices its addressee bound.
 */
class HomeApi {

    private static final Map<String, List<Map<String, Object>>> pushQueues = new HashMap<>();
    private static int pushSeq;

    static void register() {
        Server.route("/sysUser/V1.0.0/getUserDetail", HomeApi::userDetail);
        Server.route("/orderInfo4App/V1.1.0/countOrder", HomeApi::countOrder);
        Server.route("/sysUser/V1.0.0/boundDevice", HomeApi::boundDevice);
        Server.route("/scanRemark/identifySmallCommunity", HomeApi::identifySmallCommunity);
        Server.route("/cooperation/V1.1.0/sendMessage", HomeApi::sendMessage);
        Server.route("/push/poll", HomeApi::poll);
        Server.route("/orderInfo/goUndealList", r -> orderPage(r, "未处理", 0));
        Server.route("/orderInfo/goDealingList", r -> orderPage(r, "处理中", 1));
        Server.route("/orderInfo/goFinishList", r -> orderPage(r, "已完结", 2));
        Server.route("/cooperation/V1.1.0/goMessageList", HomeApi::messagePage);
        Server.route("/residentManager/toList", HomeApi::residentPage);
        Server.route("/more/goList", HomeApi::morePage);
        Server.route("/scanRemark/goScanRemark", HomeApi::scanRemarkPage);
        Server.route("/scanRemark/goThreeList", HomeApi::scanListPage);
    }

    static Object userDetail(Server.Req r) {
        Map<String, Object> u = r.user();
        if (u == null) {
            return Server.notLoggedIn();
        }
        List<Object> communities = new ArrayList<>();
        for (Map<String, Object> c : Server.<List<Map<String, Object>>>cast(u.get("communityList"))) {
            communities.add(Server.map("smallCommunityId", c.get("smallCommunityCode"), "smallCommunityName", c.get("smallCommunityName")));
        }
        return Server.ok(Server.map("userName", u.get("userName"), "userType", u.get("userType"), "fullName", u.get("fullName"),
                "communityList", communities));
    }

    /** Orders of the user's communities by stage (untreated, being handled, finished) and unread cooperation messages. */
    static Object countOrder(Server.Req r) {
        Map<String, Object> u = r.user();
        if (u == null) {
            return Server.notLoggedIn();
        }
        int[] stages = new int[3];
        for (Map<String, Object> o : orders(u)) {
            stages[stage(o)]++;
        }
        int unread = 0;
        for (Map<String, Object> m : messages(u)) {
            unread += Boolean.TRUE.equals(m.get("read")) ? 0 : 1;
        }
        return Server.ok(Server.map("unHandle", stages[0], "handling", stages[1], "finish", stages[2], "unread", unread));
    }

    /** Binds the device's push client id (channelId) to the logged-in user; a client id is one device, of one user. */
    static Object boundDevice(Server.Req r) {
        Map<String, Object> u = r.user();
        if (u == null) {
            return Server.notLoggedIn();
        }
        String cid = r.param("channelId");
        if (cid.isEmpty()) {
            return Server.fail(1, "channelId不能为空");
        }
        List<Map<String, Object>> devices = Server.list("devices");
        devices.removeIf(d -> cid.equals(d.get("channelId")));
        devices.add(Server.map("channelId", cid, "deviceType", r.param("deviceType"), "userId", u.get("userId"),
                "deviceId", r.param("deviceId")));
        return Server.ok(null);
    }

    /** A scanned code is accepted when it is the code of one of the user's small communities; the user's scans keep it. */
    static Object identifySmallCommunity(Server.Req r) {
        Map<String, Object> u = r.user();
        if (u == null) {
            return Server.notLoggedIn();
        }
        for (Map<String, Object> c : Server.<List<Map<String, Object>>>cast(u.get("communityList"))) {
            if (r.param("scanResult").equals(c.get("smallCommunityCode"))) {
                Server.list("scans").add(Server.map("userId", u.get("userId"), "time",
                        LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), "community", c));
                return Server.ok(c);
            }
        }
        return Server.fail(1, "该二维码不是您管理的小区");
    }

    /** A cooperation message from the logged-in user to toUserId; pushed to the addressee's devices (type 311). */
    static Object sendMessage(Server.Req r) {
        Map<String, Object> u = r.user();
        if (u == null) {
            return Server.notLoggedIn();
        }
        if (Server.find("users", "userId", r.param("toUserId")) == null || r.param("content").isEmpty()) {
            return Server.fail(1, "收件人或内容不能为空");
        }
        List<Map<String, Object>> list = Server.list("cooperation");
        int id = list.size() + 1;
        list.add(Server.map("id", id, "fromUserName", u.get("userName"), "toUserId", r.param("toUserId"),
                "content", r.param("content"), "read", false));
        String payload = "{\"msgTypeCustom\":\"311\",\"message\":{\"content\":\"/cooperation/V1.1.0/goMessageList\"}}";
        for (Map<String, Object> d : Server.list("devices")) {
            if (r.param("toUserId").equals(d.get("userId"))) {
                pushSeq++;
                pushQueues.computeIfAbsent((String) d.get("channelId"), k -> new ArrayList<>())
                        .add(Server.map("taskid", "task" + pushSeq, "messageid", "msg" + pushSeq, "payload", payload));
            }
        }
        Server.class.notifyAll();
        return Server.ok(Server.map("id", id));
    }

    /** The push service's fetch: waits up to 20 s for messages to the client id and hands them over. */
    static Object poll(Server.Req r) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        List<Map<String, Object>> queue;
        while ((queue = pushQueues.remove(r.param("cid"))) == null && System.currentTimeMillis() < end) {
            Server.class.wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return queue == null ? new ArrayList<>() : queue;
    }

    /** The order tabs sign their web.example URLs: deers = time + DES(time + machineCode), at most 10 minutes old. */
    static Object orderPage(Server.Req r, String title, int stage) {
        Map<String, Object> u = r.user();
        if (u == null) {
            return page(401, title, "登录已失效，请重新登录");
        }
        if ("web.example".equals(r.host) && !signed(r.query.get("deers"), r.query.get("machineCode"))) {
            return page(403, title, "签名无效");
        }
        StringBuilder b = new StringBuilder("<ul>");
        for (Map<String, Object> o : orders(u)) {
            if (stage(o) == stage) {
                b.append("<li>").append(esc(o.get("formCode") + " " + o.get("serviceName") + " " + o.get("roomName") + " "
                        + o.get("content") + " " + o.get("receiveTime"))).append("</li>");
            }
        }
        return page(200, title, b.append("</ul>").toString());
    }

    /** The user's cooperation messages; showing them marks them read. */
    static Object messagePage(Server.Req r) {
        Map<String, Object> u = r.user();
        if (u == null) {
            return page(401, "协同工作", "登录已失效，请重新登录");
        }
        StringBuilder b = new StringBuilder("<ul>");
        for (Map<String, Object> m : messages(u)) {
            b.append("<li>").append(esc(m.get("fromUserName") + "：" + m.get("content"))).append("</li>");
            m.put("read", true);
        }
        return page(200, "协同工作", b.append("</ul>").toString());
    }

    /** The residents who placed orders in the user's communities. */
    static Object residentPage(Server.Req r) {
        Map<String, Object> u = r.user();
        if (u == null) {
            return page(401, "住户管理", "登录已失效，请重新登录");
        }
        Set<String> seen = new HashSet<>();
        StringBuilder b = new StringBuilder("<ul>");
        for (Map<String, Object> o : orders(u)) {
            String line = o.get("roomName") + " " + o.get("contactName") + " " + o.get("contactPhone");
            if (seen.add(line)) {
                b.append("<li>").append(esc(line)).append("</li>");
            }
        }
        return page(200, "住户管理", b.append("</ul>").toString());
    }

    static Object morePage(Server.Req r) {
        Map<String, Object> u = r.user();
        if (u == null) {
            return page(401, "更多", "登录已失效，请重新登录");
        }
        return page(200, "更多", "<p>" + esc(String.valueOf(u.get("userName"))) + "</p><ul>"
                + "<li><a href=\"javascript:cloudproperty.startActivitySuggest()\">意见反馈</a></li>"
                + "<li><a href=\"javascript:cloudproperty.checkForUpdate()\">检查更新</a></li>"
                + "<li><a href=\"javascript:cloudproperty.loginOut()\">退出登录</a></li></ul>");
    }

    /** The scanned code comes from the app (cloudproperty.getScanResult()). */
    static Object scanRemarkPage(Server.Req r) {
        if (r.user() == null) {
            return page(401, "扫描结果", "登录已失效，请重新登录");
        }
        return page(200, "扫描结果", "<p>小区编码：<span id=\"code\"></span></p>"
                + "<script>document.getElementById('code').textContent = cloudproperty.getScanResult();</script>");
    }

    /**
     * The user's accepted scans, newest first. The app opens the page without a token: the page then takes it from
     * the app (cloudproperty.getUserInfo()) and loads itself with it.
     */
    static Object scanListPage(Server.Req r) {
        if (!r.query.containsKey("token")) {
            return page(200, "扫描记录", "<script>location.replace('?token=' + JSON.parse(cloudproperty.getUserInfo()).token);</script>");
        }
        Map<String, Object> u = r.user();
        if (u == null) {
            return page(401, "扫描记录", "登录已失效，请重新登录");
        }
        StringBuilder b = new StringBuilder("<ul>");
        List<Map<String, Object>> scans = Server.list("scans");
        for (int i = scans.size() - 1; i >= 0; i--) {
            Map<String, Object> scan = scans.get(i);
            Map<String, Object> c = Server.cast(scan.get("community"));
            if (u.get("userId").equals(scan.get("userId"))) {
                b.append("<li>").append(esc(scan.get("time") + " " + c.get("smallCommunityCode") + " "
                        + c.get("smallCommunityName"))).append("</li>");
            }
        }
        return page(200, "扫描记录", b.append("</ul>").toString());
    }

    /** The orders of the user's small communities. */
    static List<Map<String, Object>> orders(Map<String, Object> u) {
        Set<Object> codes = new HashSet<>();
        for (Map<String, Object> c : Server.<List<Map<String, Object>>>cast(u.get("communityList"))) {
            codes.add(c.get("smallCommunityCode"));
        }
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> o : Server.list("orders")) {
            if (codes.contains(o.get("smallCommunityCode"))) {
                result.add(o);
            }
        }
        return result;
    }

    /** 0 untreated (not assigned, or not accepted yet), 1 being handled, 2 finished. */
    private static int stage(Map<String, Object> o) {
        String status = String.valueOf(o.get("serviceStatus"));
        if ("0".equals(status)) {
            return 0;
        }
        if ("1".equals(status)) {
            return "1".equals(String.valueOf(o.get("accepectStatus"))) ? 1 : 0;
        }
        return 2;
    }

    private static List<Map<String, Object>> messages(Map<String, Object> u) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> m : Server.list("cooperation")) {
            if (String.valueOf(u.get("userId")).equals(m.get("toUserId"))) {
                result.add(m);
            }
        }
        return result;
    }

    private static boolean signed(String deers, String machineCode) {
        try {
            long time = Long.parseLong(deers.substring(0, 13));
            return (time + machineCode).equals(LoginApi.decrypt(deers.substring(13)))
                    && Math.abs(System.currentTimeMillis() - time) < 600000;
        } catch (Exception e) {
            return false;
        }
    }

    private static Server.Raw page(int status, String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
        return new Server.Raw(status, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
