package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpsServer;

import java.util.Map;

/**
 * Stand-in for the purchase/entitlement check (entitlement_v2.aspx on the services host, CBNFamily.SERVICES_HOST):
 * op=getvideo grants a video when the account (contact_id, auth) is signed in, owns the SKU (only a test's
 * Accounts.grant gives that), and stubs/data/brightcove.json has a video whose reference_id is that SKU:
 * {"result":{"response":"success","value":{"type":"VIDEO","video_id":"<id>"}}}. Anything else is
 * {"result":{"response":"failure","value":{"type":"NONE"}}}.
 */
public class EntitlementService {
    public static final String PATH = "/feeds/video/svod/entitlement_v2.aspx";

    static void register(HttpsServer server) {
        StubServer.context(server, PATH, exchange -> {
            Map<String, String> q = StubServer.query(exchange);
            String contactId = q.get("contact_id");
            String sku = q.get("sku");
            String videoId = null;
            if ("getvideo".equals(q.get("op")) && Accounts.signedIn(contactId, q.get("auth")) && Accounts.owns(contactId, sku))
                for (JsonElement video : BrightcoveService.videos()) {
                    JsonElement reference = video.getAsJsonObject().get("reference_id");
                    if (reference != null && !reference.isJsonNull() && reference.getAsString().equals(sku))
                        videoId = video.getAsJsonObject().get("id").getAsString();
                }
            JsonObject value = new JsonObject();
            value.addProperty("type", videoId == null ? "NONE" : "VIDEO");
            if (videoId != null)
                value.addProperty("video_id", videoId);
            JsonObject result = new JsonObject();
            result.addProperty("response", videoId == null ? "failure" : "success");
            result.add("value", value);
            JsonObject answer = new JsonObject();
            answer.add("result", result);
            StubServer.respond(exchange, 200, "application/json", answer.toString());
        });
    }
}
