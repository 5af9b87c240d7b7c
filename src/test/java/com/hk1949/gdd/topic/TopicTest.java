/*
 * Runs the topic screens end to end under Robolectric against the fake server's JSON store,
 * server.db. Each test first seeds or edits the stored topics, then opens screens through their
 * real entry points. It then checks both the views and the stored topics. openFeed must run first:
 * it sets main and feed, which adapter(), row() and refreshListener() read. The item/row helpers
 * build row views straight from the list's wrapped adapter. topic(id) finds a stored topic by
 * friendsIdNo, so a newly published topic is read back as id 6.
 */
package com.hk1949.gdd.topic;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hk1949.gdd.AppTestBase;
import com.hk1949.gdd.R;
import com.hk1949.gdd.activity.MainActivity;
import com.hk1949.gdd.adapter.TopicAdapter;
import com.hk1949.gdd.base.AppConfig;
import com.hk1949.gdd.module.docfriend.activity.IssueTopicActivity;
import com.hk1949.gdd.module.docfriend.activity.TopicDetailsActivity;
import com.hk1949.gdd.topic.ui.activity.MyTopicActivity;
import com.hk1949.gdd.topic.ui.activity.TopicDetailActivity;
import com.hk1949.gdd.topic.videocut.VideoCutActivity;
import com.SuperKotlin.pictureviewer.ImagePagerActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Topics from the app's start (topics tab; mine → 我的话题) on the seeded topics (newest
 * first: ids 1-5; 1, 4 and 5 are the signed-in doctor's), and the rules they rest on.
 */
public class TopicTest extends AppTestBase {
    /**
     * Set by openFeed; the tests that open screens from it use this activity as the source of
     * started intents and dialogs.
     */
    private MainActivity main;
    /**
     * The feed's pull-to-refresh list, set by openFeed; the download test repoints it at a second
     * MainActivity so adapter() and row() follow that one.
     */
    private PullToRefreshListView feed;

    // ---- feed, paging and empty state

    @Test
    public void feedShowsSeededTopics() {
        openFeed();
        // Five seeded topics are fewer than a page of ten, so the mode asserted next offers only
        // pull-down.
        assertEquals(5, adapter().getCount());
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, feed.getMode());
        View text = row(0);
        // texts joins its fields with single spaces, so this is name, hospital, content, reply
        // count and like count of the newest topic, 1.
        assertEquals("王明 第一人民医院 " + topic(1).get("textContent").getAsString() + " 1 1",
                texts(text, R.id.tv_name, R.id.tv_hospital, R.id.tv_content, R.id.tv_review_num, R.id.tv_like_num));
        assertEquals(1, text.<ListView>findViewById(R.id.lv_review).getAdapter().getCount());
        // Row 1 is topic 2, whose three pictures fill the nine-grid; row 2 is topic 3, a video,
        // which shows the video block and hides the grid.
        assertEquals(3, row(1).<ViewGroup>findViewById(R.id.layout_nine_grid).getChildCount());
        View video = row(2);
        assertEquals(View.VISIBLE, video.findViewById(R.id.lay_video).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.layout_nine_grid).getVisibility());
    }

    @Test
    public void pullUpIsOfferedOnlyWhileMoreRemainAndPullDownReloadsPageOne() throws Exception {
        // Fifteen copies with ids 10 to 24, plus the five seeded topics, make twenty topics;
        // createDateTime equal to the id orders the copies among themselves.
        for (int id = 10; id < 25; id++) { // 20 topics: two full pages
            JsonObject copy = topic(4).deepCopy();
            copy.addProperty("friendsIdNo", id);
            copy.addProperty("createDateTime", id);
            server.db.getAsJsonArray("topics").add(copy);
        }
        openFeed();
        assertEquals(10, adapter().getCount());
        assertEquals(PullToRefreshBase.Mode.BOTH, feed.getMode());
        // The listener is read by reflection so the test can call both pulls directly, without
        // gestures.
        PullToRefreshBase.OnRefreshListener2<ListView> pull = refreshListener();
        pull.onPullUpToRefresh(feed);
        waitFor(() -> adapter().getCount() == 20);
        // The oldest copy, id 10, ends the list, so the second page was appended below the first
        // rather than replacing it.
        assertEquals(10, adapter().getItem(19).getFriendsIdNo());
        // With all twenty loaded nothing remains, so pull-up is withdrawn.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, feed.getMode());
        // Pull-down goes back to page one, leaving ten rows, and pull-up is offered again.
        pull.onPullDownToRefresh(feed);
        waitFor(() -> adapter().getCount() == 10);
        assertEquals(PullToRefreshBase.Mode.BOTH, feed.getMode());
    }

    @Test
    public void emptyFeedShowsEmptyStateWhoseAddOpensPublishing() {
        // Empties the stored topics through the array's list view, so the feed's first load
        // answers with none.
        server.db.getAsJsonArray("topics").asList().clear();
        openFeed();
        // The empty state appears only after the load answers, hence the wait.
        waitFor(() -> main.findViewById(R.id.layout_empty).isShown());
        assertFalse(feed.isShown());
        assertTrue(visibleText(main.findViewById(R.id.layout_empty)).contains("暂无发表话题"));
        main.findViewById(R.id.tv_empty_add).performClick();
        assertEquals(IssueTopicActivity.class.getName(), started(main));
    }

    // ---- like, comment

    @Test
    public void likeFlipsStateAndCountBothWays() {
        openFeed();
        // Topic 1 starts at one like, not liked by me, so one tap must give isLike true and two
        // likes.
        row(0).findViewById(R.id.tv_like_num).performClick(); // topic 1: 1, not liked by me
        waitFor(() -> adapter().getItem(0).getIsLike());
        assertEquals(2, adapter().getItem(0).getLike());
        TextView liked = row(1).findViewById(R.id.tv_like_num); // topic 2: 2, liked by me
        assertEquals(color(R.color.blue_1), liked.getCurrentTextColor());
        liked.performClick();
        waitFor(() -> !adapter().getItem(1).getIsLike());
        assertEquals("1", texts(row(1), R.id.tv_like_num));
        assertEquals(color(R.color.gray_text), ((TextView) row(1).findViewById(R.id.tv_like_num)).getCurrentTextColor());
    }

    @Test
    public void commentIsSentAndAppendedWithTheCountRisingByOne() {
        openFeed();
        // Tapping the reply count opens the comment box; comment() asserts that box is shown
        // before typing.
        row(2).findViewById(R.id.tv_review_num).performClick(); // topic 3: no replies
        comment(main, "讲得清楚");
        waitFor(() -> adapter().getItem(2).getReplyCount() == 1);
        // A reply row shows the commenter's name, a full-width colon and the text; the last assert
        // checks the same text reached the stored topic 3.
        assertEquals("王明：讲得清楚", texts(item(row(2).findViewById(R.id.lv_review), 0), R.id.tv_reply));
        assertEquals("1", texts(row(2), R.id.tv_review_num));
        assertEquals("讲得清楚", topic(3).getAsJsonArray("replies").get(0).getAsJsonObject().get("content").getAsString());
    }

    // ---- pictures and video, download

    @Test
    public void picturesOpenAtTheTappedOneAndVideoPlays() {
        openFeed();
        // Taps the second of topic 2's three pictures, so the viewer must open at index 1 and show
        // "2/3".
        row(1).<ViewGroup>findViewById(R.id.layout_nine_grid).getChildAt(1).performClick();
        Activity viewer = launch(ImagePagerActivity.class, shadowOf(main).getNextStartedActivity());
        assertTrue(visibleText(viewer.getWindow().getDecorView()).contains("2/3"));
        row(2).findViewById(R.id.iv_video_play).performClick();
        // The player receives the video's absolute server URL in the "url" extra.
        assertEquals(server.host() + "/topicfiles/t3.mp4", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void videoDownloadsOnceThenOnlySaysWhereItIs() throws Exception {
        openFeed();
        // The file the app saves topic 3's video to under its root path.
        File saved = new File(AppConfig.getRootPath() + "/video/files/1/3.mp4");
        downloadVideo(2);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).equals("已下载：" + saved));
        // The saved file must be exactly as long as the served one, so the whole body was written.
        assertEquals(new File("stubs/topicfiles/t3.mp4").length(), saved.length());
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the progress dialog
        // Overwrites the video with one byte; a second download that fetched it again would change
        // the length checked at the end.
        Files.write(saved.toPath(), new byte[]{1});
        // Cleared so the wait below sees only the toast of the second request.
        ShadowToast.reset();
        downloadVideo(2);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已下载：" + saved, ShadowToast.getTextOfLatestToast());
        assertEquals(1, saved.length());

        // Leaving the app while the download starts: it still lands, and no dialog is made.
        saved.delete();
        // A separate controller lets the test pause, stop and destroy this MainActivity right
        // after starting the download.
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        feed = left.get().findViewById(R.id.pull_refresh_list_topic);
        waitFor(() -> adapter().getCount() > 0);
        downloadVideo(2);
        // The activity is torn down just after the download starts; the toast awaited next shows
        // the file is still written.
        left.pause().stop().destroy();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).equals("已下载：" + saved));
    }

    @Test
    public void downloadFailuresSayWhetherTheNetworkFailed() {
        // Topic 3's video now points at a path the server does not serve, which must give the
        // download-failed message.
        topic(3).getAsJsonArray("urls").set(0, new JsonPrimitive("/topicfiles/gone.mp4"));
        // Topic 5's video URL names a link-local address with an interface that does not exist, so
        // no connection is made and the network message is expected; row 4 is topic 5.
        topic(5).getAsJsonArray("urls").set(0, new JsonPrimitive("http://[fe80::1%nosuchif]/v.mp4"));
        openFeed();
        downloadVideo(2);
        waitFor(() -> "下载失败,请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        downloadVideo(4); // an unknown host
        waitFor(() -> "网络异常,请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // Neither failure leaves a file behind, and the progress dialog is closed in both cases.
        assertFalse(new File(AppConfig.getRootPath() + "/video/files/1/3.mp4").exists());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // ---- publishing

    @Test
    public void textTopicIsPublishedAndTheFeedReloads() throws Exception {
        openFeed();
        IssueTopicActivity issue = launch(IssueTopicActivity.class);
        // Adding and then deleting one picture returns the grid to text only, so the post must be
        // type 3 with no urls.
        album(issue, file("a.png", 10).getPath());
        deletePicture(issue); // the last one: back to text only
        issue.findViewById(R.id.btn_issue).performClick();
        // Publishing with empty text is refused with a toast and nothing is sent.
        assertEquals("话题不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) issue.findViewById(R.id.et_topic_content)).setText("今日出诊");
        issue.findViewById(R.id.btn_issue).performClick();
        // After publishing, the feed reloads and the new topic comes first.
        waitFor(() -> "今日出诊".equals(adapter().getItem(0).getTextContent()));
        assertTrue(issue.isFinishing());
        assertEquals("3", topic(6).get("urlType").getAsString());
        assertEquals(0, topic(6).getAsJsonArray("urls").size());
    }

    @Test
    public void picturesFromAlbumAndCameraAreUploadedThenPostedAsUrlType1() throws Exception {
        IssueTopicActivity issue = launch(IssueTopicActivity.class);
        // b is 4000 bytes and chosen second; once a is deleted it becomes the first uploaded
        // picture.
        File b = file("b.png", 4000);
        album(issue, file("a.png", 3000).getPath(), b.getPath());
        // The camera screen needs these permissions before it opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, RECORD_AUDIO, CAMERA);
        pick(issue, 0); // 拍摄
        Intent cameraIntent = shadowOf(issue).getNextStartedActivityForResult().intent;
        CameraActivity camera = launch(CameraActivity.class, cameraIntent);
        // With pictures already chosen, the camera screen offers only the photo button.
        assertFalse(camera.findViewById(R.id.btn_take_video).isShown()); // pictures chosen: photo only
        camera.findViewById(R.id.btn_take_photo).performClick();
        // Answers the camera capture the camera screen started with an 8x8 bitmap in the "data"
        // extra.
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        waitFor(camera::isFinishing);
        // Passes the camera screen's result on to the issue screen as its answer.
        shadowOf(issue).receiveResult(cameraIntent, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        // Before the delete the grid held a, b, the camera photo and the add cell, which is four;
        // a is removed.
        assertEquals(4, deletePicture(issue)); // 3 pictures and the add cell, before
        issue.findViewById(R.id.btn_issue).performClick();
        waitFor(issue::isFinishing); // uploaded and posted from the upload thread, answered on the main one
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject posted = topic(6);
        assertEquals("1", posted.get("urlType").getAsString());
        // The first stored URL is fetched from the server and must have b's 4000 bytes; the second
        // is the camera photo, saved as a .jpg.
        assertEquals(b.length(), get(posted.getAsJsonArray("urls").get(0)).length);
        assertTrue(posted.getAsJsonArray("urls").get(1).getAsString().endsWith(".jpg"));
    }

    @Test
    public void localVideoIsPostedAsUrlType2WithItsCover() throws Exception {
        IssueTopicActivity issue = launch(IssueTopicActivity.class);
        // Choosing local video opens the cut screen, which needs no button tap before its capture
        // is answered.
        pick(issue, 2); // 本地视频
        postVideo(issue, VideoCutActivity.class, 0);
    }

    @Test
    public void cameraVideoIsPostedAsUrlType2WithItsCover() throws Exception {
        IssueTopicActivity issue = launch(IssueTopicActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, RECORD_AUDIO, CAMERA);
        // With no pictures chosen the camera screen offers its video button, which postVideo taps.
        pick(issue, 0); // 拍摄, no pictures chosen
        postVideo(issue, CameraActivity.class, R.id.btn_take_video);
    }

    @Test
    public void failedUploadSaysSoAndPostsNothing() {
        IssueTopicActivity issue = launch(IssueTopicActivity.class);
        // The path does not exist, so the upload fails before anything is posted.
        album(issue, "/nowhere/x.png");
        issue.findViewById(R.id.btn_issue).performClick();
        waitFor(() -> "图片或者视频上传失败，请重试!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(issue.isFinishing());
        // Still only the five seeded topics, so nothing was posted.
        assertEquals(5, server.db.getAsJsonArray("topics").size());
    }

    // ---- my topics, detail

    @Test
    public void myTopicsFromMineAreGroupedByYear() {
        MyTopicActivity mine = openMyTopics();
        ListView years = mine.<PullToRefreshListView>findViewById(R.id.lv_my_topic).getRefreshableView();
        // Year groups come newest first: 2025 and then 2024.
        View year2025 = item(years, 0), year2024 = item(years, 1);
        assertEquals("2025年", texts(year2025, R.id.tv_contacts_title));
        ListView year2024Topics = year2024.findViewById(R.id.lv_contacts);
        // In the 2024 group topic 4 comes first; the second row, topic 5, shows the picture/video
        // marker.
        assertEquals(topic(4).get("textContent").getAsString(), texts(item(year2024Topics, 0), R.id.tv_topic_content));
        assertEquals(View.VISIBLE, item(year2024Topics, 1).findViewById(R.id.iv_pic_video).getVisibility());
        // Opening that second row must lead to topic 5's detail, whose video plays t5.mp4.
        year2024Topics.performItemClick(null, 1, 1);
        TopicDetailActivity detail = launch(TopicDetailActivity.class, shadowOf(mine).getNextStartedActivity());
        detail.findViewById(R.id.iv_video_play).performClick();
        assertEquals(server.host() + "/topicfiles/t5.mp4", shadowOf(detail).getNextStartedActivity().getStringExtra("url"));
        // publishing from here returns with RESULT_OK and the list shows the new topic
        mine.findViewById(R.id.ct_right_text).performClick();
        Intent add = shadowOf(mine).getNextStartedActivityForResult().intent;
        IssueTopicActivity issue = launch(IssueTopicActivity.class, add);
        ((EditText) issue.findViewById(R.id.et_topic_content)).setText("今日出诊");
        issue.findViewById(R.id.btn_issue).performClick();
        waitFor(issue::isFinishing);
        // The issue screen's own result code is handed back to my topics, which reloads on it.
        shadowOf(mine).receiveResult(add, shadowOf(issue).getResultCode(), null);
        // The new topic must appear as the first row of the first year group.
        waitFor(() -> "今日出诊".equals(texts(item(item(years, 0).findViewById(R.id.lv_contacts), 0), R.id.tv_topic_content)));
    }

    @Test
    public void noOwnTopicsShowTheEmptyStateWhoseAddOpensPublishing() {
        // Removes every topic whose doctorIdNo is 1, leaving none of the signed-in doctor's own.
        server.db.getAsJsonArray("topics").asList().removeIf(t -> t.getAsJsonObject().get("doctorIdNo").getAsInt() == 1);
        MyTopicActivity mine = launch(MyTopicActivity.class);
        waitFor(() -> mine.findViewById(R.id.layout_empty).isShown());
        mine.findViewById(R.id.tv_empty_add).performClick();
        assertEquals(IssueTopicActivity.class.getName(), started(mine));
    }

    @Test
    public void detailLikesCommentsShowsPicturesAndDeletes() {
        MyTopicActivity mine = openMyTopics();
        ListView years = mine.<PullToRefreshListView>findViewById(R.id.lv_my_topic).getRefreshableView();
        // Opens topic 4, the first row of the 2024 group, for a result.
        item(years, 1).<ListView>findViewById(R.id.lv_contacts).performItemClick(null, 0, 0); // topic 4
        Intent opened = shadowOf(mine).getNextStartedActivityForResult().intent;
        TopicDetailActivity detail = launch(TopicDetailActivity.class, opened);
        TextView likes = detail.findViewById(R.id.tv_like_num);
        likes.performClick();
        // Topic 4 goes from one like to two and turns blue_1.
        waitFor(() -> "2".equals(likes.getText().toString()));
        assertEquals(color(R.color.blue_1), likes.getCurrentTextColor());
        detail.findViewById(R.id.tv_review_num).performClick();
        comment(detail, "同去");
        waitFor(() -> "1".equals(texts(detail.getWindow().getDecorView(), R.id.tv_review_num)));
        assertEquals("王明：同去", texts(item(detail.findViewById(R.id.lv_review), 0), R.id.tv_reply));
        detail.<ViewGroup>findViewById(R.id.layout_nine_grid).getChildAt(0).performClick();
        assertEquals(ImagePagerActivity.class.getName(), started(detail));
        // Opening the menu and tapping cancel must leave the first entry reading 删除 and the popup
        // closed.
        assertEquals("删除", menu(detail, R.id.tv_choose_cancel).getContentView().<TextView>findViewById(R.id.tv_choose_1).getText());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // Tapping 删除 deletes the topic; the detail finishes with RESULT_OK, which my topics takes
        // as the cue to reload.
        menu(detail, R.id.tv_choose_1);
        waitFor(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        shadowOf(mine).receiveResult(opened, Activity.RESULT_OK, null);
        // Only topic 5 is left in the 2024 group.
        waitFor(() -> item(years, 1).<ListView>findViewById(R.id.lv_contacts).getAdapter().getCount() == 1);
    }

    // ---- plain topic screens

    @Test
    public void plainTopicScreensOpenAndTheDetailsOneCloses() {
        Activity details = launch(TopicDetailsActivity.class);
        // The left title button closes this screen.
        details.findViewById(R.id.ct_left).performClick();
        assertTrue(details.isFinishing());
        assertTrue(visibleText(launch(TopicPicWatcherActivity.class).getWindow().getDecorView()).contains("查看图片"));
    }

    // ---- helpers

    @After
    public void enableClicksAgain() {
        idle(); // ButterKnife's debounced clicks stay off until the main looper runs
    }

    private void openFeed() {
        main = launch(MainActivity.class);
        feed = main.findViewById(R.id.pull_refresh_list_topic);
        // Waits for either rows or the empty state, so the same helper serves the empty-feed test.
        waitFor(() -> adapter().getCount() > 0 || main.findViewById(R.id.layout_empty).isShown());
    }

    private TopicAdapter adapter() {
        // The ListView holds the adapter wrapped for its pull-to-refresh header; unwrapping gives
        // the TopicAdapter, and the cast fails if the list has no header.
        return (TopicAdapter) ((HeaderViewListAdapter) feed.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    @SuppressWarnings("unchecked")
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener() throws Exception {
        // The library keeps the two-way listener in this private field; the lookup breaks if the
        // field is renamed.
        java.lang.reflect.Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        field.setAccessible(true);
        return (PullToRefreshBase.OnRefreshListener2<ListView>) field.get(feed);
    }

    private View row(int position) {
        // A fresh row view built from the adapter's current data, so a test calls row() again
        // after a change to read updated state.
        return item(feed.getRefreshableView(), position);
    }

    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static View item(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) { // the pull-to-refresh header
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // A null convertView makes the adapter build a new view each time, with its listeners set
        // by getView.
        return adapter.getView(position, null, list);
    }

    private static String texts(View view, int... ids) {
        StringBuilder text = new StringBuilder();
        for (int id : ids) {
            // The separator is added only after something has been written, so "王明" and "第一人民医院"
            // give "王明 第一人民医院"; an empty first text gets no leading space.
            text.append(text.length() > 0 ? " " : "").append(((TextView) view.findViewById(id)).getText());
        }
        return text.toString();
    }

    private static int color(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    private JsonObject topic(long id) {
        for (JsonElement topic : server.db.getAsJsonArray("topics")) {
            // Linear scan on friendsIdNo; gives null when no topic has the id, which makes callers
            // fail on their first get.
            if (topic.getAsJsonObject().get("friendsIdNo").getAsLong() == id) {
                return topic.getAsJsonObject();
            }
        }
        return null;
    }

    private MyTopicActivity openMyTopics() {
        openFeed();
        // Switches to the Mine tab and lets the main looper run so its views are in place before
        // the click.
        main.setTabSelection(MainActivity.TAB_MINE);
        idle();
        main.findViewById(R.id.layout_my_topic).performClick();
        MyTopicActivity mine = launch(MyTopicActivity.class, shadowOf(main).getNextStartedActivity());
        // The adapter is set only once the list has loaded, so this waits for the first answer.
        waitFor(() -> mine.<PullToRefreshListView>findViewById(R.id.lv_my_topic).getRefreshableView().getAdapter() != null);
        return mine;
    }

    private static void comment(Activity activity, String text) {
        // Fails unless the preceding tap opened the comment box.
        assertTrue(activity.findViewById(R.id.et_comment).isShown());
        ((EditText) activity.findViewById(R.id.et_comment)).setText(text);
        activity.findViewById(R.id.btn_comment_send).performClick();
    }

    /** Long-presses the row's video and chooses "下载视频". */
    private void downloadVideo(int position) {
        // A long press on the video cover opens a list dialog whose first item is 下载视频.
        row(position).findViewById(R.id.iv_video_pic).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
    }

    /** Taps the add cell and picks a source in the dialog: 0 拍摄, 1 相册, 2 本地视频. */
    private static void pick(IssueTopicActivity issue, int source) {
        AdapterView<?> grid = issue.findViewById(R.id.gv_topic_pic);
        // The add cell is always the grid's last cell.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        ListView sources = ShadowDialog.getLatestDialog().findViewById(R.id.lv_pick);
        sources.performItemClick(null, source, source);
    }

    private static void album(IssueTopicActivity issue, String... paths) {
        pick(issue, 1); // 相册
        // The album answers with the chosen paths in the "select_result" string list.
        shadowOf(issue).receiveResult(shadowOf(issue).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(paths))));
    }

    /** Opens the screen the issue screen started, taps button (if any), answers its capture with a video, publishes. */
    private void postVideo(IssueTopicActivity issue, Class<? extends Activity> screen, int button) throws Exception {
        Intent opened = shadowOf(issue).getNextStartedActivityForResult().intent;
        Activity source = launch(screen, opened);
        // A button of 0 means the screen needs no tap before its capture is answered.
        if (button != 0) {
            source.findViewById(button).performClick();
        }
        File video = file("clip.mp4", 5000);
        // Answers the capture the source screen started with a file Uri to a 5000-byte clip.
        shadowOf(source).receiveResult(shadowOf(source).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(video)));
        waitFor(source::isFinishing);
        shadowOf(issue).receiveResult(opened, Activity.RESULT_OK, shadowOf(source).getResultIntent());
        // The issue screen must now show its video block before publishing.
        assertTrue(issue.findViewById(R.id.lay_video).isShown());
        issue.findViewById(R.id.btn_issue).performClick();
        waitFor(issue::isFinishing);
        JsonObject posted = topic(6);
        assertEquals("2", posted.get("urlType").getAsString());
        // The uploaded video must match the clip's 5000 bytes, and the cover must be stored as a
        // .jpg.
        assertEquals(video.length(), get(posted.getAsJsonArray("urls").get(0)).length);
        assertTrue(posted.get("homePagePic").getAsString().endsWith(".jpg"));
    }

    /** Deletes the first picture; returns the cells there were. */
    private static int deletePicture(IssueTopicActivity issue) {
        AdapterView<?> grid = issue.findViewById(R.id.gv_topic_pic);
        // Counted before the delete, so the result includes the deleted picture and the add cell.
        int cells = grid.getAdapter().getCount();
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_topic_pic_delete).performClick();
        return cells;
    }

    /** Opens the title's menu and taps one of its entries. */
    private static PopupWindow menu(Activity detail, int entry) {
        detail.findViewById(R.id.ct_right_text).performClick();
        // Robolectric's latest popup window is the menu the tap just opened.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(entry).performClick();
        return menu;
    }

    private static File file(String name, int size) throws Exception {
        // A zero-filled file of the given size in the cache dir; an earlier file with the same
        // name is overwritten.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    private static byte[] get(JsonElement url) throws Exception {
        // Fetches the stored URL from the fake server and returns the whole body.
        try (InputStream in = new URL(url.getAsString()).openStream()) {
            return in.readAllBytes();
        }
    }
}
