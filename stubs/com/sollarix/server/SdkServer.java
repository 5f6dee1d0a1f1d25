/*
 * Stand-in for the SDK server, on 127.0.0.1 at the port of apiUrl. A body {"content": ...} is
 * RSA-decrypted with the private key and answered in the same envelope; any other body is plain
 * JSON. It serves /login/verify and /award/query; any other path is 404.
 */
package com.sollarix.server;

import com.ld.sdk.LdSdkManger;
import com.sollarix.utils.RsaUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.crypto.Cipher;

import org.json.JSONObject;

public class SdkServer {
    private static final String PRIVATE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAMfM1EYhD3TWERq7xhxYuPKGBASFuxx6brYa+VSLtproyS9X7xvDPGGFW1dQXrV+/+uFe7rhAbgjVtdlisjFSGyKx/GZO0/kIdsumJrN4FQbGanY+BSFb8W4V+3/vbHrVRa5tKXb8V++Mw4Gus5hhVY1XN/5EecnmcwTXJfnYax1AgMBAAECgYAmhRPrzVXohZjYmZkRP/2wLCw8Hvg6/lO34i1tol37MaQP75kWtiY++vHoPIN15F08sAhxuA2XzaBheJ8wI/DZPOvkOK5IoHcv2KzogIHRjLAEq9SOObh3ONtI/BRY7sNVU4xn1UAGZ4li4UbFDSqMpGEK4QDs6zu0XQlTaqmGYQJBAPDL2/BfUOtNgb7bsTrZJE11UrVAd0DVMmzoKcdS4lk4tYMHqwutlWcSrd7Ir62EXHq+TQI9bQP+kbxso/AmLvkCQQDUalKiWGS1XRDDLa66OhoX4z58F4eVOrNckTiNfLixkjJaE9FYi1wg3wuNXC45eOfCPnhXDeYbkf85BJHXUnxdAkAvq0vZJCVyz58112wYiFAlfWpoM2DoVsxqvvM2YHQq0Y0taWE1KKIBC7Ob/QK6SQ+9xNqd7Ocd+VGEicVSj1yRAkEAvXl16oCEnM6+NAvczxsiyWoYA6MNewzYj1quom69ZQ/uwDDrTVtKO7wZ1ueCCBwUR01oFOc9+hvaGKc93F8ktQJBAJ6+SgCGvmg32vnxazZaM0YQFSzipoE5cMt8yab5zdv/8j5WCosjJq3PSnwKO++HGFSwDKRnOPYz0UjXk3+tQSU=";
    // The popups queued for each user.
    private static final Map<String, Queue<String>> AWARDS = new ConcurrentHashMap<>();
    private static HttpServer server;

    public static synchronized void start(String apiUrl) throws IOException {
        if (null == server) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(apiUrl).getPort()), 0);
            server.createContext("/", SdkServer::handle);
            server.start();
        }
    }

    public static synchronized void stop() {
        server.stop(0);
        server = null;
    }

    public static void addAward(String userId, String popupUrl) {
        AWARDS.computeIfAbsent(userId, k -> new ConcurrentLinkedQueue<>()).add(popupUrl);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            Key key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
            String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            JSONObject request = new JSONObject(body);
            boolean sealed = 1 == request.length() && request.has("content");
            if (sealed) {
                request = new JSONObject(new String(RsaUtil.rsa(Cipher.DECRYPT_MODE, key, Base64.getDecoder().decode(request.getString("content"))), "UTF-8"));
            }
            String path = exchange.getRequestURI().getPath();
            JSONObject reply = new JSONObject().put("code", 0).put("msg", "ok");
            String userId = "";
            if ("/login/verify".equals(path)) {
                // Accepts only the token that the LD stand-in issued to that uid.
                JSONObject channel = new JSONObject(request.getString("extra"));
                String uid = channel.getString("uid");
                if (channel.getString("token").equals(LdSdkManger.getInstance().tokenOf(uid))) {
                    userId = "sr" + uid;
                    reply.put("data", new JSONObject().put("userId", userId).put("uid", uid));
                } else {
                    reply.put("code", 1).put("msg", "login token is invalid");
                }
            } else if ("/award/query".equals(path)) {
                String ext = request.getString("extMap");
                if (!ext.isEmpty()) {
                    userId = new JSONObject(ext).getString("userId");
                }
                Queue<String> awards = AWARDS.get(userId);
                String url = null != awards ? awards.poll() : null;
                reply.put("data", new JSONObject().put("popupUrl", null != url ? url : ""));
            } else {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            // The extra of each reply keeps the user for the next request.
            body = reply.put("extra", new JSONObject().put("userId", userId)).toString();
            if (sealed) {
                body = new JSONObject().put("content", Base64.getEncoder().encodeToString(RsaUtil.rsa(Cipher.ENCRYPT_MODE, key, body.getBytes("UTF-8")))).toString();
            }
            byte[] bytes = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
        } catch (Exception e) {
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }
}
