/*
 * Robolectric tests that open the chat screen for a partner id and chat type, then check which
 * screen each tapped message bubble or extend-menu item starts, with which extras. They also check
 * what lands in the input box, the type of the last message sent, and the records written to the
 * test server's db. Every view helper reads the `chat` field, so `open` must run before
 * `tapBubble`, `tapItem`, `pick` or `items`. `next` pops started activities in start order, so
 * each test checks them in the order the taps made them.
 */
package com.hk1949.gdd.im.extend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.hk1949.gdd.AppTestBase;
import com.hk1949.gdd.R;
import com.hk1949.gdd.activity.WebViewer;
import com.hk1949.gdd.home.dailyarrange.ui.activity.ScheduleRemindActivity;
import com.hk1949.gdd.home.healtheducation.ui.activity.HealthEducationActivity;
import com.hk1949.gdd.home.mysign.ui.activity.CheckReportActivity;
import com.hk1949.gdd.home.mysign.ui.activity.DisplayPaperReportActivity;
import com.hk1949.gdd.home.mysign.ui.activity.HospitalFileReportActivity;
import com.hk1949.gdd.home.mysign.ui.activity.HospitalReportActivity;
import com.hk1949.gdd.home.mysign.ui.activity.PatientDetailInfoActivity2;
import com.hk1949.gdd.home.prescription.ui.activity.PrescriptionActivity;
import com.hk1949.gdd.home.questionnaire.ui.activity.MyQuestionnaireActivity;
import com.hk1949.gdd.home.serviceplan.ui.activity.FollowInviteActivity;
import com.hk1949.gdd.home.serviceplan.ui.activity.NewFollowPlanActivity;
import com.hk1949.gdd.im.easemob.HKEaseMobChatActivity;
import com.hk1949.gdd.im.easemob.HKEaseMobUtil;
import com.hk1949.gdd.im.easemob.QuickResponseActivity;
import com.hk1949.gdd.im.extend.patientinfo.ui.activity.MsgDoctorInfoActivity;
import com.hk1949.gdd.im.extend.patientinfo.ui.activity.NewPatientBasicInfoActivity;
import com.hk1949.gdd.mine.collect.ui.activity.VideoPlayerListActivity;
import com.hk1949.gdd.module.message.bean.UrlSendBean;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.EaseChatExtendMenu;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Chat extras from an open chat: message bubbles, the extend menu, the link sent on open and the
 * doctor card.
 */
public class ChatExtrasTest extends AppTestBase {

    /**
     * Screen from the latest `open`; each later lookup of views goes through it, so reopening
     * replaces what the helpers act on.
     */
    private HKEaseMobChatActivity chat;

    @Test
    @Config(qualifiers = "h1500dp")
    public void bubblesOpenTheirScreens() {
        open("person_101");
        // A type 4 bubble hands its targetURL to the web viewer unchanged.
        tapBubble(4, "链接", "", "http://x/a.html");
        assertEquals("http://x/a.html", next(WebViewer.class).getStringExtra("URL"));
        // Type 9 carries the plan id in content; launching the started screen must show the
        // bubble's title.
        tapBubble(9, "高血压随访", "1", "");
        assertTrue(textOf(launch(NewFollowPlanActivity.class, next(NewFollowPlanActivity.class))).contains("高血压随访"));
        // Grows patient 101's section list to 12 copies of the first section plus an empty "疫苗接种"
        // section, so the list is longer than the screen and must be scrolled to reach the end.
        JsonArray sections = server.db.getAsJsonObject("patientInfo").getAsJsonArray("101");
        for (int i = 0; i < 12; i++) {
            sections.add(sections.get(0).deepCopy());
        }
        sections.add(JsonParser.parseString("{\"title\": \"疫苗接种\", \"content\": []}"));
        tapBubble(10, "", "101", "");
        View info = launch(NewPatientBasicInfoActivity.class, next(NewPatientBasicInfoActivity.class)).getWindow().getDecorView();
        // Waits until the first section's data and the empty section's placeholder are both
        // visible, so the async load has filled the list.
        waitFor(() -> visibleText(info).contains("青霉素") && visibleText(info).contains("暂无数据"));
        ListView infoList = info.findViewById(R.id.lv_patient_info);
        // Scrolls half a screen at a time until the last row is laid out.
        while (infoList.getLastVisiblePosition() < infoList.getCount() - 1) {
            infoList.scrollListBy(infoList.getHeight() / 2); // rows scrolled off are reused for the next ones
            idle();
        }
        // The last row is drawn into a reused view, so this checks that an empty section shows
        // only its placeholder and keeps no text from an earlier section.
        assertEquals("疫苗接种\n暂无数据\n", visibleText(infoList.getChildAt(infoList.getChildCount() - 1)));
        tapBubble(12, "", "101", "");
        // Type 12 parses content as the integer patient id.
        assertEquals(101, next(PatientDetailInfoActivity2.class).getIntExtra("key_person_id", 0));
        // A page on the app's own server gets the signed-in token appended with "&", because the
        // URL already has "?id=1".
        String drugPage = server.host() + "/assistantweb/drugDetail.html?id=1";
        tapBubble(13, "说明书", "", drugPage);
        WebViewer page = launch(WebViewer.class, next(WebViewer.class));
        assertTrue(textOf(page).contains("说明书"));
        assertEquals(drugPage + "&token=token-doctor-1", shadowOf((WebView) page.findViewById(R.id.wv_content)).getLastLoadedUrl());
        tapBubble(13, "说明书", "", "http://x/d?id=1"); // another host's page gets no token
        assertEquals("http://x/d?id=1", next(WebViewer.class).getStringExtra("URL"));
    }

    @Test
    public void reportBubbleOpensScreenByDataSource() {
        open("person_101");
        // Report ids 201 to 204 map, in order, to these four screens; the loop pairs them by
        // index.
        Class<?>[] screens = {CheckReportActivity.class, DisplayPaperReportActivity.class,
                HospitalReportActivity.class, HospitalFileReportActivity.class};
        Intent shown = null;
        for (int i = 0; i < screens.length; i++) {
            tapBubble(11, "", String.valueOf(201 + i), "");
            shown = next(screens[i]);
        }
        // `shown` holds the intent from the last pass (id 204), so only the hospital file report
        // is launched and checked for its page name.
        assertTrue(textOf(launch(HospitalFileReportActivity.class, shown)).contains("彩超报告第2页.jpg"));
        // An id the server does not know starts nothing and ends in a toast.
        tapBubble(11, "", "299", "");
        waitFor(() -> "报告不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void favoriteBubbleOpensPageDoctorOrVideos() {
        open("person_101");
        // A type 8 bubble with a title opens its URL; with an empty title, targetURL "1" opens the
        // doctor card for the id in content, and "3" opens the video list with content as
        // ContentIdNo.
        tapBubble(8, "文章", "", "http://x/f.html");
        assertEquals("http://x/f.html", next(WebViewer.class).getStringExtra("URL"));
        tapBubble(8, "", "1", "1");
        View card = launch(MsgDoctorInfoActivity.class, next(MsgDoctorInfoActivity.class)).getWindow().getDecorView();
        assertTrue(visibleText(card).contains("王明\n主任医师\n第一人民医院"));
        tapBubble(8, "", "5", "3");
        assertEquals(5, next(VideoPlayerListActivity.class).getIntExtra("ContentIdNo", 0));
    }

    @Test
    public void doctorCardWithoutDoctorCloses() {
        // Launched with no doctor extra, the card shows an error toast and finishes itself.
        Activity card = launch(MsgDoctorInfoActivity.class);
        idle();
        assertEquals("医生数据异常", ShadowToast.getTextOfLatestToast());
        assertTrue(card.isFinishing());
    }

    @Test
    public void extendItemsFollowChatTypeAndPartner() {
        // Registers a group of one doctor and one patient, so chat type 2 can resolve team_x's
        // members.
        EMClient.getInstance().groupManager().putGroup("team_x", Arrays.asList("doctor_1", "person_103"));
        // Menu labels joined by spaces: a person_ partner gets all eight, another id gets only
        // quick reply, a groupsend_ id gets four, and the mixed group gets every item except the
        // calls.
        assertEquals("音频通话 视频通话 快速回复 问诊问卷 随访计划 健康宣教 常用处方 日程提醒", items("person_101", 1));
        assertEquals("快速回复", items("client01", 1));
        assertEquals("快速回复 问诊问卷 健康宣教 常用处方", items("groupsend_101_102", 1));
        assertEquals("快速回复 问诊问卷 随访计划 健康宣教 常用处方 日程提醒", items("team_x", 2));
    }

    @Test
    public void quickReplyAndPrescriptionFillInputBox() {
        open("person_102");
        EditText input = chat.findViewById(R.id.et_sendmessage);
        // `pick` returns the chosen row's text, which must then be the whole content of the input
        // box.
        assertEquals(pick("快速回复", QuickResponseActivity.class, R.id.lv_phrase, 0), input.getText().toString());
        assertEquals(pick("常用处方", PrescriptionActivity.class, R.id.lv_items, 1), input.getText().toString());
    }

    @Test
    public void questionnaireIsSentThenPostedOrRefused() {
        open("person_102");
        pick("问诊问卷", MyQuestionnaireActivity.class, R.id.lv_items, 0);
        // Row 0 sends a type 6 message and posts a question record tying questionnaire 1 to
        // patient 102.
        waitFor(() -> lastType("person_102") == 6);
        assertTrue(server.db.get("questions").toString().contains("\"questionnaireIdNo\":\"1\",\"personIdNo\":102"));
        tapItem("问诊问卷");
        // An OK result whose Intent carries no pick must end in the retry toast rather than a
        // send.
        shadowOf(chat).receiveResult(next(MyQuestionnaireActivity.class), Activity.RESULT_OK, new Intent());
        waitFor(() -> "问卷发送失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void planEducationReminderAndCalls() {
        open("person_103");
        pick("随访计划", FollowInviteActivity.class, R.id.lv_items, 0);
        // The plan picker sends type 9 and the education picker type 7, each as the newest message
        // in the conversation.
        assertEquals(9, lastType("person_103"));
        pick("健康宣教", HealthEducationActivity.class, R.id.lv_items, 1);
        assertEquals(7, lastType("person_103"));
        tapItem("日程提醒");
        // The patient id 103 is read from the person_103 partner id.
        assertEquals(103, next(ScheduleRemindActivity.class).getIntExtra("key_person_id", 0));
        tapItem("视频通话");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("视频呼叫 "));
        tapItem("音频通话");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("语音呼叫 "));
    }

    @Test
    public void reminderAndPlanOpenWithoutAKnownPatient() {
        // doctor_2 is not a patient, so the reminder starts with no patient id.
        open("doctor_2");
        tapItem("日程提醒");
        assertFalse(next(ScheduleRemindActivity.class).hasExtra("key_person_id"));
        EMClient.getInstance().groupManager().putGroup("team_z", Arrays.asList("doctor_1", "doctor_2"));
        // team_z has only doctors, so the plan screen gets no patient id.
        open("team_z", 2, new Intent());
        tapItem("随访计划");
        assertFalse(next(FollowInviteActivity.class).hasExtra("key_patient_id"));
    }

    @Test
    public void linkGivenOnOpenIsSent() {
        // fromType 1 sends a type 7 link in the group-send chat, and the server records one copy
        // addressed to person_102.
        open("groupsend_101_102", 1, new Intent().putExtra("urlSend", urlSend(2, 1)));
        assertEquals(7, lastType("groupsend_101_102"));
        waitFor(() -> server.db.get("chatRecords").toString().contains("\"to\":\"person_102\""));
        // fromType 2 with an explicit member list sends a type 6 questionnaire and posts a
        // question record for patient 101.
        open("groupsend_101_102", 1, new Intent().putExtra("urlSend", urlSend(3, 2))
                .putExtra("key_group_send_member", "[{\"personIdNo\":101},{\"personIdNo\":102}]"));
        waitFor(() -> lastType("groupsend_101_102") == 6);
        assertTrue(server.db.get("questions").toString().contains("\"questionnaireIdNo\":\"3\",\"personIdNo\":101"));
    }

    private static UrlSendBean urlSend(int id, int fromType) {
        String json = "{\"ID\":\"%d\",\"title\":\"t\",\"URL\":\"http://x/%1$d\",\"content\":\"c\",\"fromType\":%d}";
        return new Gson().fromJson(String.format(json, id, fromType), UrlSendBean.class);
    }

    private void open(String userId) {
        open(userId, 1, new Intent());
    }

    private void open(String userId, int chatType, Intent extras) {
        // The caller's Intent has no component, so one is set here; `idle` then lets the screen
        // finish its start-up work.
        extras.setClass(RuntimeEnvironment.getApplication(), HKEaseMobChatActivity.class);
        chat = launch(HKEaseMobChatActivity.class, extras.putExtra("userId", userId).putExtra("chatType", chatType));
        idle();
    }

    /** The patient sends a message of that type; the doctor taps it. */
    private void tapBubble(int type, String title, String content, String url) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom("person_101");
        message.setTo("doctor_1");
        message.addBody(new EMTextMessageBody(String.format(
                "{\"type\":%d,\"data\":{\"title\":\"%s\",\"content\":\"%s\",\"targetURL\":\"%s\"}}", type, title, content, url)));
        EMClient.getInstance().chatManager().deliverMessages(Collections.singletonList(message));
        idle();
        ListView messages = chat.findViewById(R.id.lv_chat_message);
        // The new message is the list's last row, so clicking that position taps it.
        messages.performItemClick(null, messages.getCount() - 1, 0);
    }

    private String items(String userId, int chatType) {
        open(userId, chatType, new Intent());
        // Taps "+" to show the extend menu, then reads its labels in layout order.
        click(chat.findViewById(R.id.input_menu), "+");
        return visibleText(extendMenu()).trim().replace('\n', ' ');
    }

    private View extendMenu() {
        ViewGroup menu = chat.findViewById(R.id.input_menu);
        int i = 0;
        // Scans the input menu's children for the extend menu; the input menu must contain one, or
        // the scan never stops.
        while (!(menu.getChildAt(i) instanceof EaseChatExtendMenu)) {
            i++;
        }
        return menu.getChildAt(i);
    }

    private void tapItem(String label) {
        // Taps "+" only when the menu is hidden, so a menu left open by an earlier tap is used as
        // it is.
        if (!extendMenu().isShown()) {
            click(chat.findViewById(R.id.input_menu), "+");
        }
        click(extendMenu(), label);
    }

    private static void click(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Matches views whose text contains the given string; the first match is used.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        // Labels are often plain text inside a clickable item, so this climbs to the nearest
        // ancestor that has a click listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** Taps the item, picks the row in the screen it opens and hands the result back; the row's text. */
    private <T extends Activity> String pick(String item, Class<T> screen, int listId, int row) {
        tapItem(item);
        // The same request Intent is passed back in `receiveResult`, so the chat screen matches
        // the result to the request it made.
        Intent request = next(screen);
        T picker = launch(screen, request);
        ListView list = picker.findViewById(listId);
        list.performItemClick(null, row, 0);
        shadowOf(chat).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idle();
        return list.getItemAtPosition(row).toString();
    }

    /** The next screen started, which must be of that class. */
    private static Intent next(Class<?> screen) {
        // Waits for a start, then consumes it, so the next call sees the following one.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static int lastType(String conversation) {
        EMConversation messages = EMClient.getInstance().chatManager().getConversation(conversation);
        EMMessage last = messages == null ? null : messages.getLastMessage();
        // Gives -1 when the conversation does not exist or has no messages.
        return last == null ? -1 : HKEaseMobUtil.getHKMessageType(last);
    }

    private static String textOf(Activity activity) {
        return visibleText(activity.getWindow().getDecorView());
    }
}
