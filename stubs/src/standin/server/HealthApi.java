package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the app server's health monitor endpoints: blood pressure, body-fat (bmi) and blood
 * sugar queries and the device data report page. Readings: db keys "bloodPressure",
 * "bmi", "bloodSugar" (personIdNo, measureDatetime in ms, or "daysAgo" in the seed); patients: "persons".
 */
final class HealthApi {

    /** reportType -> db key, title, then field / label / unit triples. */
    private static final String[][] REPORTS = {
            null,
            {"bloodPressure", "血压报告", "systolic", "收缩压", "mmHg", "diastolic", "舒张压", "mmHg", "pulse", "心率", "次/分"},
            {"bloodSugar", "血糖报告", "bloodSugarValue", "血糖", "mmol/L"},
            {"bmi", "体脂报告", "weight", "体重", "kg", "bmi", "BMI", "", "fatRate", "体脂率", "%"},
    };

    static void register(final StandInServer s) {
        long now = System.currentTimeMillis();
        for (String key : new String[]{"bloodPressure", "bmi", "bloodSugar"}) {
            for (JsonElement e : s.db.has(key) ? s.db.getAsJsonArray(key) : new JsonArray()) {
                JsonObject reading = e.getAsJsonObject();
                if (reading.has("daysAgo")) {
                    reading.addProperty("measureDatetime", now - (long) (reading.remove("daysAgo").getAsDouble() * 86400000));
                }
            }
        }
        // POST {personIdNo, doctorIdNo?, pageNo?, pageCount?, startTime?, endTime?}: data.objectList
        s.route("bloodPressure/query", call -> listReply(s, "bloodPressure", call.json(), true));
        s.route("bmi/query", call -> listReply(s, "bmi", call.json(), true));
        // data is the list itself
        s.route("bloodSugar/query", call -> listReply(s, "bloodSugar", call.json(), false));

        // GET the report page: reportType, userId, queryType, from, to, doctorIdNo, token
        s.routeRaw("/assistantweb/detail/dataReport.html", (call, exchange) -> {
            boolean signedIn;
            String html;
            synchronized (s.db) {
                signedIn = call.doctor() != null;
                html = signedIn ? report(s, call) : "<html><body><p>token invalid</p></body></html>";
            }
            StandInServer.page(exchange, signedIn ? 200 : 403, html);
        });
    }

    private static JsonObject listReply(StandInServer s, String key, JsonObject params, boolean wrapped) {
        if (!params.has("personIdNo")) {
            return StandInServer.error("personIdNo不能为空", "PARAM");
        }
        JsonArray list = readings(s, key, params);
        if (!wrapped) {
            return StandInServer.success(list);
        }
        JsonObject data = new JsonObject();
        data.add("objectList", list);
        return StandInServer.success(data);
    }

    /** The patient's readings within [startTime, endTime] (when given), newest first, paged when asked. */
    private static JsonArray readings(StandInServer s, String key, JsonObject params) {
        String personId = params.get("personIdNo").getAsString();
        long start = params.has("startTime") ? params.get("startTime").getAsLong() : Long.MIN_VALUE;
        long end = params.has("endTime") ? params.get("endTime").getAsLong() : Long.MAX_VALUE;
        List<JsonObject> found = new ArrayList<>();
        JsonArray all = s.db.getAsJsonArray(key);
        if (all != null) {
            for (JsonElement e : all) {
                JsonObject reading = e.getAsJsonObject();
                long time = reading.get("measureDatetime").getAsLong();
                if (reading.get("personIdNo").getAsString().equals(personId) && time >= start && time <= end) {
                    found.add(reading);
                }
            }
        }
        found.sort((a, b) -> Long.compare(b.get("measureDatetime").getAsLong(), a.get("measureDatetime").getAsLong()));
        int from = 0, to = found.size();
        if (params.has("pageNo") && params.has("pageCount")) {
            int pageCount = params.get("pageCount").getAsInt();
            from = Math.min(found.size(), Math.max(0, params.get("pageNo").getAsInt() - 1) * pageCount);
            to = Math.min(found.size(), from + pageCount);
        }
        JsonArray page = new JsonArray();
        for (JsonObject reading : found.subList(from, to)) {
            page.add(reading);
        }
        return page;
    }

    /** A plain page: count, then average, highest, lowest and latest of each measured value. */
    private static String report(StandInServer s, StandInServer.Call call) {
        int type = call.query("reportType") == null ? 0 : Integer.parseInt(call.query("reportType"));
        String[] spec = type > 0 && type < REPORTS.length ? REPORTS[type] : null;
        if (spec == null) {
            return "<html><body><p>暂不支持该类报告</p></body></html>";
        }
        String personId = call.query("userId");
        long from = Long.parseLong(call.query("from"));
        long to = Long.parseLong(call.query("to"));
        String name = "患者" + personId;
        for (JsonElement e : s.db.getAsJsonArray("persons")) {
            if (e.getAsJsonObject().get("personIdNo").getAsString().equals(personId)) {
                name = e.getAsJsonObject().get("personName").getAsString();
            }
        }
        JsonObject params = new JsonObject();
        params.addProperty("personIdNo", personId);
        params.addProperty("startTime", from);
        params.addProperty("endTime", to);
        JsonArray list = readings(s, spec[0], params);

        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        DecimalFormat number = new DecimalFormat("#.#");
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(spec[1])
                .append("</title></head><body><h3>").append(name).append(" ").append(spec[1]).append("</h3><p>")
                .append(day.format(new Date(from))).append(" 至 ").append(day.format(new Date(to)))
                .append("，共 ").append(list.size()).append(" 次测量</p>");
        if (list.size() == 0) {
            return html.append("<p>该时间段内暂无测量数据</p></body></html>").toString();
        }
        html.append("<table border=\"1\"><tr><th>项目</th><th>平均</th><th>最高</th><th>最低</th><th>最近一次</th></tr>");
        for (int i = 2; i < spec.length; i += 3) {
            double sum = 0, max = -Double.MAX_VALUE, min = Double.MAX_VALUE;
            for (JsonElement e : list) {
                double v = e.getAsJsonObject().get(spec[i]).getAsDouble();
                sum += v;
                max = Math.max(max, v);
                min = Math.min(min, v);
            }
            // list is newest first
            double latest = list.get(0).getAsJsonObject().get(spec[i]).getAsDouble();
            String unit = spec[i + 2].isEmpty() ? "" : "(" + spec[i + 2] + ")";
            html.append("<tr><td>").append(spec[i + 1]).append(unit).append("</td><td>").append(number.format(sum / list.size()))
                    .append("</td><td>").append(number.format(max)).append("</td><td>").append(number.format(min))
                    .append("</td><td>").append(number.format(latest)).append("</td></tr>");
        }
        return html.append("</table></body></html>").toString();
    }
}
