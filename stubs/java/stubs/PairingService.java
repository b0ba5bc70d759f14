package stubs;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpsServer;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the TV pairing service (pair.aspx on the services host, CBNFamily.SERVICES_HOST):
 * - op=getcode&device_id: a new 6-digit code for the device, as a bare JSON number.
 * - op=getstatus&device_id&code: {} until the code is linked to an account (link(), the web page where the viewer
 *   enters the code), then {"contact_id":<number>,"auth":"<token>","name":"<name>","cbn_auth":"<token>"} with the
 *   session that linking started (Accounts.startSession), while that session lasts.
 * - op=unpair&device_id&contact_id&auth_code: if auth_code is that account's session, forgets the device's codes and
 *   ends the session: {"status":"success"}; otherwise {"status":"error"}.
 */
public class PairingService {
    public static final String PATH = "/feeds/video/tv_apps/pair.aspx";

    private static final Map<String, String> deviceByCode = new HashMap<>();
    private static final Map<String, String[]> sessionByCode = new HashMap<>();
    private static final Random random = new Random();

    static void register(HttpsServer server) {
        StubServer.context(server, PATH, exchange -> {
            Map<String, String> q = StubServer.query(exchange);
            String device = q.getOrDefault("device_id", "");
            String body;
            switch (q.getOrDefault("op", "")) {
                case "getcode":
                    body = newCode(device);
                    break;
                case "getstatus":
                    body = status(device, q.getOrDefault("code", ""));
                    break;
                case "unpair":
                    body = unpair(device, q.get("contact_id"), q.get("auth_code"));
                    break;
                default:
                    StubServer.respond(exchange, 400, "text/plain", "unknown op");
                    return;
            }
            StubServer.respond(exchange, 200, "application/json", body);
        });
    }

    /**
     * Stands in for the web page where a person, signed in to their account, enters the code shown on the TV.
     * @return whether the code was waiting to be linked and the account exists
     */
    public static synchronized boolean link(String code, String contactId) {
        if (!deviceByCode.containsKey(code) || sessionByCode.containsKey(code) || Accounts.byContactId(contactId) == null)
            return false;
        sessionByCode.put(code, new String[]{contactId, Accounts.startSession(contactId)});
        return true;
    }

    private static synchronized String newCode(String device) {
        String code;
        do {
            code = String.valueOf(100000 + random.nextInt(900000));
        } while (deviceByCode.containsKey(code));
        deviceByCode.put(code, device);
        return code;
    }

    private static synchronized String status(String device, String code) {
        JsonObject answer = new JsonObject();
        String[] session = sessionByCode.get(code);
        if (session != null && device.equals(deviceByCode.get(code)) && Accounts.signedIn(session[0], session[1])) {
            answer.addProperty("contact_id", Long.parseLong(session[0]));
            answer.addProperty("auth", session[1]);
            answer.addProperty("name", Accounts.byContactId(session[0]).name);
            answer.addProperty("cbn_auth", session[1]);
        }
        return answer.toString();
    }

    private static synchronized String unpair(String device, String contactId, String authCode) {
        if (!Accounts.signedIn(contactId, authCode))
            return "{\"status\":\"error\"}";
        deviceByCode.values().removeIf(device::equals);
        sessionByCode.keySet().retainAll(deviceByCode.keySet());
        Accounts.endSession(contactId);
        return "{\"status\":\"success\"}";
    }
}
