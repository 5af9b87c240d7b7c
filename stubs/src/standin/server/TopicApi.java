package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app server's topics endpoints (the doctors' circle). Topics live in db
 * "topics": {friendsIdNo, doctorIdNo, doctor (only for doctors not in db "doctors"), textContent,
 * urlType, urls, homePagePic, createDateTime, likes: [userIdNo], replies: [{userIdNo, name,
 * content, ...}]}. Media paths starting with "/" are served by this server under /topicfiles/.
 */
final class TopicApi {
    private static final String FILES = "/topicfiles/";

    static void register(StandInServer s) {
        s.route("friendscircle/query", call -> {
            JsonObject body = call.json();
            List<JsonObject> topics = sorted(s, null);
            int pageNo = Math.max(1, intOr(body, "pageNo", 1));
            int pageCount = Math.max(1, intOr(body, "pageCount", 10));
            String user = userOf(call, body);
            JsonArray page = new JsonArray();
            for (int i = (pageNo - 1) * pageCount; i < topics.size() && i < pageNo * pageCount; i++) {
                page.add(view(s, topics.get(i), user));
            }
            JsonObject data = new JsonObject();
            data.addProperty("totalRecord", topics.size());
            data.addProperty("pageNo", pageNo);
            data.addProperty("pageCount", pageCount);
            data.add("objectList", page);
            return StandInServer.success(data);
        });

        s.route("friendscircle/queryDoctor", call -> {
            JsonObject body = call.json();
            int doctorIdNo = intOr(body, "doctorIdNo", call.doctor().get("doctorIdNo").getAsInt());
            List<JsonObject> topics = sorted(s, doctorIdNo);
            int pageNo = Math.max(1, intOr(body, "pageNo", 1));
            int pageCount = Math.max(1, intOr(body, "pageCount", 20));
            String user = userOf(call, body);
            // Grouped by year, newest year first (the topics are sorted newest first).
            Map<String, JsonArray> years = new LinkedHashMap<>();
            for (int i = (pageNo - 1) * pageCount; i < topics.size() && i < pageNo * pageCount; i++) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(topics.get(i).get("createDateTime").getAsLong());
                years.computeIfAbsent(String.valueOf(calendar.get(Calendar.YEAR)), y -> new JsonArray())
                        .add(view(s, topics.get(i), user));
            }
            JsonArray objectList = new JsonArray();
            for (Map.Entry<String, JsonArray> year : years.entrySet()) {
                JsonObject group = new JsonObject();
                group.addProperty("year", year.getKey());
                group.add("circles", year.getValue());
                objectList.add(group);
            }
            JsonObject data = new JsonObject();
            data.addProperty("totalRecord", topics.size());
            data.add("objectList", objectList);
            return StandInServer.success(data);
        });

        s.route("doctorfriendscirclelike/saveOrDel", call -> {
            JsonObject body = call.json();
            JsonObject topic = find(s, body.get("friendsIdNo"));
            if (topic == null) {
                return StandInServer.error("话题不存在", "TOPIC");
            }
            String user = userOf(call, body);
            JsonArray likes = topic.getAsJsonArray("likes");
            JsonPrimitive me = new JsonPrimitive(user);
            boolean liked = likes.contains(me);
            if (liked) {
                likes.remove(me);
            } else {
                likes.add(me);
            }
            JsonObject data = new JsonObject();
            data.addProperty("isLike", !liked);
            data.addProperty("like", likes.size());
            return StandInServer.success(data);
        });

        s.route("friendsreply/saveComments", call -> {
            JsonObject body = call.json();
            JsonObject topic = find(s, body.get("friendsIdNo"));
            if (topic == null) {
                return StandInServer.error("话题不存在", "TOPIC");
            }
            String content = str(body, "content");
            if (content.trim().isEmpty()) {
                return StandInServer.error("评论内容不能为空", "CONTENT");
            }
            JsonArray replies = topic.getAsJsonArray("replies");
            JsonObject reply = new JsonObject();
            reply.addProperty("replyIdNo", StandInServer.nextId(replies, "replyIdNo"));
            reply.addProperty("friendsIdNo", topic.get("friendsIdNo").getAsLong());
            reply.addProperty("userIdNo", userOf(call, body));
            reply.addProperty("name", str(call.doctor(), "personName"));
            reply.addProperty("content", content);
            reply.addProperty("createDateTime", System.currentTimeMillis());
            replies.add(reply);
            return StandInServer.success(reply);
        });

        s.route("friendscircle/save", call -> {
            JsonObject body = call.json();
            int me = call.doctor().get("doctorIdNo").getAsInt();
            if (intOr(body, "doctorIdNo", me) != me) {
                return StandInServer.error("只能以本人身份发布话题", "FORBIDDEN");
            }
            JsonArray urls = body.has("urls") && body.get("urls").isJsonArray() ? body.getAsJsonArray("urls") : new JsonArray();
            String text = str(body, "textContent");
            if (text.trim().isEmpty() && urls.size() == 0) {
                return StandInServer.error("话题不能为空", "EMPTY");
            }
            JsonArray topics = topics(s);
            JsonObject topic = new JsonObject();
            topic.addProperty("friendsIdNo", StandInServer.nextId(topics, "friendsIdNo"));
            topic.addProperty("doctorIdNo", me);
            topic.addProperty("textContent", text);
            topic.addProperty("urlType", body.has("urlType") ? str(body, "urlType") : "3");
            topic.add("urls", urls);
            topic.addProperty("homePagePic", str(body, "homePagePic"));
            topic.addProperty("createDateTime", System.currentTimeMillis());
            topic.add("likes", new JsonArray());
            topic.add("replies", new JsonArray());
            topics.add(topic);
            return StandInServer.success(view(s, topic, "doctor_" + me));
        });

        s.route("friendscircle/del/", call -> {
            JsonObject topic = find(s, new JsonPrimitive(call.rest()));
            if (topic == null) {
                return StandInServer.error("话题不存在", "TOPIC");
            }
            if (topic.get("doctorIdNo").getAsInt() != call.doctor().get("doctorIdNo").getAsInt()) {
                return StandInServer.error("只能删除自己的话题", "FORBIDDEN");
            }
            topics(s).remove(topic);
            return StandInServer.success(JsonNull.INSTANCE);
        });

        // Seeded media: a generated picture for *.png / *.jpg, generated bytes for anything else.
        s.routeRaw(FILES, (call, exchange) -> {
            String name = call.rest();
            byte[] bytes;
            String type;
            if (name.endsWith(".png") || name.endsWith(".jpg")) {
                BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics g = image.getGraphics();
                g.setColor(new Color(name.hashCode() & 0xFFFFFF));
                g.fillRect(0, 0, 240, 240);
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(image, "png", out);
                bytes = out.toByteArray();
                type = "image/png";
            } else {
                bytes = new byte[256 * 1024];
                new Random(name.hashCode()).nextBytes(bytes);
                type = name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    private static JsonArray topics(StandInServer s) {
        if (!s.db.has("topics")) {
            s.db.add("topics", new JsonArray());
        }
        return s.db.getAsJsonArray("topics");
    }

    /** All topics (or one doctor's), newest first. */
    private static List<JsonObject> sorted(StandInServer s, Integer doctorIdNo) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : topics(s)) {
            JsonObject topic = e.getAsJsonObject();
            if (doctorIdNo == null || topic.get("doctorIdNo").getAsInt() == doctorIdNo) {
                list.add(topic);
            }
        }
        list.sort(Comparator.comparingLong((JsonObject t) -> t.get("createDateTime").getAsLong())
                .thenComparingLong(t -> t.get("friendsIdNo").getAsLong()).reversed());
        return list;
    }

    private static JsonObject find(StandInServer s, JsonElement friendsIdNo) {
        if (friendsIdNo == null || friendsIdNo.isJsonNull()) {
            return null;
        }
        for (JsonElement e : topics(s)) {
            if (e.getAsJsonObject().get("friendsIdNo").getAsString().equals(friendsIdNo.getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A topic as the app reads it, for the asking user ("doctor_<id>"). */
    private static JsonObject view(StandInServer s, JsonObject topic, String user) {
        JsonObject v = topic.deepCopy();
        JsonArray likes = v.has("likes") ? v.getAsJsonArray("likes") : new JsonArray();
        JsonArray replies = v.has("replies") ? v.getAsJsonArray("replies") : new JsonArray();
        v.remove("likes");
        if (!v.has("doctor")) {
            for (JsonElement e : s.db.getAsJsonArray("doctors")) {
                if (e.getAsJsonObject().get("doctorIdNo").getAsInt() == v.get("doctorIdNo").getAsInt()) {
                    JsonObject doctor = e.getAsJsonObject().deepCopy();
                    doctor.remove("token");
                    v.add("doctor", doctor);
                }
            }
        }
        JsonArray urls = new JsonArray();
        if (v.has("urls")) {
            for (JsonElement url : v.getAsJsonArray("urls")) {
                urls.add(absolute(s, url.getAsString()));
            }
        }
        v.add("urls", urls);
        v.addProperty("homePagePic", absolute(s, str(v, "homePagePic")));
        boolean isReply = false;
        for (JsonElement reply : replies) {
            reply.getAsJsonObject().addProperty("friendsIdNo", v.get("friendsIdNo").getAsLong());
            isReply |= user.equals(str(reply.getAsJsonObject(), "userIdNo"));
        }
        v.add("replies", replies);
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
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int intOr(JsonObject o, String key, int fallback) {
        JsonElement e = o.get(key);
        try {
            return e == null || e.isJsonNull() ? fallback : e.getAsInt();
        } catch (RuntimeException ex) {
            return fallback;
        }
    }
}
