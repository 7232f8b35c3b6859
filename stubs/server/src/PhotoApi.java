import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Pictures: store-service's upload token, the replacement of Qiniu's region query and form upload (the
 * files are kept in memory and served back at FILES + key), and saveAvatar, which makes an uploaded file the avatar
 * of the request's user.
 */
final class PhotoApi {
    static final String AK = "stubs-access-key";
    private static final String SK = "stubs-secret-key";
    private static final String UP_HOST = "upload.qiniup.com";
    /** where the uploaded files are served */
    static final String FILES = "http://" + UP_HOST + "/";
    private static final Map<String, byte[]> files = new HashMap<>();

    static void register() {
        Server.route("/common/fileUploadToken", PhotoApi::uploadToken);
        Server.route("/v2/query", PhotoApi::query);
        Server.route("/", PhotoApi::upload);
        Server.route("/sysUser/V1.1.0/saveAvatar", PhotoApi::saveAvatar);
    }

    /**
     * {"token": space} -> a Qiniu upload token for the bucket named like the space, valid for an hour; also before
     * a login (the registration's photos), but not for a session that has ended
     */
    private static Object uploadToken(Server.Req r) throws Exception {
        if (r.query.containsKey("token") && r.user() == null) return Server.notLoggedIn();
        String bucket = r.param("token");
        if (bucket.isEmpty()) return Server.fail(1, "上传空间不能为空");
        String policy = Json.write(Server.map("scope", bucket, "deadline", System.currentTimeMillis() / 1000 + 3600));
        String encoded = base64(policy.getBytes(StandardCharsets.UTF_8));
        return Server.ok(AK + ":" + sign(encoded) + ":" + encoded);
    }

    /** the upload hosts of the bucket's region: this server */
    private static Object query(Server.Req r) {
        if (!AK.equals(r.query.get("ak"))) return qiniu(401, Server.map("error", "bad token"));
        Map<String, Object> none = Server.map("main", List.of());
        return qiniu(200, Server.map("ttl", 86400, "up", Server.map("acc", Server.map("main", List.of(UP_HOST)),
                "src", none, "old_acc", none, "old_src", none)));
    }

    /** multipart form upload: checks the token (signature, deadline) and the crc32, stores the file under its key */
    private static Object upload(Server.Req r) throws Exception {
        Map<String, byte[]> parts = multipart(r);
        String token = text(parts.get("token"));
        byte[] file = parts.get("file");
        String[] t = token.split(":");
        if (t.length != 3 || !t[0].equals(AK) || !t[1].equals(sign(t[2]))) {
            return qiniu(401, Server.map("error", "bad token"));
        }
        // The policy's scope is never compared with anything here, so any bucket and any key are
        // accepted; Qiniu stores into the scope's bucket and, for a "bucket:key" scope, only under
        // that key.
        Map<String, Object> policy = Server.cast(Json.parse(new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8)));
        if (((Number) policy.get("deadline")).longValue() < System.currentTimeMillis() / 1000) {
            return qiniu(401, Server.map("error", "expired token"));
        }
        if (file == null) return qiniu(400, Server.map("error", "file is empty"));
        if (parts.containsKey("crc32")) {
            CRC32 crc = new CRC32();
            crc.update(file);
            if (!text(parts.get("crc32")).equals(String.valueOf(crc.getValue()))) {
                return qiniu(406, Server.map("error", "crc32 not match"));
            }
        }
        String hash = etag(file);
        String key = parts.containsKey("key") ? text(parts.get("key")) : hash;
        files.put(key, file);
        Server.route("/" + key, g -> new Server.Raw(200, "image/jpeg", files.get(key)));
        return qiniu(200, Server.map("key", key, "hash", hash));
    }

    /** {"userId", "url": key of an uploaded file} -> the user's avatar is that file */
    private static Object saveAvatar(Server.Req r) {
        if (r.user() == null) return Server.notLoggedIn();
        String key = r.param("url");
        if (!files.containsKey(key)) return Server.fail(201, "头像图片不存在，请重新上传");
        Map<String, Object> user = Server.find("users", "userId", r.user().get("userId"));
        user.put("avatar", FILES + key);
        return Server.ok(Server.map("picUrl", FILES + key));
    }

    private static Server.Raw qiniu(int status, Map<String, Object> body) {
        return new Server.Raw(status, "application/json", Json.write(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, byte[]> multipart(Server.Req r) {
        Map<String, byte[]> parts = new HashMap<>();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(r.header("Content-Type")));
        if (!b.find()) return parts;
        String body = new String(r.bytes, StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("name=\"([^\"]*)\"");
        for (String part : body.split("--" + Pattern.quote(b.group(1)))) {
            int end = part.indexOf("\r\n\r\n");
            Matcher n = name.matcher(end < 0 ? "" : part.substring(0, end));
            if (n.find() && part.endsWith("\r\n")) {
                parts.put(n.group(1), part.substring(end + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }

    private static String text(byte[] b) {
        return b == null ? "" : new String(b, StandardCharsets.UTF_8);
    }

    private static String sign(String encodedPolicy) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(SK.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return base64(mac.doFinal(encodedPolicy.getBytes(StandardCharsets.UTF_8)));
    }

    /** Qiniu's hash of a small file: 0x16 and the SHA-1 of the bytes, URL-safe Base64 */
    private static String etag(byte[] data) throws Exception {
        // Qiniu uses this form only for files of up to 4 MB; a larger file gets 0x96 and the SHA-1
        // of its 4 MB blocks' SHA-1s, which this stub never does, whatever the size.
        byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(data);
        byte[] tag = new byte[21];
        tag[0] = 0x16;
        System.arraycopy(sha1, 0, tag, 1, 20);
        return base64(tag);
    }

    private static String base64(byte[] b) {
        return Base64.getUrlEncoder().encodeToString(b);
    }
}
