package com.hk1949.gdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hk1949.gdd.activity.MainActivity;

import org.junit.Test;

/**
 * The app starts on the topics tab with the server's feed, the mine tab shows the signed-in
 * doctor, tabs switch, and the bottom bar hides while a comment is being written.
 */
public class MainActivityTest extends AppTestBase {

    @Test
    public void startsWithFeedAndDoctorAndSwitchesTabs() {
        MainActivity activity = launch(MainActivity.class);
        View screen = activity.getWindow().getDecorView();
        View tabTopic = activity.findViewById(R.id.tv_tab_topic);
        View tabMine = activity.findViewById(R.id.tv_tab_mine);
        View bottomBar = activity.findViewById(R.id.lay_bottom_bar);

        waitFor(() -> showsSeededTopic(screen));
        assertTrue(tabTopic.isSelected());
        assertFalse(tabMine.isSelected());

        // Writing a comment hides the bottom bar; closing the box brings it back.
        activity.findViewById(R.id.tv_review_num).performClick();
        idle();
        assertEquals(View.GONE, bottomBar.getVisibility());
        activity.findViewById(R.id.view_comment_mask).performClick();
        waitFor(() -> bottomBar.getVisibility() == View.VISIBLE);

        JsonObject doctor = server.db.getAsJsonArray("doctors").get(0).getAsJsonObject();
        String header = doctor.get("personName").getAsString() + "  " + doctor.get("technicalTitle").getAsString();
        activity.setTabSelection(MainActivity.TAB_MINE);
        waitFor(() -> visibleText(screen).contains(header));
        assertTrue(tabMine.isSelected());
        assertFalse(showsSeededTopic(screen));

        activity.setTabSelection(MainActivity.TAB_TOPIC);
        idle();
        assertTrue(showsSeededTopic(screen));
        assertFalse(visibleText(screen).contains(header));
    }

    private boolean showsSeededTopic(View screen) {
        String text = visibleText(screen);
        for (JsonElement topic : server.db.getAsJsonArray("topics")) {
            if (text.contains(((JsonObject) topic).get("textContent").getAsString())) {
                return true;
            }
        }
        return false;
    }
}
