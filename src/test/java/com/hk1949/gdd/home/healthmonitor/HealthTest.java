/*
 * Exercises the health-monitor code: the blood pressure and body-fat analysis screens reached from
 * a patient detail screen, the BP, BMI and blood sugar requesters against seeded and rerouted
 * server replies, the device query parameter builders and the URL builders. Each screen test goes
 * through openFromPatient, which clicks a row on PatientDetailInfoActivity2 for person 101 and
 * launches the intent it started; checkTabs then walks log, chart, report and back to the log. The
 * requester tests share the Answer listener and the calls() list, so every requester is held to
 * each rule.
 */
package com.hk1949.gdd.home.healthmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hk1949.gdd.AppTestBase;
import com.hk1949.gdd.R;
import com.hk1949.gdd.home.healthmonitor.business.params.DeviceParamCreator;
import com.hk1949.gdd.home.healthmonitor.business.request.BMIRequester;
import com.hk1949.gdd.home.healthmonitor.business.request.BPRequester;
import com.hk1949.gdd.home.healthmonitor.business.request.BSRequester;
import com.hk1949.gdd.home.healthmonitor.business.response.OnQueryBMIListener;
import com.hk1949.gdd.home.healthmonitor.business.response.OnQueryBPListener;
import com.hk1949.gdd.home.healthmonitor.business.response.OnQueryBSListener;
import com.hk1949.gdd.home.healthmonitor.data.model.BMIBean2;
import com.hk1949.gdd.home.healthmonitor.data.model.BloodPressure;
import com.hk1949.gdd.home.healthmonitor.data.model.BloodSugarBean2;
import com.hk1949.gdd.home.healthmonitor.data.model.DeviceSendParamObj;
import com.hk1949.gdd.home.healthmonitor.data.net.BloodPressureUrl;
import com.hk1949.gdd.home.healthmonitor.data.net.BloodSugarUrl;
import com.hk1949.gdd.home.healthmonitor.data.net.BmiUrl;
import com.hk1949.gdd.home.healthmonitor.data.net.EcgUrl;
import com.hk1949.gdd.home.healthmonitor.data.net.RawResourcesUrl;
import com.hk1949.gdd.home.healthmonitor.ui.activity.BFDataAnalysisActivity;
import com.hk1949.gdd.home.healthmonitor.ui.activity.BPDataAnalysisActivity;
import com.hk1949.gdd.home.mysign.data.model.PageQueryParam;
import com.hk1949.gdd.home.mysign.ui.activity.PatientDetailInfoActivity2;
import com.hk1949.gdd.im.extend.patientinfo.data.net.PatientInfoUrl;
import com.hk1949.gdd.topic.data.net.TopicUrl;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.function.BiConsumer;

import standin.server.StandInServer;

/**
 * The blood pressure and body-fat screens opened from a patient's monitor data, the
 * requesters on the seeded readings (dated relative to now by the server) and the URL builders.
 */
public class HealthTest extends AppTestBase {

    /** One answer of any of the requesters. */
    static class Answer implements OnQueryBPListener, OnQueryBMIListener, OnQueryBSListener {
        /**
         * Set by whichever success callback fires; it stays null until then, which is one of the
         * two conditions await() polls for.
         */
        List<?> list;
        /**
         * Set by any failure callback; tests that expect a list read list and leave this
         * unchecked.
         */
        Exception error;

        public void onQueryBPSuccessListener(List<BloodPressure> l) { list = l; }
        public void onQueryBPFailListener(Exception e) { error = e; }
        public void onQueryBMISuccessListener(List<BMIBean2> l) { list = l; }
        public void onQueryBMIFailListener(Exception e) { error = e; }
        public void onQueryBSSuccessListener(List<BloodSugarBean2> l) { list = l; }
        public void onQueryBSFailListener(Exception e) { error = e; }

        /**
         * Blocks in waitFor until either field is set, then returns this, so a chain such as
         * answer.await().list reads the outcome inline.
         */
        Answer await() {
            waitFor(() -> list != null || error != null);
            return this;
        }
    }

    /**
     * Token of the first seeded doctor; the report URL check expects it appended verbatim, and the
     * requesters need it, since the token unknown is refused.
     */
    private String token() {
        return server.db.getAsJsonArray("doctors").get(0).getAsJsonObject().get("token").getAsString();
    }

    @Test
    public void bloodPressureScreenFromPatient() {
        // On this screen the log tab carries the id tv_chart and the chart tab tv_line; the chart
        // has 8 points, its oldest value is 132 and the report asks for reportType 1.
        checkTabs(openFromPatient(R.id.tv_blood_pressure, BPDataAnalysisActivity.class),
                R.id.tv_chart, R.id.tv_line, "124/80 mmHg", 8, 132, 1);
    }

    @Test
    public void bodyFatScreenFromPatient() {
        // Body fat uses tv_log and tv_chart; the newest log row shows weight and BMI, the chart
        // has 5 points starting at 78.4, and the report asks for reportType 3.
        checkTabs(openFromPatient(R.id.tv_body_fat, BFDataAnalysisActivity.class),
                R.id.tv_log, R.id.tv_chart, "体重 76.2 kg  BMI 25.8", 5, 78.4f, 3);
    }

    private Activity openFromPatient(int row, Class<? extends Activity> screen) {
        // Person id 101 matches the personIdNo of the seeded readings and the userId=101 that the
        // report URL is checked for.
        PatientDetailInfoActivity2 patient = launch(PatientDetailInfoActivity2.class, new Intent(RuntimeEnvironment.getApplication(),
                PatientDetailInfoActivity2.class).putExtra(PatientDetailInfoActivity2.KEY_PERSON_ID, 101));
        patient.findViewById(row).performClick();
        // Under Robolectric the click only records the next activity, so the test checks its class
        // and launches it with the same intent, keeping whatever extras the patient screen put on
        // it.
        Intent next = shadowOf(patient).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return launch(screen, next);
    }

    /** Log first (newest row), then the chart (oldest first, Y labels "#.#"), the report, and back to the log. */
    private void checkTabs(Activity screen, int logTab, int chartTab, String newestRow, int points, float oldest, int reportType) {
        View root = screen.getWindow().getDecorView();
        // The log tab shows first: the newest reading's row must appear before any tab is touched.
        waitFor(() -> visibleText(root).contains(newestRow));
        screen.findViewById(chartTab).performClick();
        idle();
        LineChart chart = screen.findViewById(R.id.chart);
        // The chart data may be set after the click returns, so the test waits for it before
        // counting points.
        waitFor(() -> chart.getData() != null);
        // The chart replaces the log, so the newest row's text must no longer be visible.
        assertFalse(visibleText(root).contains(newestRow));
        assertEquals(points, chart.getData().getXVals().size());
        // The chart runs oldest first, so index 0 of the first data set is the oldest reading; the
        // 0.01 tolerance absorbs float rounding, as with 78.4f.
        assertEquals(oldest, chart.getData().getDataSets().get(0).getYVals().get(0).getVal(), 0.01);
        // The pattern accepts an integer or one decimal place, such as 78 or 78.4, and rejects
        // 78.40 or 78.45.
        assertTrue(chart.getAxisLeft().getFormattedLabel(0).matches("\\d+(\\.\\d)?"));

        screen.findViewById(R.id.tv_report).performClick();
        idle();
        // The report view takes the chart's place in the same screen, so the chart must be hidden.
        assertFalse(chart.isShown());
        String url = shadowOf((WebView) screen.findViewById(R.id.wv_report)).getLastLoadedUrl();
        // Only the prefix and suffix are fixed; the from and to values between them are not
        // compared. Passing url as the message shows the whole URL when the check fails.
        assertTrue(url, url.startsWith(server.host() + "/assistantweb/detail/dataReport.html?reportType=" + reportType + "&userId=101&queryType=1&from="));
        assertTrue(url, url.endsWith("&doctorIdNo=1&token=" + token()));

        screen.findViewById(logTab).performClick();
        idle();
        // Back on the log tab the newest row must show again, so the log was hidden, not
        // discarded.
        assertTrue(visibleText(root).contains(newestRow));
    }

    @Test
    public void analysisScreensRefuseMissingPerson() {
        // Launched with no intent extras, each screen must show the missing-parameter toast and
        // finish itself.
        for (Class<? extends Activity> screen : List.of(BPDataAnalysisActivity.class, BFDataAnalysisActivity.class)) {
            // Reset so that the latest toast is the one this launch posted, not one left by the
            // previous screen.
            ShadowToast.reset();
            Activity activity = launch(screen);
            idle();
            assertEquals("传入的参数为空", ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void bloodSugarQueryReturnsSeededReadings() {
        DeviceSendParamObj obj = new DeviceSendParamObj();
        obj.setPersonIdNo(101);
        Answer answer = new Answer();
        // Blood sugar takes only the person id through DeviceSendParamObj, with no paging or time
        // range.
        new BSRequester().queryBSData(token(), obj, answer);
        List<Double> values = new ArrayList<>();
        for (Object reading : answer.await().list) {
            values.add(((BloodSugarBean2) reading).getBloodSugarValue());
        }
        // The whole list is compared in order, so a dropped, added or reordered reading fails.
        assertEquals(List.of(6.9, 6.5, 7.2, 6.8), values);
    }

    /** Every requester call, from its token to its answer. */
    private List<BiConsumer<String, Answer>> calls() {
        // Page 1 of 20 rows; the same page and parameter object are shared by every lambda below.
        PageQueryParam page = new PageQueryParam(1, 20);
        DeviceSendParamObj obj = new DeviceSendParamObj();
        obj.setPersonIdNo(101);
        // Five calls: BP log, BP curve from time 0 to now, BMI by parameter object, BMI log and
        // blood sugar. Each takes the token and the Answer to fill, so a test can vary the token
        // per run.
        return List.of((t, a) -> new BPRequester().queryBPData(t, 101, 1, page, a),
                (t, a) -> new BPRequester().queryBPCurveData(t, 101, page, 0, System.currentTimeMillis(), a),
                (t, a) -> new BMIRequester().queryBMIData(t, obj, a),
                (t, a) -> new BMIRequester().queryBMILogData(t, 101, page, a),
                (t, a) -> new BSRequester().queryBSData(t, obj, a));
    }

    @Test
    public void requestersReadTheirOwnListShapeOnly() {
        // blood pressure and bmi read data.objectList, blood sugar data itself: each other shape is no list
        JsonArray readings = server.db.getAsJsonArray("bloodSugar");
        // Wrapping the blood sugar readings under objectList gives blood sugar the shape the other
        // requesters read, while they get the bare array that blood sugar reads.
        JsonObject wrapped = new JsonObject();
        wrapped.add("objectList", readings);
        server.route("bloodPressure/query", call -> StandInServer.success(readings));
        server.route("bmi/query", call -> StandInServer.success(readings));
        server.route("bloodSugar/query", call -> StandInServer.success(wrapped));
        for (BiConsumer<String, Answer> call : calls()) {
            Answer answer = new Answer();
            call.accept(token(), answer);
            // A mismatched shape yields an empty list, not null and not a failure, so await()
            // returns through list.
            assertEquals(List.of(), answer.await().list);
        }
    }

    @Test
    public void requestersFailOnServerErrorAndTransportError() throws Exception {
        for (BiConsumer<String, Answer> call : calls()) {
            Answer answer = new Answer();
            // An unknown token makes the server refuse the call; every requester must pass the
            // server's message through as its exception message.
            call.accept("unknown", answer);
            assertEquals("token invalid", answer.await().error.getMessage());
        }
        // Binding port 0 and closing the socket leaves a local port with nothing listening, so
        // each request sent to gdd.host fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("gdd.host", "http://localhost:" + closed.getLocalPort());
        }
        for (BiConsumer<String, Answer> call : calls()) {
            Answer answer = new Answer();
            call.accept(token(), answer);
            // Only that some error arrives is checked, since the message of a connection failure
            // is not fixed.
            assertNotNull(answer.await().error);
        }
    }

    @Test
    public void deviceParamCreatorBodies() {
        PageQueryParam page = new PageQueryParam(2, 20);
        // TreeMap sorts the keys, so the toString is the same whatever order the returned map
        // iterates in.
        assertEquals("{pageCount=20, pageNo=2, personIdNo=101}",
                new TreeMap<>(DeviceParamCreator.createQueryParams(101, page)).toString());
        // The three-argument form adds doctorIdNo from its middle argument.
        assertEquals("{doctorIdNo=1, pageCount=20, pageNo=2, personIdNo=101}",
                new TreeMap<>(DeviceParamCreator.createQueryParams(101, 1, page)).toString());
        // The last two arguments become startTime 5 and endTime 9.
        assertEquals("{endTime=9, pageCount=20, pageNo=2, personIdNo=101, startTime=5}",
                new TreeMap<>(DeviceParamCreator.createBPQueryParams(101, page, 5, 9)).toString());
    }

    @Test
    public void urlBuilders() {
        // Every builder below is expected to start from this host, which is why it is set before
        // any URL is built.
        System.setProperty("gdd.host", "http://h");
        // API paths sit under HealthManagerAPI/ and carry the token as a query parameter; web
        // pages sit under assistantweb/ and only the report ones carry it.
        String api = "http://h/HealthManagerAPI/";
        String res = "http://h/assistantweb/";
        assertEquals(api + "bmi/query?token=t", BmiUrl.queryBMI("t"));
        assertEquals(api + "bmi/save?token=t", BmiUrl.saveBMI("t"));
        assertEquals(api + "bmi/delete/7?token=t", BmiUrl.deleteBMI("t", "7"));
        assertEquals(api + "bmi/update?token=t", BmiUrl.updateBMI("t"));
        assertEquals(api + "bloodPressure/save?token=t", BloodPressureUrl.saveBloodPressure("t"));
        assertEquals(api + "bloodPressure/query?token=t", BloodPressureUrl.queryBooldPressure("t"));
        assertEquals(api + "bloodPressure/update?token=t", BloodPressureUrl.updateBloodPressure("t"));
        assertEquals(api + "bloodSugar/query?token=t", BloodSugarUrl.queryBloodSugar("t"));
        assertEquals(api + "bloodSugar/save?token=t", BloodSugarUrl.saveBloodSugar("t"));
        assertEquals(api + "ecg/queryPage?token=t", EcgUrl.ecgQuery("t"));
        assertEquals(api + "ecg/save?token=t", EcgUrl.saveEcg("t"));
        assertEquals(api + "ecg/queryStr/5?token=t", EcgUrl.queryEcgDetailById("t", "5"));
        // queryPatientInfo and deleteMyTopic take the id before the token; the other builders with
        // an id take the token first.
        assertEquals(api + "person/getPersonDetail/101?token=t", PatientInfoUrl.queryPatientInfo("101", "t"));
        assertEquals(api + "friendscircle/query?token=t", TopicUrl.queryTopic("t"));
        assertEquals(api + "doctorfriendscirclelike/saveOrDel?token=t", TopicUrl.saveLikeOrDel("t"));
        assertEquals(api + "friendsreply/saveComments?token=t", TopicUrl.saveComments("t"));
        assertEquals(api + "friendscircle/save?token=t", TopicUrl.sendTopic("t"));
        assertEquals(api + "friendscircle/queryDoctor?token=t", TopicUrl.queryMyTopic("t"));
        assertEquals(api + "friendscircle/del/15?token=t", TopicUrl.deleteMyTopic(15, "t"));
        assertEquals(res + "detail/phyExamDetail.html?id=9", RawResourcesUrl.queryDetailExams("9"));
        // reportType leads this URL but ends the badge URL below; the two arguments of 1 fill
        // queryType and doctorIdNo.
        assertEquals(res + "detail/dataReport.html?reportType=3&userId=101&queryType=1&from=5&to=9&doctorIdNo=1&token=t",
                RawResourcesUrl.getDeviceDataReport("t", 101, 1, 1, 3, 5, 9));
        assertEquals(res + "detail/badgeInfo.html?userId=101&queryType=2&from=5&to=9&token=t&reportType=4",
                RawResourcesUrl.getDeviceDataBadge("t", 101, 2, 4, 5, 9));
        // getTypeUrl picks the page from type codes 1 to 4; any other code gives an empty string,
        // not a URL.
        assertEquals(res + "drugDetail.html?id=12", RawResourcesUrl.getTypeUrl("1", 12));
        assertEquals(res + "diseaseDetail.html?id=12", RawResourcesUrl.getTypeUrl("2", 12));
        assertEquals(res + "clinicCaseDetail.html?id=12", RawResourcesUrl.getTypeUrl("3", 12));
        assertEquals(res + "itemDetail.html?id=12", RawResourcesUrl.getTypeUrl("4", 12));
        assertEquals("", RawResourcesUrl.getTypeUrl("9", 12));
    }
}
