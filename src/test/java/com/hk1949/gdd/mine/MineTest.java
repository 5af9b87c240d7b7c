/*
 * Robolectric tests of MainActivity's mine tab and the screens it leads to: certification in three
 * steps, income, withdraw password and bank card binding. Tests edit the test server's first
 * doctor (`doctor()`) before screens load, and read the server's db after submits. `signIn` copies
 * that doctor into the app's saved user, so edits reach stored values only after it runs, while
 * screens that fetch from the server see them directly. `mine` sets the `main` field that most
 * tests click through, and `next` pops started activities in order.
 */
package com.hk1949.gdd.mine;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hk1949.gdd.AppTestBase;
import com.hk1949.gdd.R;
import com.hk1949.gdd.activity.*;
import com.hk1949.gdd.bean.CertificationBean;
import com.hk1949.gdd.event.RefreshDoctor;
import com.hk1949.gdd.home.mysign.data.model.DoctorBean;
import com.hk1949.gdd.im.easemob.QuickResponseActivity;
import com.hk1949.gdd.localstorage.UserManager;
import com.hk1949.gdd.mine.collect.ui.activity.CollectionManagerActivity;
import com.hk1949.gdd.mine.collect.ui.activity.MyCollectActivity;
import com.hk1949.gdd.mine.collect.ui.activity.VideoPlayerListActivity;
import com.hk1949.gdd.mine.doctorbasicinfo.ui.activity.DoctorBasicInfoActivity;
import com.hk1949.gdd.mine.helpandfeedback.ui.activity.HelpAndFeedBackActivity;
import com.hk1949.gdd.mine.money.ui.activity.*;
import com.hk1949.gdd.mine.service.ui.activity.ServiceActivity;
import com.hk1949.gdd.mine.setting.SettingActivity;
import com.hk1949.gdd.mine.team.ui.activity.NewMyTeamActivity;
import com.hk1949.gdd.topic.ui.activity.MyTopicActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Mine, certification and account from the mine tab, on the stand-in server.
 */
public class MineTest extends AppTestBase {
    /**
     * Main screen from the latest `mine` call, or launched directly by the header test.
     */
    private MainActivity main;

    /**
     * Live object in the server's db, so property changes alter every later server reply about the
     * doctor.
     */
    private JsonObject doctor() {
        return server.db.getAsJsonArray("doctors").get(0).getAsJsonObject();
    }

    private static UserManager users() {
        return new UserManager(getApplication());
    }

    /** Signs the server's doctor in again (as changed by the test). */
    private void signIn() {
        // Parses the server's JSON into a DoctorBean and saves it as the main user, so the app's
        // stored copy matches the server's.
        users().saveMainUser(new Gson().fromJson(doctor(), DoctorBean.class));
    }

    /** Starts the app with the doctor at this status and opens the mine tab. */
    private View mine(int status) {
        waitFor(() -> !requestRunning()); // an earlier screen's reply would save the old doctor
        // The status is set before `signIn`, so the stored user and the server agree on it.
        doctor().addProperty("authenticationStatus", status);
        signIn();
        main = launch(MainActivity.class);
        main.findViewById(R.id.tv_tab_mine).performClick();
        idle();
        return main.getWindow().getDecorView();
    }

    private void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    private static Intent next() {
        // Returns null when nothing was started, which the certified-only test relies on.
        return shadowOf(getApplication()).getNextStartedActivity();
    }

    private static Intent opens(Class<?> screen) {
        Intent started = next();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static int badge(View header) {
        // Resource id the badge drawable was created from, compared with the three authentication
        // drawables.
        return shadowOf(((ImageView) header.findViewById(R.id.iv_is_authentication)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void headerComesFromTheServerOnOpenRefreshAndRefreshDoctor() {
        doctor().addProperty("personName", "李华"); // the server's copy; the signed-in one stays 王明
        main = launch(MainActivity.class);
        main.findViewById(R.id.tv_tab_mine).performClick();
        View screen = main.getWindow().getDecorView();
        // Also waits until no request is running, so the later server edits are picked up only by
        // the refreshes that follow.
        waitFor(() -> visibleText(screen).contains("李华  主任医师\n第一人民医院 | 心内科") && !requestRunning());
        assertEquals(R.drawable.p_has_authentication, badge(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.layout_to_identification).getVisibility());

        doctor().addProperty("technicalTitle", "副主任医师");
        // Posting RefreshDoctor makes the tab reload the doctor from the server.
        EventBus.getDefault().post(new RefreshDoctor());
        waitFor(() -> visibleText(screen).contains("李华  副主任医师"));

        doctor().addProperty("deptName", "儿科");
        View pull = screen.findViewById(R.id.pullToRefreshScrollView);
        // Pointer y positions: down at 10, then moves to 40, 50 and 900, and up at 900, an
        // 890-pixel pull that triggers a refresh.
        int[] pullDown = {10, 40, 50, 900};
        for (int i = 0; i < pullDown.length; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 0, pullDown[i], 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 900, 0));
        waitFor(() -> visibleText(screen).contains("第一人民医院 | 儿科"));
    }

    @Test
    public void statusTwoAndOtherChangeHeaderAndCertificationRow() {
        View screen = mine(2);
        // Status 2 shows the in-progress badge, hides the identify row, and makes the
        // certification row open the in-progress screen.
        assertEquals(R.drawable.p_in_authentication, badge(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.layout_to_identification).getVisibility());
        assertTrue(visibleText(screen).contains("王明  主任医师\n第一人民医院 | 心内科"));
        click(main, R.id.layout_my_vertify);
        opens(CertificationIngActivity.class);

        // Status 1 shows the uncertified badge, shows the phone number in place of title and
        // hospital, and hides the hospital line (INVISIBLE, not GONE). Both rows lead to step 1.
        View other = mine(1);
        assertEquals(R.drawable.p_un_authentication, badge(other));
        assertTrue(visibleText(other).contains("\n13800000001\n"));
        assertEquals(View.INVISIBLE, other.findViewById(R.id.tv_hospital_dept).getVisibility());
        assertTrue(other.findViewById(R.id.layout_to_identification).isShown());
        click(main, R.id.layout_my_vertify);
        opens(Certification1Activity.class);
        click(main, R.id.layout_to_identification);
        opens(Certification1Activity.class);
    }

    @Test
    public void rowsOpenTheirScreens() {
        mine(3);
        // Rows and screens are paired by index; the two arrays must stay the same length and
        // order.
        int[] rows = {R.id.layout_doctor_info, R.id.layout_setting, R.id.layout_my_team, R.id.layout_my_topic,
                R.id.layout_my_collect, R.id.layout_help_feedback, R.id.layout_service_setting,
                R.id.layout_my_cloud, R.id.layout_my_income};
        Class<?>[] screens = {DoctorBasicInfoActivity.class, SettingActivity.class, NewMyTeamActivity.class,
                MyTopicActivity.class, CollectionManagerActivity.class, HelpAndFeedBackActivity.class,
                ServiceActivity.class, MyCloudDetailActivity.class, NewMyAccountActivity.class};
        for (int i = 0; i < screens.length; i++) {
            click(main, rows[i]);
            opens(screens[i]);
        }
        click(main, R.id.layout_phrase);
        // The phrase row opens quick response with CURRENT_ACTIVITY 2.
        assertEquals(2, opens(QuickResponseActivity.class).getIntExtra("CURRENT_ACTIVITY", 0));
    }

    @Test
    public void certifiedOnlyRowsAskAnUncertifiedDoctorToCertify() {
        mine(1);
        // For an uncertified doctor, each of these rows starts nothing and shows the certification
        // prompt instead.
        for (int row : new int[]{R.id.layout_my_team, R.id.layout_my_topic, R.id.layout_my_collect,
                R.id.layout_service_setting, R.id.layout_my_income}) {
            click(main, row);
            assertNull(next());
            Dialog prompt = ShadowDialog.getLatestDialog();
            assertEquals("认证提醒\n该功能需要认证医生才能使用\n是否进行认证？\n取消\n去认证\n",
                    visibleText(prompt.getWindow().getDecorView()));
            // The second button starts step 1 and dismisses the prompt.
            prompt.findViewById(R.id.btn_wr_two).performClick();
            opens(Certification1Activity.class);
            assertFalse(prompt.isShowing());
        }
    }

    @Test
    public void collectionReturningOkSwitchesToTopics() {
        mine(3);
        click(main, R.id.layout_my_collect);
        Intent request = next();
        CollectionManagerActivity collection = launch(CollectionManagerActivity.class, request);
        // Going to topics sets the collection screen's result; passing that code back with the
        // original request makes main select the topic tab.
        click(collection, R.id.tv_go_topic);
        shadowOf(main).receiveResult(request, shadowOf(collection).getResultCode(), null);
        idle();
        assertTrue(main.findViewById(R.id.tv_tab_topic).isSelected());
    }

    @Test
    public void invitesShareTheInviteLink() {
        mine(3);
        String[][] invites = {{"invitePatient", "邀请患者"}, {"inviteDoctor", "邀请医生"}};
        int[] rows = {R.id.layout_invite_patient, R.id.layout_invite_doctor};
        for (int i = 0; i < rows.length; i++) {
            click(main, rows[i]);
            // Item index 4 of the share dialog leads to a plain ACTION_SEND Intent, whose subject
            // and text are checked for each kind of invite.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
            Intent send = next();
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(invites[i][1], send.getStringExtra(Intent.EXTRA_SUBJECT));
            // The text is the doctor's name plus the invite label, a newline, then the server's
            // invite page for that kind with doctor id 1.
            assertEquals("王明" + invites[i][1] + "\n" + server.host() + "/assistantweb/invite/"
                    + invites[i][0] + ".html?doctorIdNo=1", send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    /** Answers the picker with a new picture, runs the cropper on it and hands its crop back. */
    private void pickAndCrop(Activity screen, int id) throws IOException {
        // Writes a 40×30 PNG to a temp file and returns its path as the picker's select_result
        // list; the screen then starts the cropper, which is run and whose result is passed back.
        click(screen, id);
        Intent picker = next();
        File photo = File.createTempFile("photo", ".png");
        photo.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(picker, RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(photo.getPath()))));
        Intent crop = next();
        Activity cropper = launch(com.third.clipimage.ClipImageActivity.class, crop);
        shadowOf(screen).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    @Test
    public void certificationIsFilledUploadedAndSubmitted() throws IOException {
        mine(3);
        click(main, R.id.layout_my_vertify);
        Certification1Activity step1 = launch(Certification1Activity.class, next());
        click(step1, R.id.btn_next);
        Certification2Activity step2 = launch(Certification2Activity.class, next());
        // Picks index 1 in each pick dialog for title, hospital, department and school title; the
        // values checked after submit come from these picks.
        for (int row : new int[]{R.id.lay_choose_technical_title, R.id.lay_hospital, R.id.lay_dep, R.id.lay_choose_school_title}) {
            click(step2, row);
            ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_pick)).performItemClick(null, 1, 1);
        }
        pickAndCrop(step2, R.id.lay_headimg);
        // The head image is uploaded as soon as it is cropped.
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        click(step2, R.id.btn_next);
        Certification3Activity step3 = launch(Certification3Activity.class, next());
        type(step3, R.id.et_seft_introduction, "擅长高血压");
        View submit = step3.findViewById(R.id.btn_commit_message);
        pickAndCrop(step3, R.id.lay_papers);
        // Submit turns on only once both the introduction and an uploaded paper are present.
        waitFor(submit::isEnabled);
        // Deleting the only paper turns submit off again, so a second upload is needed.
        click(step3, R.id.iv_delete_zhengjian);
        assertFalse(submit.isEnabled());
        pickAndCrop(step3, R.id.lay_papers);
        waitFor(submit::isEnabled);
        // each upload's thread ends once its callback has run
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> thread.getName().equals("AliUploader")));
        click(step3, R.id.btn_commit_message);
        // Confirms the submit dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_wr_two).performClick();
        waitFor(step3::isFinishing);

        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        // A successful submit closes step 3 and also step 2.
        assertTrue(step2.isFinishing());
        JsonObject sent = server.db.getAsJsonArray("certifications").get(0).getAsJsonObject();
        assertEquals("副教授 擅长高血压", sent.get("schoolTitle").getAsString() + " " + sent.get("selfIntroduction").getAsString());
        // Uploaded files land under the server's Certification folder for doctor 1.
        String uploads = server.host() + "/hkfs/Certification/1/";
        assertTrue(sent.get("picPath").getAsString().startsWith(uploads));
        assertTrue(sent.get("doctorQualificationList").toString().contains("\"filePath\":\"" + uploads));
        View header = main.getWindow().getDecorView();
        // The header shows the picked title, hospital and department, and the in-progress badge.
        waitFor(() -> visibleText(header).contains("王明  副主任医师\n市第二人民医院 | 内科"));
        assertEquals(R.drawable.p_in_authentication, badge(header));
    }

    @Test
    public void submitNeedsTextAndPhotoAndAFailureKeepsTheStatus() throws IOException {
        // An unknown token makes the server reject the submit, so its message appears as the
        // toast.
        users().saveToken("expired");
        Certification3Activity step3 = launch(Certification3Activity.class,
                new Intent(getApplication(), Certification3Activity.class)
                        .putExtra("certificationBean", new CertificationBean()));
        View submit = step3.findViewById(R.id.btn_commit_message);
        type(step3, R.id.et_seft_introduction, "擅长高血压");
        // Text alone leaves submit off; it needs a photo too, and clearing the text turns it off
        // again.
        assertFalse(submit.isEnabled());
        pickAndCrop(step3, R.id.lay_papers);
        waitFor(submit::isEnabled);
        type(step3, R.id.et_seft_introduction, "");
        assertFalse(submit.isEnabled());

        type(step3, R.id.et_seft_introduction, "擅长高血压");
        click(step3, R.id.btn_commit_message);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_wr_two).performClick();
        waitFor(step3::isFinishing);
        assertEquals("token invalid", ShadowToast.getTextOfLatestToast());
        // After the rejected submit, the stored status stays 3 and no certification record exists.
        assertEquals(3, users().getAuthenticationStatus());
        assertFalse(server.db.has("certifications"));
    }

    @Test
    public void certificationInProgressCloses() {
        CertificationIngActivity screen = launch(CertificationIngActivity.class);
        // Both the title bar's left button and the back text close the screen.
        click(screen, R.id.ct_left);
        assertTrue(screen.isFinishing());
        CertificationIngActivity again = launch(CertificationIngActivity.class);
        click(again, R.id.tv_back);
        assertTrue(again.isFinishing());
    }

    @Test
    public void incomeOpensAccountSettingAndAddBankCard() {
        mine(3);
        click(main, R.id.layout_my_income);
        NewMyAccountActivity income = launch(NewMyAccountActivity.class, next());
        click(income, R.id.lay_account_setting);
        opens(AccountSettingActivity.class);
        click(income, R.id.lay_add_bank_card);
        opens(AddBankCardActivity.class);
    }

    private boolean passesSetPassword(Activity settings) {
        // Reads the flag that the password row passes on; a missing flag counts as false.
        click(settings, R.id.lay_account_password);
        return next().getBooleanExtra("isSetPassword", false);
    }

    @Test
    public void withdrawPasswordIsUnsetOnlyOnEgcp004() {
        ActivityController<AccountSettingActivity> settings = Robolectric.buildActivity(AccountSettingActivity.class).setup();
        View redPoint = settings.get().findViewById(R.id.view_red_point);
        // With no withdraw password on the server, the red point shows and the password row passes
        // false.
        waitFor(redPoint::isShown);
        assertFalse(passesSetPassword(settings.get()));

        doctor().addProperty("withdrawPassword", "123456");
        // Pause and resume make the screen query the server again.
        settings.pause().resume();
        waitFor(() -> !redPoint.isShown());
        assertTrue(passesSetPassword(settings.get()));

        doctor().remove("withdrawPassword");
        settings.pause().resume();
        waitFor(redPoint::isShown);
        // Another error (the server no longer knows the app's token) counts as set.
        doctor().addProperty("token", "renewed");
        settings.pause().resume();
        waitFor(() -> !redPoint.isShown());
        assertTrue(passesSetPassword(settings.get()));
    }

    private AccountPasswordActivity password(boolean set) {
        return launch(AccountPasswordActivity.class, new Intent(getApplication(),
                AccountPasswordActivity.class).putExtra("isSetPassword", set));
    }

    @Test
    public void accountPasswordOffersChangeForgetOrAdd() {
        // With a password set, the empty layout is hidden, change opens its screen, and forget
        // opens the password screen with type 2.
        AccountPasswordActivity set = password(true);
        assertFalse(set.findViewById(R.id.lay_no_password).isShown());
        click(set, R.id.layout_change_withdraw_psw);
        opens(ChangeWithdrawPasswordActivity.class);
        click(set, R.id.layout_forget_withdraw_psw);
        assertEquals(2, opens(WithdrawPasswordActivity.class).getIntExtra("password_type", 0));

        // With no password, the set layout is hidden; add opens the password screen with type 1
        // and closes this one.
        AccountPasswordActivity none = password(false);
        assertFalse(none.findViewById(R.id.lay_password_set).isShown());
        click(none, R.id.tv_empty_add);
        assertEquals(1, opens(WithdrawPasswordActivity.class).getIntExtra("password_type", 0));
        assertTrue(none.isFinishing());
    }

    /** Opens add bank card for a doctor of this name, chooses the first bank and types the number. */
    private AddBankCardActivity addBankCard(String name, String number) {
        // The holder name shown on the card screen comes from the saved user, so it is written to
        // the server doctor and signed in first.
        doctor().addProperty("personName", name);
        signIn();
        AddBankCardActivity screen = launch(AddBankCardActivity.class);
        click(screen, R.id.lay_choose_bank);
        Intent choose = next();
        ChooseBankActivity banks = launch(ChooseBankActivity.class, choose);
        ((ListView) banks.findViewById(R.id.lv_bank)).performItemClick(null, 0, 0);
        shadowOf(screen).receiveResult(choose, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        type(screen, R.id.et_card_id, number);
        return screen;
    }

    @Test
    public void bankCardIsBound() {
        AddBankCardActivity screen = addBankCard("王明", "62220202001122");
        // Shows the saved name, the "银行" label and the chosen bank's name.
        assertTrue(visibleText(screen.getWindow().getDecorView()).contains("王明\n银行\n中国工商银行"));
        assertTrue(screen.findViewById(R.id.btn_next).isEnabled());
        click(screen, R.id.btn_next);
        waitFor(screen::isFinishing);
        assertEquals(RESULT_OK, shadowOf(screen).getResultCode());
        JsonObject card = server.db.getAsJsonArray("cards").get(0).getAsJsonObject();
        // The stored card holds the typed number, the bank's code ICBC and its name.
        assertEquals("62220202001122 ICBC 中国工商银行", card.get("cardNo").getAsString() + " "
                + card.get("cardType").getAsString() + " " + card.get("bank").getAsString());
    }

    private void refuses(AddBankCardActivity screen, String toast) {
        // The click must end in this toast and keep the screen open.
        click(screen, R.id.btn_next);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void bankCardNeedsLongNumberBankAndProperName() {
        AddBankCardActivity noBank = launch(AddBankCardActivity.class);
        type(noBank, R.id.et_card_id, "62220202001122");
        // A 14-digit number with no bank leaves next off, and so does a bank with 13 digits.
        assertFalse(noBank.findViewById(R.id.btn_next).isEnabled());
        assertFalse(addBankCard("王明", "6222020200112").findViewById(R.id.btn_next).isEnabled());

        AddBankCardActivity shortened = addBankCard("王明", "62220202001122");
        // A number shortened after next was enabled is still checked on click and refused as too
        // short.
        type(shortened, R.id.et_card_id, "622202020011");
        refuses(shortened, "银行卡卡号过短，请核实并重新输入");
        // An empty name and a name of digits are each refused with their own toast, and no card
        // reaches the server.
        refuses(addBankCard("", "62220202001122"), "姓名不能为空");
        refuses(addBankCard("12345", "62220202001122"), "姓名不符合要求，请到“我的”中完善");
        assertFalse(server.db.has("cards"));
    }

    @Test
    public void plainScreensOpenWithTitleAndCloseFromTheLeft() {
        Class<?>[] screens = {DoctorBasicInfoActivity.class, SettingActivity.class, NewMyTeamActivity.class,
                HelpAndFeedBackActivity.class, ServiceActivity.class, MyCloudDetailActivity.class,
                ChangeWithdrawPasswordActivity.class, WithdrawPasswordActivity.class, MyCollectActivity.class,
                PresentCloudActivity.class, VideoPlayerListActivity.class};
        // Titles split on spaces and are paired with the screens by index; each must appear on its
        // own line.
        String titles = "个人资料 设置 我的团队 帮助与反馈 服务设置 我的云店 修改提现密码 提现密码 我的收藏 赠送云币 视频列表";
        for (int i = 0; i < screens.length; i++) {
            // Each screen is launched with no extras and must close from its left title button.
            Activity screen = launch(screens[i].asSubclass(Activity.class));
            assertTrue(visibleText(screen.getWindow().getDecorView()).contains("\n" + titles.split(" ")[i] + "\n"));
            click(screen, R.id.ct_left);
            assertTrue(screen.isFinishing());
        }
    }
}
