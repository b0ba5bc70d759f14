package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for Brightcove (CBNFamily.BRIGHTCOVE_PLAYBACK_HOST, BRIGHTCOVE_METRICS_HOST), from stubs/data/brightcove.json:
 * - Playback API: GET /playback/v1/accounts/{account}/videos/{id} answers the video of that id and account; 401 without
 *   a policy key (Accept: application/json;pk=...), 404 for an unknown video.
 * - HLS: GET /hls/{id}/master.m3u8, a media playlist of 10-second segments (a live one for videos tagged live_stream).
 * - Data Collection API: GET /v2/tracker records each beacon's query (beacons()) and answers 200, empty.
 * - "{base}" in a value is this server's address.
 */
public class BrightcoveService {
    private static final List<Map<String, String>> beacons = new ArrayList<>();

    static void register(HttpsServer server) {
        StubServer.context(server, "/playback/v1/accounts/", exchange -> {
            String accept = exchange.getRequestHeaders().getFirst("Accept");
            if (accept == null || !accept.contains("pk=")) {
                StubServer.respond(exchange, 401, "application/json", "[{\"error_code\":\"INVALID_POLICY_KEY\"}]");
                return;
            }
            // /playback/v1/accounts/{account}/videos/{id}
            String[] path = exchange.getRequestURI().getPath().split("/");
            JsonObject video = path.length == 7 && path[5].equals("videos") ? video(path[6]) : null;
            if (video == null || !video.get("account_id").getAsString().equals(path[4]))
                StubServer.respond(exchange, 404, "application/json", "[{\"error_code\":\"VIDEO_NOT_FOUND\"}]");
            else
                StubServer.respond(exchange, 200, "application/json", video.toString());
        });
        StubServer.context(server, "/hls/", exchange -> {
            // /hls/{id}/master.m3u8
            String[] path = exchange.getRequestURI().getPath().split("/");
            JsonObject video = path.length == 4 && path[3].equals("master.m3u8") ? video(path[2]) : null;
            if (video == null)
                StubServer.respond(exchange, 404, "text/plain", "not found");
            else
                StubServer.respond(exchange, 200, "application/vnd.apple.mpegurl", playlist(video));
        });
        StubServer.context(server, "/v2/tracker", exchange -> {
            synchronized (beacons) {
                beacons.add(StubServer.query(exchange));
            }
            StubServer.respond(exchange, 200, "text/plain", "");
        });
    }

    /** For tests: the queries of the view beacons received so far, oldest first. */
    public static List<Map<String, String>> beacons() {
        synchronized (beacons) {
            return new ArrayList<>(beacons);
        }
    }

    static JsonArray videos() throws IOException {
        String base = "https://127.0.0.1:" + StubServer.port();
        String text = new String(Files.readAllBytes(Paths.get("stubs/data/brightcove.json")), StandardCharsets.UTF_8);
        return JsonParser.parseString(text.replace("{base}", base)).getAsJsonArray();
    }

    private static JsonObject video(String id) throws IOException {
        for (JsonElement video : videos())
            if (video.getAsJsonObject().get("id").getAsString().equals(id))
                return video.getAsJsonObject();
        return null;
    }

    /** VOD: segments covering the duration, then #EXT-X-ENDLIST. Live: a 3-segment window that moves with the clock. */
    private static String playlist(JsonObject video) {
        boolean live = video.getAsJsonArray("tags").contains(JsonParser.parseString("\"live_stream\""));
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n");
        if (live) {
            long first = System.currentTimeMillis() / 10000;
            m3u8.append("#EXT-X-MEDIA-SEQUENCE:").append(first).append('\n');
            for (long i = first; i < first + 3; i++)
                m3u8.append("#EXTINF:10.0,\nsegment").append(i).append(".ts\n");
        } else {
            m3u8.append("#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n");
            long left = Math.max(video.get("duration").getAsLong(), 1);
            for (int i = 0; left > 0; i++, left -= 10000)
                m3u8.append(String.format(Locale.ROOT, "#EXTINF:%.3f,\nsegment%d.ts\n", Math.min(left, 10000) / 1000.0, i));
            m3u8.append("#EXT-X-ENDLIST\n");
        }
        return m3u8.toString();
    }
}
