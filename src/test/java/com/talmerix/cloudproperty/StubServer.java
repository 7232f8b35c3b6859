package com.talmerix.cloudproperty;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Calls to stubs/server made by a test where another party acts: a colleague's cooperation message, a page fetch.
 */
public final class StubServer {

    private StubServer() {
    }

    /** The status and the body of the answer, "status body". */
    public static String call(String url, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // A null body leaves the request a GET. A body turns it into a POST.
        if (json != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
        int status = c.getResponseCode();
        // Statuses of 400 and above deliver their body on the error stream, where getInputStream
        // would throw.
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            return status + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A cooperation message to the user, sent with the session token of the sender. */
    public static void sendMessage(String token, String toUserId, String content) throws Exception {
        String answer = call("http://estate-service.example/cooperation/V1.1.0/sendMessage?token=" + token,
                "{\"toUserId\":\"" + toUserId + "\",\"content\":\"" + content + "\"}");
        // Only HTTP 200 with a body starting with code 0 counts as sent. Anything else fails the
        // test and shows the answer.
        if (!answer.startsWith("200 {\"code\":0")) {
            throw new AssertionError(answer);
        }
    }
}
