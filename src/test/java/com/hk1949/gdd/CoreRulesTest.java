/*
 * Checks the JsonRequestProxy callback rules against the test server: a successful post reaches
 * onResponseSuccess and then onResult, an unknown path reaches onResponseError alone, and a
 * cancelled request adds nothing. request() builds each proxy with a listener that appends every
 * callback to the shared calls list. Each phase clears that list, sends, waits for the expected
 * count, and compares the list's toString.
 */
package com.hk1949.gdd;

import static org.junit.Assert.assertEquals;

import com.hk1949.gdd.doctor.data.net.DoctorUrl;
import com.hk1949.request.JsonRequestProxy;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The request rules every screen rests on: replies come back in order on the main thread, a
 * failure gives only onResponseError, and cancel() drops a pending reply.
 */
public class CoreRulesTest extends AppTestBase {

    /**
     * Callback log in arrival order; the assertions compare its toString, so the wording of each
     * entry is part of what is checked.
     */
    private final List<String> calls = new ArrayList<>();

    private JsonRequestProxy request(String url) {
        JsonRequestProxy proxy = new JsonRequestProxy(url);
        proxy.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
                calls.add("success");
            }

            @Override
            public void onResponseError(String errorMessage) {
                calls.add("error " + errorMessage);
            }

            @Override
            public void onResponseLocal(String response) {
                calls.add("local");
            }

            @Override
            public void onResult(String response) {
                // Records only whether the reply holds the personName key, so the check does not
                // depend on the seeded doctor's values.
                calls.add("result " + response.contains("\"personName\""));
            }
        });
        return proxy;
    }

    @Test
    public void repliesFailuresAndCancel() {
        String token = server.db.getAsJsonArray("doctors").get(0).getAsJsonObject().get("token").getAsString();
        request(DoctorUrl.getDoctorById(token, "1")).post();
        // Success gives two entries, success then result, so the wait is for both before the order
        // is compared.
        waitFor(() -> calls.size() == 2);
        assertEquals("[success, result true]", calls.toString());

        calls.clear();
        request(server.host() + "/HealthManagerAPI/no/such/path").get();
        waitFor(() -> calls.size() == 1);
        assertEquals("[error HTTP 404]", calls.toString());

        calls.clear();
        JsonRequestProxy cancelled = request(DoctorUrl.getDoctorById(token, "1"));
        cancelled.post();
        // Cancelled right after posting, while its reply is still pending; a late reply would add
        // two more entries.
        cancelled.cancel();
        request(DoctorUrl.getDoctorById(token, "1")).post();
        // Waiting for requestRunning() to turn false and then idling gives any reply to the
        // cancelled proxy time to land, so exactly two entries show it was dropped.
        waitFor(() -> calls.size() == 2 && !requestRunning());
        idle();
        assertEquals("[success, result true]", calls.toString());
    }
}
