import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * The app backend's login and logout (the sessions of the new app: a token per login, ended by logout; a token the
 * server never issued or that ended gets code 4) and the version server's update answer.
 */
class LoginApi {

    static void register() {
        Server.route("/sysUser/V1.0.0/login", LoginApi::login);
        Server.route("/sysUser/V1.0.0/logout", LoginApi::logout);
        Server.route("/mobile/version", LoginApi::version);
    }

    /** username and password come DES-encrypted with the app's key, as its DESUtils does. */
    static Object login(Server.Req r) {
        Map<String, Object> u = Server.find("users", "userAccount", decrypt(r.param("username")));
        if (u == null || !String.valueOf(u.get("password")).equals(decrypt(r.param("password")))) {
            return Server.fail(301, "用户名或密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        Server.sessions.put(token, u);
        Map<String, Object> d = Server.map("token", token);
        for (String k : new String[]{"userId", "userAccount", "userName", "companyUserId", "userType", "userPhone", "sex", "avatar"}) {
            d.put(k, u.get(k));
        }
        return Server.ok(d);
    }

    static Object logout(Server.Req r) {
        Server.sessions.remove(r.query.get("token"));
        return Server.ok(null);
    }

    /**
     * The newest version above the app's versionCode, forced when any version it skips is forced, with the update
     * texts of all of them; no data when the app is the newest.
     */
    static Object version(Server.Req r) {
        if (r.query.containsKey("token") && r.user() == null) {
            return Server.notLoggedIn();
        }
        long current = Long.parseLong(r.param("versionCode"));
        Map<String, Object> latest = null;
        int force = 0;
        List<Object> info = new ArrayList<>();
        for (Map<String, Object> v : Server.list("versions")) {
            if (((Number) v.get("versionCode")).longValue() > current) {
                latest = v;
                force |= ((Number) v.get("isForce")).intValue();
                info.addAll(Server.<List<Object>>cast(v.get("updateInfo")));
            }
        }
        if (latest == null) {
            return Server.ok(null);
        }
        return Server.ok(Server.map("versionCode", String.valueOf(latest.get("versionCode")), "versionName", latest.get("versionName"),
                "isForce", force, "updateInfo", info, "downLoadUrl", latest.get("downLoadUrl")));
    }

    /** The account and the web signature: DES/ECB/PKCS5 with the app's key, Base64 (null when it isn't). */
    static String decrypt(String text) {
        try {
            Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("CHANGEME".getBytes("UTF-8"))));
            return new String(c.doFinal(Base64.getDecoder().decode(text)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
