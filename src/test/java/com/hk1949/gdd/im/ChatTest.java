/*
 * Drives the chat code through the IM client and the test server: conversations listed on
 * MyConsultationActivity, chats opened from a row, sends through HKEaseMobUtil that land in the
 * server's chatRecords, notifications for incoming messages, and the rules for group sends and the
 * client01 partner. Messages arrive through incoming() and deliver(). Chats open through
 * openChat(), which launches the list and taps the partner's row. Each send is checked by polling
 * the server's records with awaitRecords, and local copies are checked through the shared chat
 * manager.
 */
package com.hk1949.gdd.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hk1949.gdd.AppTestBase;
import com.hk1949.gdd.R;
import com.hk1949.gdd.home.consultation.ui.activity.MyConsultationActivity;
import com.hk1949.gdd.im.data.model.UrlMessage;
import com.hk1949.gdd.im.easemob.HKEaseMobChatActivity;
import com.hk1949.gdd.im.easemob.HKEaseMobChatFragment;
import com.hk1949.gdd.im.easemob.HKEaseMobUtil;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Chat from 我的咨询 (MyConsultationActivity), and the rules it rests on.
 * The IM stand-in keeps its conversations across tests, so each test talks to its own partners.
 */
public class ChatTest extends AppTestBase {

    /**
     * Token given to the static send helpers; sends that carry it are expected to reach the
     * server's chat records.
     */
    private static final String TOKEN = "token-doctor-1";
    /**
     * Chat manager shared by every test; its conversations show what was kept locally after a
     * send.
     */
    private final EMChatManager im = EMClient.getInstance().chatManager();

    @Test
    public void g10ListsConversationsAndOpensChat() {
        // The body is the app's typed JSON text, type 0 with the words in data; the list row shows
        // only the data part.
        deliver(incoming("person_100", "person_100", "{\"type\":0,\"data\":\"你好医生\"}"));
        MyConsultationActivity list = launch(MyConsultationActivity.class);
        idle();
        String text = visibleText(list.getWindow().getDecorView());
        // The row joins the nickname attribute set by incoming(), the last message's data and the
        // unread count of 1.
        assertTrue(text, text.contains("患者person_100\n你好医生\n1"));
        Intent chat = openRow(list, "person_100");
        assertEquals(HKEaseMobChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(1, chat.getIntExtra("chatType", 0));
    }

    @Test
    public void g1SendsTextAndRecordsOnlySuccessfulSends() {
        Activity chat = openChat("person_101");
        // An empty recipient: this send must leave no record, which the check on records("")
        // proves once requests have settled.
        HKEaseMobUtil.sendHKTextMessage(HKEaseMobChatFragment.getInstance(), "", 1, false, "lost", TOKEN);
        type(chat, "hello");
        JsonObject record = awaitRecords("person_101", 1).get(0);
        // The server record keeps sender, chat type and the typed JSON that the plain text was
        // wrapped in.
        assertEquals("doctor_1 chat {\"type\":0,\"data\":\"hello\"}",
                record.get("from").getAsString() + " " + record.get("chat_type").getAsString() + " " + msg(record));
        assertTrue(visibleText(chat.getWindow().getDecorView()).contains("我：hello"));
        // Lets every pending request finish, so a record for the empty-recipient send would
        // already be there when checked.
        waitFor(() -> !requestRunning());
        assertTrue(records("").isEmpty());
    }

    @Test
    public void g7TeamChatFindsPatientAndSendsToGroup() {
        // Registers the group's members, person_102 among them, so the team chat can find the
        // patient.
        EMClient.getInstance().groupManager().putGroup("team_102", Arrays.asList("doctor_1", "doctor_2", "person_102"));
        EMMessage message = incoming("doctor_2", "team_102", "hi");
        // Marks the delivered message as a group message, so the conversation opens as a group
        // chat.
        message.setChatType(EMMessage.ChatType.GroupChat);
        deliver(message);
        Activity chat = openChat("team_102");
        type(chat, "hello team");
        assertEquals("groupchat", awaitRecords("team_102", 1).get(0).get("chat_type").getAsString());
        // The plus button opens the extra panel; the questionnaire click and the check repeat
        // inside waitFor until the started activity carries personId 102, the number from
        // person_102.
        byText(chat, "+").performClick();
        waitFor(() -> {
            byText(chat, "问诊问卷").performClick();
            return "102".equals(shadowOf(chat).getNextStartedActivity().getStringExtra("personId"));
        });
    }

    @Test
    public void g2SendsVoiceAndExpression() {
        Activity chat = openChat("person_103");
        byText(chat, "语音").performClick();
        View speak = byText(chat, "按住 说话");
        // A press from time 0 to 2500 ms lasts 2.5 seconds and is recorded as length 2 in the
        // audio body.
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 2500, MotionEvent.ACTION_UP, 0, 0, 0));
        byText(chat, "表情").performClick();
        byText(chat, "[微笑]").performClick();
        // Two records: the voice message and the expression.
        List<JsonObject> records = awaitRecords("person_103", 2);
        String text = records.toString();
        assertTrue(text, text.contains("\"type\":\"audio\"") && text.contains("\"length\":2") && text.contains("\"msg\":\"[微笑]\""));
    }

    @Test
    public void g4LongPressCopiesText() {
        Activity chat = openChat("person_104");
        ListView messages = chat.findViewById(R.id.lv_chat_message);
        // Long-presses position 0, the greeting openChat delivered, then picks the dialog's first
        // entry to copy the text.
        messages.getOnItemLongClickListener().onItemLongClick(messages, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard gets the data part of the greeting, not its JSON.
        assertEquals("你好 person_104", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void g8IncomingPostsSummaryNotificationUntilCleared() {
        // Three messages from two senders in two batches add up to one summary notification.
        deliver(incoming("person_105", "doctor_1", "a"), incoming("person_105", "doctor_1", "b"));
        deliver(incoming("person_106", "doctor_1", "c"));
        Notification notification = notification();
        assertEquals("2个联系人发来3条消息", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(Notification.DEFAULT_ALL, notification.defaults);
        // Android 8+ drops a notification without a channel from an app that targets 26 or later
        assertTrue(RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion < 26
                || notification.getChannelId() != null);
        assertEquals(MyConsultationActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // With the list screen open, a new message starts the count afresh at one contact and one
        // message, so the earlier counts were cleared.
        MyConsultationActivity list = launch(MyConsultationActivity.class);
        deliver(incoming("person_107", "doctor_1", "d"));
        assertEquals("1个联系人发来1条消息", notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        idle();
        // The open list also refreshes to show the new partner's row.
        assertTrue(visibleText(list.getWindow().getDecorView()).contains("患者person_107"));

        // Kept to tell whether the next incoming message replaces it.
        notification = notification();
        Activity chat = openChat("person_107");
        deliver(incoming("person_108", "doctor_1", "e"));
        // While a chat is in the foreground an incoming message posts nothing new, so the same
        // object is still the latest.
        assertSame(notification, notification());
        // Pausing the chat makes incoming messages notify again, so the next one posts a new
        // notification.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(chat);
        deliver(incoming("person_108", "doctor_1", "f"));
        assertNotSame(notification, notification());
    }

    @Test
    public void notificationSoundAndVibrateFollowMsgSetPrefs() {
        // Each row holds sound, vibrate and the expected defaults: vibrate alone gives
        // DEFAULT_VIBRATE, sound alone DEFAULT_SOUND, and neither leaves DEFAULT_LIGHTS.
        int[][] cases = {{0, 1, Notification.DEFAULT_VIBRATE}, {1, 0, Notification.DEFAULT_SOUND}, {0, 0, Notification.DEFAULT_LIGHTS}};
        for (int[] c : cases) {
            RuntimeEnvironment.getApplication().getSharedPreferences("msgSet", Context.MODE_PRIVATE).edit()
                    .putBoolean("sound", c[0] == 1).putBoolean("vibrate", c[1] == 1).commit();
            deliver(incoming("person_109", "doctor_1", "x"));
            assertEquals(c[2], notification().defaults);
        }
    }

    @Test
    public void g9StaticSendsRecordAndDeleteWhenAsked() throws Exception {
        UrlMessage url = new UrlMessage();
        url.setTitle("指南");
        // The true flag here, against false for person_111, decides whether the local copy stays:
        // person_110's conversation ends empty while person_111 keeps its messages.
        HKEaseMobUtil.sendHKUrlMessage(null, 4, true, "person_110", url, false, TOKEN);
        HKEaseMobUtil.sendHKTextMessage(null, "person_111", 1, false, "kept", TOKEN);
        HKEaseMobUtil.sendHKCloudMessage(null, "person_111", url, TOKEN);
        HKEaseMobUtil.sendHKTextMessage(null, "", 1, false, "lost", TOKEN);
        // The server record keeps the typed JSON, whose type is the 4 passed in.
        assertEquals(4, new JSONObject(msg(awaitRecords("person_110", 1).get(0))).getInt("type"));
        waitFor(() -> !requestRunning());
        // Both the text and the cloud message to person_111 are recorded.
        assertEquals(2, records("person_111").size());
        assertTrue(im.getConversation("person_110").getAllMessages().isEmpty());
        // The first message is the text send; the data of its JSON body holds the plain words.
        EMMessage kept = im.getConversation("person_111").getAllMessages().get(0);
        assertEquals("kept", new JSONObject(((EMTextMessageBody) kept.getBody()).getMessage()).getString("data"));
        EMMessage cloud = im.getConversation("person_111").getLastMessage();
        // The last message is the cloud one, and getUrlMessage reads the UrlMessage back out of
        // it.
        assertTrue(HKEaseMobUtil.isCloudMessage(cloud));
        assertEquals("指南", HKEaseMobUtil.getUrlMessage(cloud).getTitle());
        assertTrue(records("").isEmpty());
    }

    @Test
    public void getHKMessageTypeReadsTypeOfTypedJsonTextOnly() {
        // A voice message is not text, so it has no type and gives -1.
        assertEquals(-1, HKEaseMobUtil.getHKMessageType(EMMessage.createVoiceSendMessage("v.amr", 2, "person_112")));
        // Plain text that is not JSON also gives -1.
        assertEquals(-1, HKEaseMobUtil.getHKMessageType(EMMessage.createTxtSendMessage("plain", "person_112")));
        // Valid JSON without a type field still gives -1.
        assertEquals(-1, HKEaseMobUtil.getHKMessageType(EMMessage.createTxtSendMessage("{\"data\":1}", "person_112")));
        // Typed text with type 9 counts as a plan message.
        assertTrue(HKEaseMobUtil.isPlanMessage(EMMessage.createTxtSendMessage("{\"type\":9}", "person_112")));
    }

    @Test
    public void client01GetsRawTextWithWeichatVisitor() throws Exception {
        // client01 differs: the IM body is the raw text and the visitor data rides in the weichat
        // attribute, while the server record still holds the typed JSON.
        Activity chat = openChat("client01");
        type(chat, "人工客服");
        EMMessage sent = im.getConversation("client01").getLastMessage();
        assertEquals("人工客服", ((EMTextMessageBody) sent.getBody()).getMessage());
        JSONObject visitor = new JSONObject(sent.getStringAttribute("weichat", null)).getJSONObject("visitor");
        // Nickname and phone are joined with a space, so one comparison checks both.
        assertEquals("王明 13800000001", visitor.getString("userNickname") + " " + visitor.getString("phone"));
        assertEquals("{\"type\":0,\"data\":\"人工客服\"}", msg(awaitRecords("client01", 1).get(0)));
    }

    @Test
    public void groupSendGoesToEachMemberThenTheList() {
        // A first send to the group-send id creates its conversation, so openChat finds the row
        // without delivering a greeting.
        HKEaseMobUtil.sendHKTextMessage(null, "groupsend_113_114", 1, false, "start", TOKEN);
        // The text goes to person_113 and person_114, and is then recorded on the list id.
        type(openChat("groupsend_113_114"), "通知");
        awaitRecords("person_113", 1);
        awaitRecords("person_114", 1);
        awaitRecords("groupsend_113_114", 2);
        waitFor(() -> !requestRunning());
        assertEquals(2, records("groupsend_113_114").size());
        // The members get no local copies; the list conversation holds both the start and 通知
        // messages.
        assertTrue(im.getConversation("person_113").getAllMessages().isEmpty());
        assertEquals(2, im.getConversation("groupsend_113_114").getAllMessages().size());

        // The team form of the id sends to t115 and t116 as group chats, as the chat_type below
        // shows.
        HKEaseMobUtil.sendHKTextMessage(null, "groupsend_team_t115_t116", 1, false, "start", TOKEN);
        Activity team = openChat("groupsend_team_t115_t116");
        byText(team, "表情").performClick();
        byText(team, "[微笑]").performClick();
        assertEquals("groupchat", awaitRecords("t115", 1).get(0).get("chat_type").getAsString());
        assertEquals("[微笑]", msg(awaitRecords("t116", 1).get(0)));
    }

    /**
     * Builds a received text message whose nickname attribute is 患者 plus the sender id, the title
     * the consultation list shows.
     */
    private static EMMessage incoming(String from, String to, String text) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom(from);
        message.setTo(to);
        message.addBody(new EMTextMessageBody(text));
        message.setAttribute("nickname", "患者" + from);
        return message;
    }

    private void deliver(EMMessage... messages) {
        im.deliverMessages(Arrays.asList(messages));
    }

    private static Notification notification() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looks up the notification posted under the hash code of the app name; each call returns
        // the latest one posted under that id.
        return shadowOf(manager).getNotification(app.getString(R.string.app_name).hashCode());
    }

    /** Taps the conversation's row and returns the intent it starts. */
    private static Intent openRow(MyConsultationActivity list, String id) {
        ListView rows = list.findViewById(R.id.lv_consultation);
        // Clicks each row whose conversation id matches; if none matches, nothing starts and the
        // returned intent is null.
        for (int i = 0; i < rows.getCount(); i++) {
            if (((EMConversation) rows.getItemAtPosition(i)).conversationId().equals(id)) {
                rows.performItemClick(null, i, i);
            }
        }
        return shadowOf(list).getNextStartedActivity();
    }

    /** Opens the chat from 我的咨询 (a partner without a conversation first says hello). */
    private Activity openChat(String id) {
        // A partner with no conversation has no row, so a greeting is delivered first to create
        // one.
        if (im.getConversation(id) == null) {
            deliver(incoming(id, "doctor_1", "{\"type\":0,\"data\":\"你好 " + id + "\"}"));
        }
        // Goes through the list, so the chat gets the same intent extras a tap from the list
        // gives.
        Activity chat = launch(HKEaseMobChatActivity.class, openRow(launch(MyConsultationActivity.class), id));
        idle();
        return chat;
    }

    private static View byText(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        // Takes the first match; throws if no view shows the text.
        return views.get(0);
    }

    private static void type(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
        byText(chat, "发送").performClick();
    }

    private List<JsonObject> records(String to) {
        List<JsonObject> found = new ArrayList<>();
        JsonArray records = server.db.getAsJsonArray("chatRecords");
        // Reads under the array's monitor, since records are appended while requests run.
        synchronized (records) {
            for (JsonElement record : records) {
                if (to.equals(record.getAsJsonObject().get("to").getAsString())) {
                    found.add(record.getAsJsonObject());
                }
            }
        }
        return found;
    }

    private List<JsonObject> awaitRecords(String to, int count) {
        // Waits for at least count records, then reads again, so more than count may come back.
        waitFor(() -> records(to).size() >= count);
        return records(to);
    }

    private static String msg(JsonObject record) {
        // Text of the first body's msg field: the typed JSON string, or the raw text for client01
        // and expressions.
        return record.getAsJsonObject("payload").getAsJsonArray("bodies").get(0).getAsJsonObject().get("msg").getAsString();
    }
}
