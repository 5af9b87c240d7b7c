package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app server's topics endpoints (the doctors' circle). Topics live in db
 * "topics": {friendsIdNo, doctorIdNo, doctor (for doctors not in db "doctors"), textContent,
 * urlType, urls, homePagePic, createDateTime, likes: [userIdNo], replies}. Seeded media paths
 * ("/topicfiles/...") are the files in stubs/topicfiles/.
 */
final class TopicApi {

    static void register(StandInServer s) {
        s.route("friendscircle/query", call -> {
            JsonObject body = call.json();
            List<JsonObject> topics = sorted(s, null);
            int pageNo = intOr(body, "pageNo", 1);
            int pageCount = intOr(body, "pageCount", 10);
            JsonArray page = new JsonArray();
            for (int i = (pageNo - 1) * pageCount; i < topics.size() && i < pageNo * pageCount; i++) {
                page.add(view(s, topics.get(i), userOf(call, body)));
            }
            JsonObject data = new JsonObject();
            data.addProperty("totalRecord", topics.size());
            data.add("objectList", page);
            return StandInServer.success(data);
        });

        // The doctor's own topics (the first pageCount), grouped by year, newest first.
        s.route("friendscircle/queryDoctor", call -> {
            JsonObject body = call.json();
            List<JsonObject> topics = sorted(s, intOr(body, "doctorIdNo", call.doctor().get("doctorIdNo").getAsInt()));
            Map<String, JsonArray> years = new LinkedHashMap<>();
            for (int i = 0; i < topics.size() && i < intOr(body, "pageCount", 20); i++) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(topics.get(i).get("createDateTime").getAsLong());
                years.computeIfAbsent(String.valueOf(calendar.get(Calendar.YEAR)), y -> new JsonArray())
                        .add(view(s, topics.get(i), userOf(call, body)));
            }
            JsonArray objectList = new JsonArray();
            for (Map.Entry<String, JsonArray> year : years.entrySet()) {
                JsonObject group = new JsonObject();
                group.addProperty("year", year.getKey());
                group.add("circles", year.getValue());
                objectList.add(group);
            }
            JsonObject data = new JsonObject();
            data.add("objectList", objectList);
            return StandInServer.success(data);
        });

        s.route("doctorfriendscirclelike/saveOrDel", call -> {
            JsonObject body = call.json();
            JsonObject topic = find(s, body.get("friendsIdNo").getAsString());
            JsonArray likes = topic.getAsJsonArray("likes");
            JsonPrimitive me = new JsonPrimitive(userOf(call, body));
            if (!likes.remove(me)) {
                likes.add(me);
            }
            return StandInServer.success(JsonNull.INSTANCE);
        });

        s.route("friendsreply/saveComments", call -> {
            JsonObject body = call.json();
            JsonArray replies = find(s, body.get("friendsIdNo").getAsString()).getAsJsonArray("replies");
            JsonObject reply = new JsonObject();
            reply.addProperty("userIdNo", userOf(call, body));
            reply.addProperty("name", call.doctor().get("personName").getAsString());
            reply.addProperty("content", str(body, "content"));
            replies.add(reply);
            return StandInServer.success(reply);
        });

        s.route("friendscircle/save", call -> {
            JsonObject body = call.json();
            JsonArray topics = s.db.getAsJsonArray("topics");
            JsonObject topic = new JsonObject();
            topic.addProperty("friendsIdNo", StandInServer.nextId(topics, "friendsIdNo"));
            topic.add("doctorIdNo", call.doctor().get("doctorIdNo"));
            topic.addProperty("textContent", str(body, "textContent"));
            topic.addProperty("urlType", str(body, "urlType"));
            topic.add("urls", body.has("urls") ? body.get("urls") : new JsonArray());
            topic.addProperty("homePagePic", str(body, "homePagePic"));
            topic.addProperty("createDateTime", System.currentTimeMillis());
            topic.add("likes", new JsonArray());
            topic.add("replies", new JsonArray());
            topics.add(topic);
            return StandInServer.success(JsonNull.INSTANCE);
        });

        s.route("friendscircle/del/", call -> {
            s.db.getAsJsonArray("topics").remove(find(s, call.rest()));
            return StandInServer.success(JsonNull.INSTANCE);
        });

        s.routeRaw("/topicfiles/", (call, exchange) -> {
            File file = new File("stubs/topicfiles", call.rest());
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] bytes = Files.readAllBytes(file.toPath());
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    /** All topics (or one doctor's), newest first. */
    private static List<JsonObject> sorted(StandInServer s, Integer doctorIdNo) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.db.getAsJsonArray("topics")) {
            if (doctorIdNo == null || e.getAsJsonObject().get("doctorIdNo").getAsInt() == doctorIdNo) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort(Comparator.comparingLong((JsonObject t) -> t.get("createDateTime").getAsLong())
                .thenComparingLong(t -> t.get("friendsIdNo").getAsLong()).reversed());
        return list;
    }

    private static JsonObject find(StandInServer s, String friendsIdNo) {
        for (JsonElement e : s.db.getAsJsonArray("topics")) {
            if (e.getAsJsonObject().get("friendsIdNo").getAsString().equals(friendsIdNo)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A topic as the app reads it, for the asking user ("doctor_<id>"). */
    private static JsonObject view(StandInServer s, JsonObject topic, String user) {
        JsonObject v = topic.deepCopy();
        JsonArray likes = (JsonArray) v.remove("likes");
        JsonArray replies = v.getAsJsonArray("replies");
        for (JsonElement e : s.db.getAsJsonArray("doctors")) {
            if (!v.has("doctor") && e.getAsJsonObject().get("doctorIdNo").equals(v.get("doctorIdNo"))) {
                v.add("doctor", e.getAsJsonObject().deepCopy());
                v.getAsJsonObject("doctor").remove("token");
            }
        }
        JsonArray urls = new JsonArray();
        for (JsonElement url : v.getAsJsonArray("urls")) {
            urls.add(absolute(s, url.getAsString()));
        }
        v.add("urls", urls);
        v.addProperty("homePagePic", absolute(s, str(v, "homePagePic")));
        boolean isReply = false;
        for (JsonElement reply : replies) {
            reply.getAsJsonObject().add("friendsIdNo", v.get("friendsIdNo"));
            isReply |= user.equals(str(reply.getAsJsonObject(), "userIdNo"));
        }
        v.addProperty("like", likes.size());
        v.addProperty("replyCount", replies.size());
        v.addProperty("isLike", likes.contains(new JsonPrimitive(user)));
        v.addProperty("isReply", isReply);
        return v;
    }

    private static String absolute(StandInServer s, String url) {
        return url.startsWith("/") ? s.host() + url : url;
    }

    private static String userOf(StandInServer.Call call, JsonObject body) {
        return body.has("userIdNo") ? str(body, "userIdNo") : "doctor_" + call.doctor().get("doctorIdNo").getAsInt();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int intOr(JsonObject o, String key, int fallback) {
        return o.has(key) ? o.get(key).getAsInt() : fallback;
    }
}
