import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Registration of a property company or a residential community with its first account: the areas (data.json
 * "areas", a flat list of provinces, cities and districts by parentId), the property companies ("propertyCompanies",
 * listed and searched by name in pages), the SMS verification codes (kept per phone; the SMS gateway is not rebuilt:
 * /sms/inbox shows a phone the last text sent to it), the check before the company's account step, and the saving of
 * a company ("propertyCompanies") or a community ("smallCommunities") with its account ("users", read by the login).
 */
class RegisterApi {

    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, String> inbox = new HashMap<>();
    private static final Random random = new Random();

    static void register() {
        Server.route("/area/V1.0.0/getAll_area", RegisterApi::allArea);
        Server.route("/register/V1.0.0/getPropertyCompanyList", RegisterApi::companies);
        Server.route("/register/V1.0.0/sendVerifyCode", RegisterApi::sendCode);
        Server.route("/sms/inbox", r -> Server.map("mobile", r.param("mobile"), "text", inbox.get(r.param("mobile"))));
        Server.route("/register/V1.0.0/nextPropertyCompanyInfo", r -> ok(check(Server.cast(r.json().get("propertyCompany")), null, "")));
        Server.route("/register/V1.0.0/savePropertyCompanyInfo", RegisterApi::saveCompany);
        Server.route("/register/V1.0.0/saveSmallCommunityInfo", RegisterApi::saveCommunity);
    }

    private static Object ok(Object refused) {
        return refused == null ? Server.ok(null) : refused;
    }

    /** Provinces with their cities with their districts. */
    static Object allArea(Server.Req r) {
        List<Object> provinces = new ArrayList<>();
        for (Map<String, Object> p : children(0)) {
            List<Object> cities = new ArrayList<>();
            for (Map<String, Object> c : children(p.get("id"))) {
                List<Object> districts = new ArrayList<>();
                for (Map<String, Object> d : children(c.get("id"))) {
                    districts.add(node(d));
                }
                cities.add(Server.map("countynode", node(c), "childrenList", districts));
            }
            provinces.add(Server.map("provinnode", node(p), "cityList", cities));
        }
        return Server.ok(Server.map("list", provinces));
    }

    /** The companies whose name holds fullName, page pageNumber of pageSize. */
    static Object companies(Server.Req r) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> c : Server.list("propertyCompanies")) {
            if (String.valueOf(c.get("fullName")).contains(r.param("fullName"))) {
                found.add(c);
            }
        }
        int size = r.param("pageSize").isEmpty() ? 10 : Math.max(1, Integer.parseInt(r.param("pageSize")));
        int page = r.param("pageNumber").isEmpty() ? 1 : Math.max(1, Integer.parseInt(r.param("pageNumber")));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> c : found.subList(Math.min(found.size(), (page - 1) * size), Math.min(found.size(), page * size))) {
            list.add(Server.map("id", c.get("id"), "fullName", c.get("fullName")));
        }
        return Server.ok(Server.map("totalPage", (found.size() + size - 1) / size, "list", list));
    }

    /** Makes a six-digit code for the phone, keeps it and texts it to the phone. */
    static Object sendCode(Server.Req r) {
        String mobile = r.param("mobile");
        if (!mobile.matches("1[3-9]\\d{9}")) {
            return Server.fail(201, "手机号码格式不正确");
        }
        if (Server.find("users", "userPhone", mobile) != null) {
            return Server.fail(201, "该手机号已注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        inbox.put(mobile, "【云物业】您的注册验证码是" + code + "，请勿告诉他人。");
        Map<String, Object> m = Server.ok(null);
        m.put("message", "验证码已发送至" + mobile);
        return m;
    }

    static Object saveCompany(Server.Req r) {
        Map<String, Object> company = Server.cast(r.json().get("propertyCompany"));
        Map<String, Object> user = Server.cast(r.json().get("user"));
        Object refused = check(company, user, r.param("code"));
        if (refused == null) {
            refused = area(company, true);
        }
        if (refused != null) {
            return refused;
        }
        company.put("id", nextId("propertyCompanies", "id"));
        company.put("communityCode", "C" + company.get("id"));
        Server.list("propertyCompanies").add(company);
        return saveUser(user, company, new ArrayList<>());
    }

    static Object saveCommunity(Server.Req r) {
        Map<String, Object> community = Server.cast(r.json().get("smallCommunityInfo"));
        Map<String, Object> user = Server.cast(r.json().get("user"));
        Map<String, Object> company = Server.find("propertyCompanies", "id", community.get("propertyCompanyId"));
        Object refused = check(null, user, r.param("code"));
        if (refused == null && company == null) {
            refused = Server.fail(201, "所属物业公司不存在");
        }
        for (Map<String, Object> c : Server.list("smallCommunities")) {
            if (refused == null && String.valueOf(c.get("propertyCompanyId")).equals(String.valueOf(community.get("propertyCompanyId")))
                    && c.get("smallCommunityName").equals(community.get("name"))) {
                refused = Server.fail(201, "该小区已注册");
            }
        }
        if (refused == null) {
            refused = area(community, false);
        }
        if (refused != null) {
            return refused;
        }
        String id = nextId("smallCommunities", "id");
        String code = String.format("SC%03d", Long.parseLong(id));
        community.put("id", id);
        community.put("smallCommunityCode", code);
        community.put("smallCommunityName", community.remove("name"));
        Server.list("smallCommunities").add(community);
        List<Object> communityList = new ArrayList<>();
        communityList.add(Server.map("smallCommunityCode", code, "smallCommunityName", community.get("smallCommunityName")));
        return saveUser(user, company, communityList);
    }

    /**
     * Refuses a company name that is empty or registered already and, for an account, a login name that is taken or
     * an SMS code other than the one sent to its phone; null when all is well.
     */
    private static Object check(Map<String, Object> company, Map<String, Object> user, String smsCode) {
        if (company != null) {
            String name = String.valueOf(company.get("fullName"));
            if (company.get("fullName") == null || name.trim().isEmpty()) {
                return Server.fail(201, "请输入物业公司名称");
            }
            if (Server.find("propertyCompanies", "fullName", name) != null) {
                return Server.fail(201, "该物业公司已注册");
            }
        }
        if (user != null) {
            if (Server.find("users", "userAccount", user.get("loginName")) != null) {
                return Server.fail(201, "该登录用户名已被使用");
            }
            if (smsCode.isEmpty() || !smsCode.equals(codes.get(String.valueOf(user.get("phone"))))) {
                return Server.fail(201, "验证码错误或已失效");
            }
        }
        return null;
    }

    /** Refuses a province, city or district that is unknown or not inside the one above it (no district: areaId 0). */
    private static Object area(Map<String, Object> m, boolean company) {
        Map<String, Object> province = Server.find("areas", "id", m.get("provinceId"));
        Map<String, Object> city = Server.find("areas", "id", m.get("cityId"));
        Map<String, Object> district = Server.find("areas", "id", m.get("areaId"));
        boolean ok = province != null && Long.valueOf(0).equals(province.get("parentId"))
                && city != null && province.get("id").equals(city.get("parentId"))
                && (district == null ? children(city.get("id")).isEmpty() : city.get("id").equals(district.get("parentId")));
        return ok ? null : Server.fail(201, company ? "请选择公司所在省市区" : "请选择小区所在省市区");
    }

    /** Stores the account of the company (and of its community, when one is given) and spends the SMS code. */
    private static Object saveUser(Map<String, Object> user, Map<String, Object> company, List<Object> communities) {
        codes.remove(String.valueOf(user.get("phone")));
        Map<String, Object> first = communities.isEmpty() ? Server.map("smallCommunityCode", "", "smallCommunityName", "")
                : Server.cast(communities.get(0));
        Server.list("users").add(Server.map("userId", nextId("users", "userId"), "userAccount", user.get("loginName"),
                "password", user.get("password"), "userName", user.get("name"), "companyUserId", company.get("id"),
                "userType", 1L, "sex", String.valueOf(user.get("gender")), "avatar", "", "userPhone", user.get("phone"),
                "communityCode", company.get("communityCode"), "smallCommunityCode", first.get("smallCommunityCode"),
                "communityName", first.get("smallCommunityName"), "fullName", company.get("fullName"),
                "communityList", communities));
        Map<String, Object> m = Server.ok(null);
        m.put("message", "注册成功");
        return m;
    }

    private static List<Map<String, Object>> children(Object parentId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> a : Server.list("areas")) {
            if (String.valueOf(parentId).equals(String.valueOf(a.get("parentId")))) {
                list.add(a);
            }
        }
        return list;
    }

    private static Map<String, Object> node(Map<String, Object> area) {
        return Server.map("id", area.get("id"), "name", area.get("name"));
    }

    /** One more than the largest numeric id of the list, as a string. */
    private static String nextId(String list, String field) {
        long max = 0;
        for (Map<String, Object> m : Server.list(list)) {
            max = Math.max(max, Long.parseLong(String.valueOf(m.get(field))));
        }
        return String.valueOf(max + 1);
    }
}
