/*
 * Registers the older screens' login, service-type, order-list and search routes, which answer
 * from Server's data lists, plus one download route for each entry in "versions".
 */
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The property service's endpoints of the older screens: the old login, the service types and the order
 * lists of the workbench's four tabs with their search. Answers in the envelope those screens read:
 * {"status":1|0,"msg":..,"data":..}. Also serves the install packages that the versions (data.json "versions", the
 * version answer of LoginApi) name, for the older update threads that download them.
 */
class WorkbenchApi {

    private static final String[] LIST_FIELDS = {"orderId", "formCode", "serviceCode", "serviceName", "serviceStatus",
            "accepectStatus", "deliverStatus", "receiveTime", "picturePath", "serviceManId"};

    static void register() {
        Server.route("/mobileInterface/aclUser/login", WorkbenchApi::login);
        Server.route("/mobileInterface/serviceType/propertyList",
                r -> Server.map("status", 1, "msg", "成功", "ServiceList", Server.list("serviceTypes")));
        Server.route("/mobileInterface/property/management/propertyOrderList", r -> orders(r, false));
        Server.route("/mobileInterface/property/management/searchPropertyOrderList", r -> orders(r, true));
        for (Map<String, Object> v : Server.list("versions")) {
            // Each install package served here is only this short UTF-8 text, not a real Android
            // package, which is a ZIP archive, although the content type below names one.
            byte[] apk = ("cloudproperty " + v.get("versionName")).getBytes(StandardCharsets.UTF_8);
            Server.route(String.valueOf(v.get("downLoadUrl")).replaceFirst("^\\w+://[^/]+", ""),
                    r -> new Server.Raw(200, "application/vnd.android.package-archive", apk));
        }
    }

    static Map<String, Object> answer(int status, String msg, Object data) {
        Map<String, Object> m = Server.map("status", status, "msg", msg);
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    private static Object login(Server.Req r) {
        Map<String, Object> user = Server.find("users", "userAccount", r.param("userAccount"));
        if (user == null || r.param("password").isEmpty() || !r.param("password").equals(user.get("password"))) {
            return answer(0, "用户名或密码错误", null);
        }
        Map<String, Object> data = new LinkedHashMap<>(user);
        data.remove("password");
        return answer(1, "登录成功", data);
    }

    /**
     * The orders of the community the request names (else of the user's own communities, as HomeApi.countOrder
     * counts them), filtered by the tab's status and, for a search, by type, phone and dates.
     */
    private static Object orders(Server.Req r, boolean search) {
        Map<String, Object> user = Server.find("users", "userId", r.param("userId"));
        if (user == null) {
            return answer(0, "用户不存在，请重新登录", null);
        }
        boolean given = !(r.param("communityCode") + r.param("smallCommunityCode")).isEmpty();
        List<Map<String, Object>> community = new ArrayList<>();
        for (Map<String, Object> o : given ? Server.list("orders") : HomeApi.orders(user)) {
            if (matches(r, o, "communityCode", "communityCode") && matches(r, o, "smallCommunityCode", "smallCommunityCode")) {
                community.add(o);
            }
        }
        List<Map<String, Object>> found = new ArrayList<>();
        int noDistribute = 0, noReceive = 0;
        for (Map<String, Object> o : community) {
            boolean assigned = "1".equals(o.get("serviceStatus"));
            noDistribute += "0".equals(o.get("serviceStatus")) ? 1 : 0;
            noReceive += assigned && "0".equals(o.get("accepectStatus")) ? 1 : 0;
            if (matches(r, o, "accepectStatus", "accepectStatus") && matches(r, o, "serviceStatus", "serviceStatus")
                    && (!search || matchesSearch(r, o))) {
                found.add(o);
            }
        }
        found.sort(Comparator.comparing((Map<String, Object> o) -> String.valueOf(o.get("receiveTime"))).reversed());
        int page = Math.max(1, number(r.param("curPage"), 1));
        int size = Math.max(1, number(r.param("pageSize"), 10));
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            Map<String, Object> item = new LinkedHashMap<>();
            for (String f : LIST_FIELDS) {
                item.put(f, found.get(i).get(f));
            }
            list.add(item);
        }
        return answer(1, "成功", Server.map("noDistributeNum", String.valueOf(noDistribute),
                "noReceiveNum", String.valueOf(noReceive), "list", list));
    }

    private static boolean matchesSearch(Server.Req r, Map<String, Object> o) {
        String phone = r.param("phoneNumber");
        String time = String.valueOf(o.get("receiveTime"));
        String begin = r.param("beginDate");
        String end = r.param("endDate");
        return matches(r, o, "orderType", "serviceCode")
                && (phone.isEmpty() || String.valueOf(o.get("contactPhone")).contains(phone))
                && (!isDate(begin) || time.compareTo(begin) >= 0)
                && (!isDate(end) || time.compareTo(end) <= 0);
    }

    /** A filter the request leaves empty matches every order. */
    private static boolean matches(Server.Req r, Map<String, Object> o, String param, String field) {
        String v = r.param(param);
        return v.isEmpty() || v.equals(String.valueOf(o.get(field)));
    }

    private static boolean isDate(String s) {
        return s.matches("\\d{4}-\\d{2}-\\d{2}.*");
    }

    private static int number(String s, int dflt) {
        return s.matches("\\d{1,6}") ? Integer.parseInt(s) : dflt;
    }
}
