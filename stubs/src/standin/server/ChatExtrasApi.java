package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the app server's chat-extras endpoints. Data: db keys "patientInfo" (person id ->
 * sections), "reports" (health records), "questions" (one per patient and questionnaire sent).
 */
final class ChatExtrasApi {

    static void register(final StandInServer s) {
        // GET person/getPersonDetail/<personIdNo>: basic info from "persons", then the seeded sections
        s.route("person/getPersonDetail/", call -> {
            String personId = call.rest();
            JsonArray sections = new JsonArray();
            JsonObject person = StandInServer.find(s.db.getAsJsonArray("persons"), "personIdNo", personId);
            if (person != null) {
                JsonArray content = new JsonArray();
                addRow(content, "姓名", person.get("personName"));
                addRow(content, "性别", person.get("sex"));
                addRow(content, "年龄", person.get("age"));
                addRow(content, "手机", person.get("mobilePhone"));
                JsonObject basic = new JsonObject();
                basic.addProperty("title", "基本信息");
                basic.add("content", content);
                sections.add(basic);
            }
            JsonObject infos = s.db.getAsJsonObject("patientInfo");
            if (infos != null && infos.has(personId)) {
                sections.addAll(infos.getAsJsonArray(personId));
            } else if (person == null) {
                return StandInServer.error("患者不存在", "PERSON");
            }
            return StandInServer.success(sections);
        });

        // POST healthRecord/queryDetail {"visitIdNo": id}
        s.route("healthRecord/queryDetail", call -> {
            JsonElement visitId = call.json().get("visitIdNo");
            JsonObject report = visitId == null ? null
                    : StandInServer.find(s.db.getAsJsonArray("reports"), "visitIdNo", visitId.getAsString());
            if (report == null) {
                return StandInServer.error("报告不存在", "REPORT");
            }
            return StandInServer.success(report);
        });

        // POST question/sendToPatient {"questionnaireIdNo": id, "personIdNos": [..]}
        s.route("question/sendToPatient", call -> {
            JsonObject doctor = call.doctor();
            JsonObject body = call.json();
            JsonElement questionnaire = body.get("questionnaireIdNo");
            JsonArray personIds = body.getAsJsonArray("personIdNos");
            if (questionnaire == null || questionnaire.isJsonNull() || questionnaire.getAsString().isEmpty()) {
                return StandInServer.error("问卷不存在", "QUESTIONNAIRE");
            }
            if (personIds == null || personIds.size() == 0) {
                return StandInServer.error("请选择患者", "PERSON");
            }
            JsonArray questions = s.list("questions");
            long now = System.currentTimeMillis();
            for (JsonElement personId : personIds) {
                JsonObject record = new JsonObject();
                record.addProperty("questionIdNo", StandInServer.nextId(questions, "questionIdNo"));
                record.addProperty("questionnaireIdNo", questionnaire.getAsString());
                record.addProperty("personIdNo", personId.getAsInt());
                record.add("doctorIdNo", doctor.get("doctorIdNo"));
                record.addProperty("sendDatetime", now);
                record.addProperty("status", 0);
                questions.add(record);
            }
            JsonObject question = new JsonObject();
            question.addProperty("questionnaireIdNo", questionnaire.getAsString());
            question.add("personIdNos", personIds);
            question.addProperty("sendDatetime", now);
            return StandInServer.success(question);
        });

        // GET /assistantweb/<questionnaire|education>/detail.html?id=N: the page of an item of the
        // catalogue the app ships in res/raw
        StandInServer.RawHandler page = (call, exchange) -> {
            String kind = call.path().startsWith("/assistantweb/education/") ? "health_educations" : "questionnaires";
            String catalogue = new String(Files.readAllBytes(Paths.get("src/main/res/raw/chat_extras_" + kind + ".json")),
                    StandardCharsets.UTF_8);
            JsonObject item = StandInServer.find(JsonParser.parseString(catalogue).getAsJsonArray(), "ID", call.query("id"));
            StandInServer.page(exchange, item == null ? 404 : 200, item == null ? "<p>not found</p>"
                    : "<h3>" + item.get("title").getAsString() + "</h3><p>" + item.get("content").getAsString() + "</p>");
        };
        s.routeRaw("/assistantweb/questionnaire/", page);
        s.routeRaw("/assistantweb/education/", page);
    }

    private static void addRow(JsonArray content, String key, JsonElement value) {
        if (value != null && value.isJsonPrimitive()) {
            JsonObject row = new JsonObject();
            row.addProperty("key", key);
            row.addProperty("value", value.getAsString());
            content.add(row);
        }
    }
}
