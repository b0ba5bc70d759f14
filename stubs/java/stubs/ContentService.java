package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpsServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

/**
 * Stand-in for the content feed (CBNFamily.CONTENT_FEED_URL, a path on the services host), built from
 * stubs/data/feed.json for the user the app names (contact_id, auth).
 * - is_available per user: permission level 0 (for order), 2 (Superbook) and 3 (CBN Partner) need the item's SKU
 *   bought by the signed-in account (Accounts.grant); level 4 needs a signed-in account; every other level is free.
 * - times in the data file are relative: EPG "time" is milliseconds from the start of the current hour, live event
 *   start_time/end_time are seconds from now.
 * - "{base}" in a value is this server's address.
 */
public class ContentService {
    public static final String PATH = "/feeds/video/tv_apps/content.aspx";

    static void register(HttpsServer server) {
        StubServer.context(server, PATH, exchange -> {
            Map<String, String> q = StubServer.query(exchange);
            String body = feed(q.getOrDefault("contact_id", "0"), q.getOrDefault("auth", "0"));
            StubServer.respond(exchange, 200, "application/json", body);
        });
    }

    static String feed(String contactId, String authToken) throws java.io.IOException {
        String base = "https://127.0.0.1:" + StubServer.port();
        String text = new String(Files.readAllBytes(Paths.get("stubs/data/feed.json")), StandardCharsets.UTF_8);
        JsonObject feed = JsonParser.parseString(text.replace("{base}", base)).getAsJsonObject();
        boolean signedIn = Accounts.signedIn(contactId, authToken);
        for (JsonElement item : feed.getAsJsonArray("content"))
            setAvailability(item.getAsJsonObject(), contactId, signedIn);
        for (JsonElement playlist : feed.getAsJsonArray("featured_playlists"))
            for (JsonElement item : playlist.getAsJsonObject().getAsJsonArray("data"))
                setAvailability(item.getAsJsonObject(), contactId, signedIn);
        long now = System.currentTimeMillis();
        long hour = now - now % 3600000L;
        for (JsonElement channel : feed.getAsJsonArray("live_channels"))
            for (JsonElement show : channel.getAsJsonObject().getAsJsonArray("epg_data")) {
                JsonObject s = show.getAsJsonObject();
                s.addProperty("time", hour + s.get("time").getAsLong());
            }
        JsonArray events = feed.getAsJsonArray("live_events");
        for (JsonElement event : events) {
            JsonObject e = event.getAsJsonObject();
            e.addProperty("start_time", now / 1000 + e.get("start_time").getAsLong());
            e.addProperty("end_time", now / 1000 + e.get("end_time").getAsLong());
            setAvailability(e, contactId, signedIn);
        }
        return feed.toString();
    }

    private static void setAvailability(JsonObject item, String contactId, boolean signedIn) {
        int level = item.has("permission_level") ? item.get("permission_level").getAsInt() : 0;
        String sku = item.has("sku") ? item.get("sku").getAsString() : "";
        boolean available;
        switch (level) {
            case 0:
            case 2:
            case 3:
                available = signedIn && Accounts.owns(contactId, sku);
                break;
            case 4:
                available = signedIn;
                break;
            default:
                available = true;
        }
        item.addProperty("is_available", available);
    }
}
