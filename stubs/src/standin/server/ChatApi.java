package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in for the app server's chat endpoints: the record of each sent chat message, kept under
 * db key "chatRecords" with the id of the doctor who saved it.
 */
final class ChatApi {

    static void register(final StandInServer s) {
        // POST message/saveChatRecord {timestamp, from, to, msg_id, chat_type, payload: {bodies: [..]}}
        s.route("message/saveChatRecord", call -> {
            JsonObject doctor = call.doctor();
            if (doctor == null) {
                return StandInServer.error("token invalid", "TOKEN");
            }
            JsonObject record = call.json();
            JsonElement msgId = record.get("msg_id");
            JsonElement to = record.get("to");
            if (msgId == null || to == null || !record.has("payload")) {
                return StandInServer.error("聊天记录不完整", "CHAT_RECORD");
            }
            record.add("doctorIdNo", doctor.get("doctorIdNo"));
            JsonArray records = s.db.getAsJsonArray("chatRecords");
            if (records == null) {
                records = new JsonArray();
                s.db.add("chatRecords", records);
            }
            records.add(record);
            return StandInServer.success(record);
        });
    }
}
