package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Stand-in for the app server's chat endpoint: each sent chat message's record, kept under db
 * key "chatRecords" with the id of the doctor who saved it.
 */
final class ChatApi {

    static void register(final StandInServer s) {
        // POST message/saveChatRecord {timestamp, from, to, msg_id, chat_type, payload: {bodies: [..]}}
        s.route("message/saveChatRecord", call -> {
            JsonObject record = call.json();
            if (!record.has("msg_id") || !record.has("to") || !record.has("payload")) {
                return StandInServer.error("聊天记录不完整", "CHAT_RECORD");
            }
            record.add("doctorIdNo", call.doctor().get("doctorIdNo"));
            JsonArray records = s.db.getAsJsonArray("chatRecords");
            synchronized (records) {
                records.add(record);
            }
            return StandInServer.success(record);
        });
    }
}
