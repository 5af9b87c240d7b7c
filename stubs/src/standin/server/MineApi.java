package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * Stand-in for the app server's "mine" endpoints: the doctor certification, the withdraw password
 * state, binding a bank card and the invitation pages. The server answers an unknown token itself. Data: db keys "certifications" and "cards"
 * (created on first use) and core's "doctors" (authenticationStatus, profile fields, and
 * "withdrawPassword" once one is set).
 */
final class MineApi {

    private static final String[] PROFILE_FIELDS = {
            "personName", "technicalTitle", "hospitalName", "deptName", "picPath", "selfIntroduction"};

    static void register(final StandInServer s) {
        // POST doctor/certification: stores the bean, the doctor goes in review (status 2)
        s.route("doctor/certification", call -> {
            JsonObject doctor = call.doctor();
            JsonObject bean = call.json();
            bean.add("doctorIdNo", doctor.get("doctorIdNo"));
            s.list("certifications").add(bean);
            for (String field : PROFILE_FIELDS) {
                if (bean.has(field) && !bean.get(field).isJsonNull()) {
                    doctor.add(field, bean.get(field));
                }
            }
            if (bean.has("hospitalName")) {
                nested(doctor, "hospitalBasicInfo").add("hospitalName", bean.get("hospitalName"));
            }
            if (bean.has("deptName")) {
                nested(doctor, "deptInfo").add("deptName", bean.get("deptName"));
            }
            doctor.addProperty("authenticationStatus", 2);
            JsonObject answer = doctor.deepCopy();
            answer.remove("token");
            answer.remove("withdrawPassword");
            return StandInServer.success("提交成功，请等待审核", answer);
        });
        // POST doctoraccount/isSetPwd: error EGCP004 while the doctor has no withdraw password
        s.route("doctoraccount/isSetPwd", call -> {
            JsonObject doctor = call.doctor();
            if (isBlank(doctor.get("withdrawPassword"))) {
                return StandInServer.error("未设置提现密码", "EGCP004");
            }
            return StandInServer.success(JsonNull.INSTANCE);
        });
        // POST doctorbankcard/bind: {doctorIdNo, cardType, cardNo, bank} -> the stored card
        s.route("doctorbankcard/bind", call -> {
            JsonObject doctor = call.doctor();
            JsonObject body = call.json();
            if (isBlank(body.get("cardNo")) || isBlank(body.get("bank"))) {
                return StandInServer.error("银行卡信息不完整", "CARD");
            }
            JsonArray cards = s.list("cards");
            JsonObject card = new JsonObject();
            card.addProperty("cardIdNo", StandInServer.nextId(cards, "cardIdNo"));
            card.add("doctorIdNo", doctor.get("doctorIdNo"));
            card.add("cardType", body.get("cardType"));
            card.add("cardNo", body.get("cardNo"));
            card.add("bank", body.get("bank"));
            cards.add(card);
            return StandInServer.success("绑定成功", card);
        });
        // GET /assistantweb/invite/inviteDoctor.html|invitePatient.html?doctorIdNo=..: the page shared
        s.routeRaw("/assistantweb/invite/", (call, exchange) -> {
            String who = call.path().contains("inviteDoctor") ? "医生" : "患者";
            String name;
            synchronized (s.db) {
                JsonObject doctor = StandInServer.find(s.db.getAsJsonArray("doctors"), "doctorIdNo", call.query("doctorIdNo"));
                name = doctor == null || isBlank(doctor.get("personName")) ? "" : doctor.get("personName").getAsString();
            }
            StandInServer.page(exchange, 200, "<html><head><meta charset=\"utf-8\"><title>邀请" + who + "</title></head><body><h3>"
                    + name + "邀请" + who + "</h3></body></html>");
        });
    }

    private static JsonObject nested(JsonObject parent, String key) {
        if (!parent.has(key) || !parent.get(key).isJsonObject()) {
            parent.add(key, new JsonObject());
        }
        return parent.getAsJsonObject(key);
    }

    private static boolean isBlank(JsonElement value) {
        return value == null || value.isJsonNull() || value.getAsString().isEmpty();
    }

}
