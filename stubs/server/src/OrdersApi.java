import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * The property service's order screens of the older app and its scan and visit-record screens.
 * An order moves through the workbench lists: serviceStatus "0" not assigned -> distribute: "1" with accepectStatus
 * "0" -> confirm: accepectStatus "1" -> deal: serviceStatus "2" (completed). Extra detail fields, the processing record
 * ("deal") and the customer's rating ("estimate") of an order are in "orderDetails"; departments in "departments".
 * Envelopes: details and confirm {"error":"100","results":{..}} as the detail screens read it; department,
 * personnel, distribute, deal, dealInfo, estimate, getsellerId and the store's check {"status":1|0,"data":..,"msg":..}
 * as the order lists and the progress screens read it; the visitor passes
 * {"errorCode":"1","returnData":"<json>","msgInfo":..} as ScanresultActivity reads it.
 */
class OrdersApi {

    private static final String MANAGEMENT = "/mobileInterface/property/management/";
    private static final String[] PASSES = {"visitorPass", "VisitorPermitThrough"};

    static void register() {
        Server.route(MANAGEMENT + "details", OrdersApi::details);
        Server.route(MANAGEMENT + "confirm", OrdersApi::confirm);
        Server.route(MANAGEMENT + "department", r -> ok("成功", departments(r.param("smallCommunityCode"))));
        Server.route(MANAGEMENT + "personnel", OrdersApi::personnel);
        Server.route("/psms/propertyManagement!distribute.action", OrdersApi::distribute);
        Server.route(MANAGEMENT + "deal", OrdersApi::deal);
        Server.route(MANAGEMENT + "dealInfo", r -> record(r, "deal", "暂无处理记录"));
        Server.route(MANAGEMENT + "estimate", r -> record(r, "estimate", "用户暂未评价"));
        Server.route(MANAGEMENT + "getsellerId", OrdersApi::sellerId);
        Server.route("/store/order/verify", OrdersApi::verify);
        for (int type = 0; type < PASSES.length; type++) {
            String list = type == 0 ? "visitorPasses" : "goodsPasses";
            String prefix = "/mobileInterface/visitor/" + PASSES[type] + "/";
            String idParam = type == 0 ? "visitorId" : "visitorPermitId";
            Server.route(prefix + "list", r -> passes(r, list));
            Server.route(prefix + "listDetails", r -> pass(Server.find(list, "id", required(r, "id"))));
            Server.route(prefix + "listResult", r -> pass(Server.find(list, "id", required(r, "id"))));
            Server.route(prefix + "affirmRelease", r -> release(r, Server.find(list, "id", required(r, idParam))));
        }
        for (Map<String, Object> d : Server.list("orderDetails")) {
            List<Object> files = new ArrayList<>();
            files.addAll(strings(d.get("picUrlList")));
            files.addAll(strings(d.get("voiceUrlList")));
            for (Object g : strings(d.get("goodsServiceDTOList"))) {
                files.add(((Map<?, ?>) g).get("mainImgUrl"));
            }
            for (Object url : files) {
                String path = URI.create(String.valueOf(url)).getPath();
                Server.route(path, r -> file(path));
            }
        }
    }

    static Map<String, Object> ok(String msg, Object data) {
        return WorkbenchApi.answer(1, msg, data);
    }

    static Map<String, Object> fail(String msg) {
        return WorkbenchApi.answer(0, msg, null);
    }

    static Map<String, Object> result(String error, Object results) {
        return Server.map("error", error, "results", results);
    }

    private static Map<String, Object> order(Server.Req r) {
        return Server.find("orders", "orderId", r.param("serviceId"));
    }

    /** The order's entry of "orderDetails", made when absent. */
    private static Map<String, Object> extra(Map<String, Object> o) {
        Map<String, Object> d = Server.find("orderDetails", "orderId", o.get("orderId"));
        if (d == null) {
            d = Server.map("orderId", o.get("orderId"));
            Server.list("orderDetails").add(d);
        }
        return d;
    }

    private static String field(Map<String, ?> m, String key) {
        Object v = m == null ? null : m.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    private static List<Object> strings(Object list) {
        return list == null ? new ArrayList<>() : Server.cast(list);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static Object details(Server.Req r) throws Exception {
        Map<String, Object> o = Server.find("orders", "formCode", r.param("orderNo"));
        if (o == null) {
            return result("101", null);
        }
        Map<String, Object> d = extra(o);
        String code = field(o, "serviceCode");
        boolean done = field(o, "serviceStatus").matches("[23]");
        String status = d.get("estimate") != null ? "0" : done ? "3" : "1".equals(o.get("accepectStatus")) ? "2" : "1";
        String time = field(o, "receiveTime");
        String community = "";
        for (Map<String, Object> u : Server.list("users")) {
            for (Object c : strings(u.get("communityList"))) {
                Map<String, Object> m = Server.cast(c);
                community = o.get("smallCommunityCode").equals(m.get("smallCommunityCode")) ? field(m, "smallCommunityName") : community;
            }
        }
        Map<String, Object> dept = department(o);
        // the repair screen parses serviceTimeStr as milliseconds and shows smallCommunityCode + bCommunityCode +
        // propertyArea as the address; the sales screen shows serviceTimeStr as it comes and the others the room
        boolean repair = "0002".equals(code);
        boolean sales = code.matches("0003|0016|0032");
        return result("100", Server.map("serviceTypeStr", o.get("serviceName"), "serviceContent", o.get("content"),
                "serviceOrderNo", o.get("formCode"), "userId", o.get("userId"),
                "serviceTimeStr", sales ? time : String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime()),
                "appointmentStartTime", d.getOrDefault("appointmentStartTime", time),
                "serviceStatus", "0001".equals(code) ? (done ? "1" : "0") : status, "serviceStatusStr", done ? "已处理" : "处理中",
                "serviceUserId", o.get("serviceManName"), "accountName", o.get("serviceManName"),
                "displayName", o.get("contactName"), "mobile", o.get("contactPhone"), "orgName", field(dept, "organizationName"),
                "smallCommunityCode", repair ? community : community + " " + o.get("roomName"), "bCommunityCode", o.get("roomName"),
                "propertyArea", field(d, "propertyArea"), "customerOverTime", field(o, "planFinishedTime"), "serviceSuree", field(o, "confirmTime"),
                "payMeansMannerStr", field(d, "payMeansMannerStr"), "attributeStatus", field(d, "attributeStatus"),
                "serverDateStr", field(d, "serverDateStr"), "voiceUrlList", strings(d.get("voiceUrlList")),
                "picUrlList", strings(d.get("picUrlList")), "goodsServiceDTOList", strings(d.get("goodsServiceDTOList"))));
    }

    /** The order's department: the one it was assigned to, else the one of its staff member. */
    private static Map<String, Object> department(Map<String, Object> o) {
        for (Map<String, Object> dept : Server.list("departments")) {
            if (dept.get("organizationId").equals(o.get("organizationId"))
                    || o.get("organizationId") == null && strings(dept.get("members")).contains(o.get("serviceManId"))) {
                return dept;
            }
        }
        return null;
    }

    private static Object confirm(Server.Req r) {
        Map<String, Object> o = order(r);
        if (o == null) {
            return result("101", null);
        }
        if (!"1".equals(o.get("serviceStatus")) || !"0".equals(o.get("accepectStatus"))) {
            return result("102", null);
        }
        o.put("accepectStatus", "1");
        o.put("confirmTime", now());
        return result("100", Server.map("serviceId", o.get("orderId"), "accepectStatus", "1"));
    }

    private static List<Object> departments(String smallCommunityCode) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> dept : Server.list("departments")) {
            if (dept.get("smallCommunityCode").equals(smallCommunityCode)) {
                list.add(Server.map("organizationId", dept.get("organizationId"), "organizationName", dept.get("organizationName")));
            }
        }
        return list;
    }

    private static Object personnel(Server.Req r) {
        Map<String, Object> dept = Server.find("departments", "organizationId", r.param("organizationId"));
        if (dept == null) {
            return fail("部门不存在");
        }
        List<Object> list = new ArrayList<>();
        for (Object id : strings(dept.get("members"))) {
            list.add(Server.map("serviceUserId", id, "serviceUserName", Server.find("users", "userId", id).get("userName")));
        }
        return ok("成功", list);
    }

    private static Object distribute(Server.Req r) {
        Map<String, Object> o = order(r);
        Map<String, Object> dept = Server.find("departments", "organizationId", r.param("organizationId"));
        if (o == null) {
            return fail("工单不存在");
        }
        if (!"0".equals(o.get("serviceStatus"))) {
            return fail("工单已派单");
        }
        if (dept == null || !strings(dept.get("members")).contains(r.param("serviceUserId"))) {
            return fail("服务人员不属于该部门");
        }
        o.put("serviceStatus", "1");
        o.put("accepectStatus", "0");
        o.put("organizationId", dept.get("organizationId"));
        o.put("serviceManId", r.param("serviceUserId"));
        o.put("serviceManName", Server.find("users", "userId", r.param("serviceUserId")).get("userName"));
        o.put("planFinishedTime", r.param("planFinishedTime"));
        return ok("派单成功", null);
    }

    /** The processing record, under the names dealInfo answers with. */
    private static Object deal(Server.Req r) {
        Map<String, Object> o = order(r);
        if (o == null) {
            return fail("工单不存在");
        }
        if (!"1".equals(o.get("serviceStatus")) || !"1".equals(o.get("accepectStatus"))) {
            return fail("工单未接单或已处理");
        }
        extra(o).put("deal", "0001".equals(o.get("serviceCode"))
                ? Server.map("reason", r.param("reason"), "dealMeasures", r.param("dealMeasures"),
                        "dealResult", r.param("dealResult"), "processDescr", r.param("processDescr"))
                : Server.map("startTime", r.param("startTime"), "finishTime", r.param("finishedTime"),
                        "solveFlag", r.param("isSolve"), "acceptFlag", r.param("isAccept"), "materialCost", r.param("costMaterial"),
                        "moneyCost", r.param("costMoney"), "payType", r.param("payType"), "processDescr", r.param("processDescr")));
        o.put("serviceStatus", "2");
        return ok("提交成功", null);
    }

    private static Object record(Server.Req r, String key, String missing) {
        Map<String, Object> o = order(r);
        Object data = o == null ? null : extra(o).get(key);
        return data == null ? fail(missing) : ok("成功", data);
    }

    private static Object sellerId(Server.Req r) {
        Map<String, Object> o = Server.find("orders", "orderId", r.param("orderId"));
        String seller = o == null || !o.get("smallCommunityCode").equals(r.param("smallCommunityCode")) ? "" : field(extra(o), "sellerId");
        return seller.isEmpty() ? fail("该订单不是本小区的商家订单") : ok("成功", Server.map("sellerId", seller));
    }

    /** The store's check of an order's QR code, with the seller the property service names. */
    private static Object verify(Server.Req r) {
        Map<String, Object> o = Server.find("orders", "orderId", r.param("orderId"));
        Map<String, Object> d = o == null ? null : extra(o);
        if (d == null || !r.param("seller_id").equals(d.get("sellerId"))) {
            return fail("商家与订单不符");
        }
        if (d.get("verified") != null) {
            return fail("订单已核验");
        }
        d.put("verified", now());
        return ok("订单核验成功", Server.map("orderId", o.get("orderId"), "content", o.get("content")));
    }

    private static Map<String, Object> passAnswer(String code, String msg, Object data) {
        return Server.map("errorCode", code, "msgInfo", msg, "returnData", data == null ? "" : Json.write(data));
    }

    /** The passes of the user's community, ten a page. */
    private static Object passes(Server.Req r, String list) {
        Map<String, Object> user = Server.find("users", "userId", r.param("userId"));
        if (user == null) {
            return passAnswer("0", "用户不存在", null);
        }
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> p : Server.list(list)) {
            if (p.get("smallCommunityCode").equals(user.get("smallCommunityCode"))) {
                found.add(p);
            }
        }
        int page = r.param("pageIndex").matches("\\d+") ? Math.max(1, Integer.parseInt(r.param("pageIndex"))) : 1;
        return passAnswer("1", "成功", Server.map("pageCount", (found.size() + 9) / 10,
                "list", found.subList(Math.min(found.size(), page * 10 - 10), Math.min(found.size(), page * 10))));
    }

    /** A pass's id, which its endpoints can't do without: a request lacking it fails (500). */
    private static String required(Server.Req r, String name) {
        if (r.param(name).isEmpty()) {
            throw new IllegalArgumentException("missing parameter " + name);
        }
        return r.param(name);
    }

    private static Object pass(Map<String, Object> p) {
        return p == null ? passAnswer("0", "通行证不存在", null) : passAnswer("1", "成功", p);
    }

    private static Object release(Server.Req r, Map<String, Object> p) {
        Map<String, Object> user = Server.find("users", "userId", r.param("userId"));
        if (p == null || user == null) {
            return passAnswer("0", "通行证不存在", null);
        }
        if ("已放行".equals(p.get("state"))) {
            return passAnswer("0", "已放行", null);
        }
        p.put("state", "已放行");
        p.put("fangxingtime", now());
        p.put("releaseUser", user.get("userName"));
        return passAnswer("1", "确认成功", null);
    }

    /** A picture (a square in a colour of its name) or a voice clip (a short tone) of an order. */
    private static Object file(String path) throws Exception {
        if (path.endsWith(".wav")) {
            int n = 4000;
            ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
            b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                    .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
            for (int i = 0; i < n; i++) {
                b.put((byte) (128 + 100 * Math.sin(i * 2 * Math.PI * 440 / 8000)));
            }
            return new Server.Raw(200, "audio/wav", b.array());
        }
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(new Color(path.hashCode() & 0xffffff));
        g.fillRect(0, 0, 64, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Server.Raw(200, "image/png", out.toByteArray());
    }
}
