/*
 * Adds this app's behaviour on top of the EaseUI chat screen: it reads launch arguments, works out
 * which patient the conversation is about, registers extra input-menu items, and turns the results
 * of the screens those items open into URL, questionnaire or cloud messages sent through
 * HKEaseMobUtil. onCreate must run getLaunchParams first, because chartType, chatWithID and token
 * drive the menus, the senders and the patient lookup. teamPatientPersonID is set synchronously
 * for single chats and by a background thread for group chats, so menu handlers may find it still
 * empty. When the conversation ID starts with "groupsend_", each send is repeated once per member
 * and then once more to the conversation itself. Bubble clicks are routed by message kind to
 * detail screens, some of which first run a server request behind a progress dialog.
 */
package com.hk1949.gdd.im.easemob;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.hk1949.baselib.dataparse.DataParser;
import com.hk1949.baselib.dataparse.DataParserFactory;
import com.hk1949.gdd.R;
import com.hk1949.gdd.activity.WebViewer;
import com.hk1949.gdd.doctor.data.net.DoctorUrl;
import com.hk1949.gdd.factory.ToastFactory;
import com.hk1949.gdd.global.data.net.ServiceHost;
import com.hk1949.gdd.home.dailyarrange.ui.activity.ScheduleRemindActivity;
import com.hk1949.gdd.home.healtheducation.ui.activity.HealthEducationActivity;
import com.hk1949.gdd.home.mysign.business.request.ReportRequester;
import com.hk1949.gdd.home.mysign.business.response.OnGetReportDetailListener;
import com.hk1949.gdd.home.mysign.data.model.DoctorBean;
import com.hk1949.gdd.home.mysign.data.model.HealthFileBean;
import com.hk1949.gdd.home.mysign.ui.activity.CheckReportActivity;
import com.hk1949.gdd.home.mysign.ui.activity.DisplayPaperReportActivity;
import com.hk1949.gdd.home.mysign.ui.activity.HospitalFileReportActivity;
import com.hk1949.gdd.home.mysign.ui.activity.HospitalReportActivity;
import com.hk1949.gdd.home.mysign.ui.activity.PatientDetailInfoActivity2;
import com.hk1949.gdd.home.order.loadingfollowup.data.model.HealthRecordBean;
import com.hk1949.gdd.home.prescription.ui.activity.PrescriptionActivity;
import com.hk1949.gdd.home.question.business.request.QuestionRequester;
import com.hk1949.gdd.home.question.business.response.OnSendQuestionListener;
import com.hk1949.gdd.home.question.data.model.Question;
import com.hk1949.gdd.home.questionnaire.ui.activity.MyQuestionnaireActivity;
import com.hk1949.gdd.home.serviceplan.data.model.FollowUpDetailBean;
import com.hk1949.gdd.home.serviceplan.ui.activity.FollowInviteActivity;
import com.hk1949.gdd.home.serviceplan.ui.activity.NewFollowPlanActivity;
import com.hk1949.gdd.im.IMFactoryProxy;
import com.hk1949.gdd.im.IMUtil;
import com.hk1949.gdd.im.data.model.ChatPerson;
import com.hk1949.gdd.im.data.model.UrlMessage;
import com.hk1949.gdd.im.extend.patientinfo.ui.activity.MsgDoctorInfoActivity;
import com.hk1949.gdd.im.extend.patientinfo.ui.activity.NewPatientBasicInfoActivity;
import com.hk1949.gdd.mine.collect.ui.activity.MyCollectActivity;
import com.hk1949.gdd.mine.collect.ui.activity.VideoPlayerListActivity;
import com.hk1949.gdd.mine.money.ui.activity.PresentCloudActivity;
import com.hk1949.gdd.model.Person;
import com.hk1949.gdd.module.message.bean.UrlSendBean;
import com.hk1949.gdd.utils.ClipUtil;
import com.hk1949.gdd.utils.Logger;
import com.hk1949.gdd.utils.StringUtil;
import com.hk1949.gdd.widget.BaseLoadingProgressDialog;
import com.hk1949.request.JsonRequestProxy;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCursorResult;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.widget.EaseChatExtendMenu;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseVoiceRecorderView;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义传递参数，获取一些用户资料
 */
public class HKEaseMobChatFragment extends EaseChatFragment {
    /**
     * Request codes for startActivityForResult; onActivityResult picks its branch by comparing
     * against these, so each value must stay distinct from the others.
     */
    private static final int FUWUJIHUA = 99;
    private static final int ZHILIAOCHULI = 77;
    private static final int WENZHENWENJUAN = 88;
    private static final int JIANKANGXUANJIAO = 1010;

    private static final int SHOUCANG = 1111;
    private static final int CAIYUN = 1212;
    private static final int CHANGYONGCHUFANG = 1313;
    private static final int RICHENGTIXING = 1414;
    private static final int QUICK_RESPONSE = 66;

    /**
     * Item IDs given to registerExtendMenuItem; each menu method's click listener switches on its
     * own ID and ignores any other.
     */
    private static final int ITEM_FUWUJIHUA = 9;
    private static final int ITEM_ZHILIAOCHULI = 7;
    private static final int ITEM_WENZHENWENJUAN = 8;
    private static final int ITEM_JIANKANGXUANJIAO = 10;
    private static final int ITEM_SHOUCANG = 11;
    private static final int ITEM_CAIYUN = 12;
    private static final int ITEM_CHANGYONGCHUFANG = 13;
    private static final int ITEM_RICHENGTIXING = 14;

    /**
     * Call and quick-reply item IDs, kept apart from the values above so that no two registered
     * items share an ID.
     */
    private static final int ITEM_AUDIO = 4;
    private static final int ITEM_VIDEO = 5;
    private static final int ITEM_QUICK_RESPONSE = 6;

    /**
     * Deserialized from the "key_chat_with_person" argument; used by the audio, video and cloud
     * items to describe the other party.
     */
    private ChatPerson chatPerson;
    /**
     * Also decides which extend items are registered and whether onCreate starts the background
     * group-member lookup; any other value, such as 0 when the argument is missing, gets neither.
     */
    private int chartType;//1单聊，2群聊
    /**
     * JSON list of Person records; when it is non-empty, questionnaire, education and follow-plan
     * results are sent in group-send mode and typed text is sent to each listed person.
     */
    public String groupSendMember;//群发成员
    /**
     * Stays null until a "person_" ID is found; the follow-plan and schedule items check it before
     * parseInt, while the questionnaire and education items pass it through as it is.
     */
    private volatile String teamPatientPersonID;//聊天对象中患者的ID，群聊时由后台线程写入
    /**
     * Source of the avatar and nickname attributes that setUpView stamps on every outgoing
     * message.
     */
    private ChatPerson localPerson;
    private JsonRequestProxy rq_doctor;
    /**
     * Session token from the launch arguments; every send, report query, questionnaire request and
     * doctor lookup passes it on.
     */
    private String token;
    /**
     * IM ID of the conversation; its prefix ("person_", "client01", "groupsend_") selects the menu
     * set and the patient-ID derivation.
     */
    private String chatWithID;

    /**
     * Set in onCreate and cleared in onDestroy; getInstance hands it to every HKEaseMobUtil send
     * call as the sending fragment, so after onDestroy those calls receive null.
     */
    private static HKEaseMobChatFragment instance;
    private DataParser mDataParser = DataParserFactory.getDataParser();

    /**
     * At most one loading dialog is live at a time, because createNewProgressDialog dismisses and
     * drops any earlier one before building a new one.
     */
    private BaseLoadingProgressDialog mProressDialog;
    private ReportRequester reportRequester = new ReportRequester();
    private QuestionRequester questionPatientRequester = new QuestionRequester();
    /**
     * Optional content handed in at launch; onActivityCreated forwards it as soon as the view is
     * ready.
     */
    private UrlSendBean urlSend;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned before anything else so that send calls made later through getInstance find
        // this fragment.
        instance = this;
        // Must come before the chartType test below, which reads fields this call fills from the
        // arguments.
        getLaunchParams();

        if (chartType == 2) {//如果群聊类型为团队
            // The Hyphenate group-manager calls used here are synchronous server calls that throw
            // HyphenateException, so they run on their own thread; the result reaches the UI only
            // through the volatile field.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<String> memberList = new ArrayList<>();
                    EMCursorResult<String> result = null;

                    EMGroupManager groupManager = EMClient.getInstance().groupManager();
                    try {
                        // Refreshes the joined-group list first; if it fails the error is only
                        // printed and member fetching still goes ahead.
                        groupManager.getJoinedGroupsFromServer();
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }

                    try {
                        do {
                            // Pages through members 20 at a time, passing "" as the first cursor
                            // and the previous page's cursor after that. The loop stops on an
                            // empty cursor or a short page: with 45 members the pages hold 20, 20
                            // and 5, and the page of 5 ends it. If a call throws partway, the
                            // members already gathered are still scanned below.
                            result = EMClient.getInstance().groupManager().fetchGroupMembers(chatWithID, result != null ? result.getCursor() : "", 20);
                            memberList.addAll(result.getData());
                        } while (!TextUtils.isEmpty(result.getCursor()) && result.getData().size() == 20);
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }


                    // Every "person_" member overwrites the field, so the last one in fetch order
                    // wins; "person_123" becomes "123". With no such member the field stays null.
                    for (String s : memberList) {
                        if (s != null && s.startsWith("person_")) {
                            Log.e("WR", "memberList.ID:" + s);
                            teamPatientPersonID = s.replace("person_", "");
                        }
                    }
                }
            }).start();
        } else if (chartType == 1 && chatWithID.startsWith("person_")) {
            // Single chats get the ID without any network call, e.g. "person_42" gives "42"; other
            // single-chat IDs such as "client01…" or "groupsend_…" leave it null. chatWithID must
            // be non-null here.
            teamPatientPersonID = chatWithID.replace("person_", "");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Launch-time forwarding of urlSend. fromType 1 sends it straight away as a type-7 group
        // send. Any other fromType is sent only when group-send members exist: the questionnaire
        // is first registered on the server for all of them, and the type-6 message goes out only
        // on success. In every other case nothing is sent.
        super.onActivityCreated(savedInstanceState);

        if (urlSend != null) {
            int fromType = urlSend.getFromType();

            // The extras use the same "title", "URL" and "content" keys that receiveAndSend reads;
            // the intent is final so the success callback below can reuse it.
            final Intent data = new Intent();
            data.putExtra("ID", urlSend.getID());
            data.putExtra("title", urlSend.getTitle());
            data.putExtra("URL", urlSend.getURL());
            data.putExtra("content", urlSend.getContent());

            if (fromType == 1) {
                receiveAndSend(data, 7, true);
            } else if (!StringUtil.isNull(groupSendMember)) {
                List<Person> groupSendMemberList = mDataParser.parseList(groupSendMember, Person.class);
                if (groupSendMemberList.size() > 0) {
                    // Flattens the members into the person-ID array the request expects; members
                    // with IDs 12 and 34 give [12, 34].
                    int[] personIDArr = new int[groupSendMemberList.size()];
                    for (int i = 0; i < groupSendMemberList.size(); i++) {
                        personIDArr[i] = groupSendMemberList.get(i).getPersonIdNo();
                    }
                    questionPatientRequester.sendQuestionToPatient(
                            urlSend.getID(),
                            personIDArr,
                            token,
                            new OnSendQuestionListener() {
                                @Override
                                public void onSendQuestionSuccess(Question question) {
                                    receiveAndSend(data, 6, true);
                                }

                                @Override
                                public void onSendQuestionFail(Exception exception) {
                                    // On failure only a toast appears and no chat message is sent,
                                    // so the chat never announces a questionnaire the server did
                                    // not accept.
                                    Toast.makeText(getActivity(), "问卷发送失败，请重试", Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // While this chat is in front the global message listener is detached; onPause attaches it
        // again, and the two calls must stay paired.
        EMClient.getInstance().chatManager().removeMessageListener(IMEaseMobImpl.getInstance(getActivity()).getGlobalMessageListener());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    protected void initView() {
        super.initView();

        // The copy dialog is built here, so it exists before any long-click in setUpView's
        // listener can call show().
        initMenuDialog();
        hideTitleBar();
    }

    /**
     * 这些启动参数需要从Activity传给fragment
     */
    private void getLaunchParams() {
        // getArguments must be non-null, or the first read below throws; every launch parameter
        // comes from this one bundle.
        Bundle launchParams = getArguments();
        chatPerson = (ChatPerson) launchParams.getSerializable("key_chat_with_person");
        chatWithID = (String) launchParams.getSerializable("userId");
        localPerson = IMUtil.getLocalPersonInfo();
        // getInt returns 0 when the key is missing, which matches neither 1 nor 2 in the later
        // checks.
        chartType = launchParams.getInt("chatType");

        groupSendMember = launchParams.getString("key_group_send_member");

        token = launchParams.getString("token");
        // Hands the token to the base fragment as well; the field copy is what this class's own
        // requests and sends use.
        initToken(token);

        urlSend = (UrlSendBean) launchParams.getSerializable("urlSend");

        Logger.e("gjj fragment OO_OO", " chartType value:" + chartType);
    }

    /**
     * 这里编写界面与逻辑，可通过Fragment的元素id直接访问元素，
     * 不需要再单独setContenView
     */
    @Override
    protected void setUpView() {
        super.setUpView();

        // set click listener
        setChatFragmentListener(new EaseChatFragmentHelper() {

            @Override
            public void onSetMessageAttributes(EMMessage message) {
                // Runs for every outgoing message, so receivers can show the sender's avatar and
                // nickname without looking up the profile.
                message.setAttribute("avatar", localPerson.getAvatar());
                message.setAttribute("nickname", localPerson.getNickname());
            }

            @Override
            public void onEnterToChatDetails() {

            }

            @Override
            public void onAvatarClick(String username) {

            }

            @Override
            public void onAvatarLongClick(String username) {

            }

            @Override
            public boolean onMessageBubbleClick(EMMessage message) {
                // Tests the kinds in a fixed order and the first match wins; URL, questionnaire
                // and health messages share the generic web-view opener. Returning true marks the
                // click as handled here, and any other kind returns false to the base fragment.
                boolean handle = false;
                if (HKEaseMobUtil.isUrlMessage(message) ||
                        HKEaseMobUtil.isQuestonMessage(message) ||
                        HKEaseMobUtil.isHealthMessage(message)) {
                    clickUrl(HKEaseMobUtil.getUrlMessage(message));
                    handle = true;
                } else if (HKEaseMobUtil.isPlanMessage(message)) {
                    clickPlan(HKEaseMobUtil.getUrlMessage(message));
                    handle = true;
                } else if (HKEaseMobUtil.isInfoMessage(message)) {
                    clickInfo(HKEaseMobUtil.getUrlMessage(message));
                    handle = true;
                } else if (HKEaseMobUtil.isReportMessage(message)) {
                    clickReport(HKEaseMobUtil.getUrlMessage(message));
                    handle = true;
                } else if (HKEaseMobUtil.isMonitorMessage(message)) {
                    clickMonitor(HKEaseMobUtil.getUrlMessage(message));
                    handle = true;
                } else if (HKEaseMobUtil.isDrugMessage(message)) {
                    clickDrug(HKEaseMobUtil.getUrlMessage(message));
                    handle = true;
                } else if (HKEaseMobUtil.isFavoriteMessage(message)) {
                    clickFavorite(HKEaseMobUtil.getUrlMessage(message));
                    handle = true;
                }
                return handle;
            }

            @Override
            public void onMessageBubbleLongClick(EMMessage message) {
                // Stores the message for copyText, because the dialog's click callback has no
                // other way to reach it; only text messages open the dialog.
                currentOperateMessage = message;
                if (currentOperateMessage.getType() == EMMessage.Type.TXT) {
                    menuDialog.show();
                }
            }

            @Override
            public boolean onExtendMenuItemClick(int itemId, View view) {
                return false;
            }

            @Override
            public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
                return null;
            }
        });

        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                // Group-send fan-out: "groupsend_team_g1_g2" is stripped and split into g1 and g2,
                // and each gets its own message with chat type 2 and flag true. A plain
                // "groupsend_" conversation uses the parsed groupSendMember list instead and sends
                // to "person_<id>" for each entry with the current chartType. In both cases one
                // more copy, with flag false, goes to the group-send conversation itself.
                if (toChatUsername.startsWith("groupsend_")) {
                    if (toChatUsername.startsWith("groupsend_team_")) {//团队群发
                        String[] memArr = toChatUsername.replace("groupsend_team_", "").split("_");
                        for (String str : memArr) {
                            HKEaseMobUtil.sendHKTextMessage(getInstance(), str, 2, true, content, token);
                        }
                    } else {//常规群发
                        // Depends on groupSendMember being set whenever the conversation ID has
                        // the plain "groupsend_" prefix; this path does not read IDs from the
                        // conversation name.
                        List<Person> groupSendMemberList = mDataParser.parseList(groupSendMember, Person.class);
                        for (Person person : groupSendMemberList) {
                            String toChatUserID = "person_" + person.getPersonIdNo();
                            HKEaseMobUtil.sendHKTextMessage(getInstance(), toChatUserID, chartType, true, content, token);
                        }
                    }

                    HKEaseMobUtil.sendHKTextMessage(getInstance(), toChatUsername, chartType, false, content, token);
                } else {
                    // Ordinary conversations send once, to the current conversation.
                    HKEaseMobUtil.sendHKTextMessage(getInstance(), toChatUsername, chartType, false, content, token);
                }
            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                // Recording is delegated to the recorder view and only the finished file is
                // routed. Team members are sent through the five-argument overload with a trailing
                // true, regular members through the four-argument one, and the final copy goes to
                // the current conversation with flag false.
                return voiceRecorderView.onPressToSpeakBtnTouch(v, event, new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {

                    @Override
                    public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                        if (toChatUsername.startsWith("groupsend_")) {
                            if (toChatUsername.startsWith("groupsend_team_")) {//团队群发
                                String[] memArr = toChatUsername.replace("groupsend_team_", "").split("_");
                                for (String str : memArr) {
                                    sendVoiceMessage(voiceFilePath, voiceTimeLength, true, str, true);
                                }
                            } else {//常规群发
                                List<Person> groupSendMemberList = mDataParser.parseList(groupSendMember, Person.class);
                                for (Person person : groupSendMemberList) {
                                    String toChatUserID = "person_" + person.getPersonIdNo();
                                    sendVoiceMessage(voiceFilePath, voiceTimeLength, true, toChatUserID);
                                }
                            }
                            sendVoiceMessage(voiceFilePath, voiceTimeLength, false);
                        } else {
                            sendVoiceMessage(voiceFilePath, voiceTimeLength, false);
                        }

                    }
                });
            }

            @Override
            public void onBigExpressionClicked(EaseEmojicon emojicon) {
                // Same routing as typed text and voice, keyed by the emoji's name and identity
                // code: one copy per team or listed member, then one to the current conversation.
                if (toChatUsername.startsWith("groupsend_")) {
                    if (toChatUsername.startsWith("groupsend_team_")) {//团队群发
                        String[] memArr = toChatUsername.replace("groupsend_team_", "").split("_");
                        for (String str : memArr) {
                            sendBigExpressionMessage(emojicon.getName(), emojicon.getIdentityCode(), true, str, true);
                        }
                    } else {//常规群发
                        List<Person> groupSendMemberList = mDataParser.parseList(groupSendMember, Person.class);
                        for (Person person : groupSendMemberList) {
                            String toChatUserID = "person_" + person.getPersonIdNo();
                            sendBigExpressionMessage(emojicon.getName(), emojicon.getIdentityCode(), true, toChatUserID);
                        }
                    }

                    sendBigExpressionMessage(emojicon.getName(), emojicon.getIdentityCode(), false);
                } else {
                    sendBigExpressionMessage(emojicon.getName(), emojicon.getIdentityCode(), false);
                }
            }
        });
    }

    /**
     * 查看患者基本信息
     *
     * @param result
     */
    private void clickInfo(UrlMessage result) {
        // The message content is passed on as the patient ID string, with a flag telling the info
        // screen it was opened from chat.
        Intent intent = new Intent(getActivity(), NewPatientBasicInfoActivity.class);
        intent.putExtra("key_is_from_message", true);
        intent.putExtra("key_patient_id", result.getContent());
        startActivity(intent);
    }

    /**
     * 查看检测报告详情
     *
     * @param result
     */
    private void clickReport(UrlMessage result) {
        // The content must be a decimal visit ID; anything else makes Integer.parseInt throw
        // NumberFormatException before any request starts.
        String content = result.getContent();
        int visitId = Integer.parseInt(content);
        requestReportDetail(visitId);
    }

    /**
     * 查看监测数据
     * 当点击无效时，要看一下json解析后的实体是不是获取到了personID值
     *
     * @param result
     */
    private void clickMonitor(UrlMessage result) {
        Intent intent = new Intent(getActivity(), PatientDetailInfoActivity2.class);
        // Same numeric rule as reports: the content is parsed as the person ID to show.
        intent.putExtra("key_person_id", Integer.parseInt(result.getContent()));
        intent.putExtra("key_from_message", true);
        startActivity(intent);
    }

    /**
     * 药品说明书  待确定功能
     *
     * @param result
     */
    private void clickDrug(UrlMessage result) {
        Intent intent = new Intent(getActivity(), WebViewer.class);
        intent.putExtra("title", result.getTitle());
        // 令牌只带给本应用自己的网页，其他网址不带令牌
        String url = result.getTargetURL();
        // The token is appended only when the target starts with the resource host followed by
        // "/". With host H and token T, "H/doc?id=5" becomes "H/doc?id=5&token=T", while a URL on
        // any other host, or null, is passed unchanged.
        intent.putExtra("URL", url != null && url.startsWith(ServiceHost.getResHostAddress() + "/") ? url + "&token=" + token : url);
        startActivity(intent);
    }

    /**
     * 进入随访计划详情
     *
     * @param result
     */
    private void clickPlan(UrlMessage result) {
        // Builds the plan bean from the message alone, title as plan name and content as follow-up
        // ID, and opens it read-only as a message-launched view; no plan data is fetched here.
        Intent intent = new Intent(getActivity(), NewFollowPlanActivity.class);
        FollowUpDetailBean followUpDetailBean = new FollowUpDetailBean();
        followUpDetailBean.setPlanName(result.getTitle());
        followUpDetailBean.setFollowupId(result.getContent());
        intent.putExtra("key_service_plan", followUpDetailBean);
        intent.putExtra("key_from_my_or_sys", 1);
        intent.putExtra("key_from_message", true);
        intent.putExtra("key_only_read", true);
        startActivity(intent);
    }

    /**
     * 收藏消息：内容为空时按网页打开标题和targetUrl；
     * 否则按targetUrl区分收藏类型，1为医生，3为视频
     *
     * @param result
     */
    private void clickFavorite(UrlMessage result) {

        String category = result.getContent();
        // An empty content falls back to a plain web page built from the message's title and
        // target URL.
        if (StringUtil.isNull(category)) {
            Intent intent = new Intent(getActivity(), WebViewer.class);
            intent.putExtra("title", result.getTitle());
            intent.putExtra("URL", result.getTargetURL());
            startActivity(intent);
            return;
        }
        String url = result.getTargetURL();
        // A target of "1" fetches the doctor before showing anything, "3" opens the video list
        // right away, and any other target does nothing.
        if (url.equals("1")) {
            rqDoctor(category);
        } else if (url.equals("3")) {
            Intent intent = new Intent(getActivity(), VideoPlayerListActivity.class);

            // The content is parsed as the video content ID; non-numeric content throws
            // NumberFormatException.
            intent.putExtra("ContentIdNo", Integer.parseInt(category));
            startActivity(intent);
        }
    }

    private void rqDoctor(String doctorId) {
        // The dialog is shown before the request is built; onResponseError and onResult both hide
        // it, while onResponseSuccess and onResponseLocal leave it alone.
        showProgressDialog("请稍等");
        rq_doctor = new JsonRequestProxy(getActivity(), DoctorUrl.getDoctorById(token, doctorId));
        rq_doctor.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String requestParams) {

            }

            @Override
            public void onResponseError(String error) {
                hideProgressDialog();
                ToastFactory.showToast(getActivity(), error);
            }

            @Override
            public void onResponseLocal(String json) {

            }

            @Override
            public void onResult(String jsonResult) {
                hideProgressDialog();
                // Only a "result" value of "success" opens the doctor screen, with the "data"
                // object parsed as DoctorBean; any other result just closes the dialog and shows
                // nothing.
                if ("success".equals(mDataParser.getValue(jsonResult, "result", String.class))) {
                    DoctorBean doctorBean = mDataParser.getValue(jsonResult, "data", DoctorBean.class);
                    Intent intent = new Intent(getActivity(), MsgDoctorInfoActivity.class);
                    intent.putExtra("bean", doctorBean);
                    startActivity(intent);
                }
            }
        });

        // The request is posted only after the listener is attached, so no response can arrive
        // before there is a listener to take it.
        rq_doctor.post();
    }

    /**
     * 公共点击响应
     *
     * @param result
     */
    private void clickUrl(UrlMessage result) {
        // Shared opener for URL, questionnaire and health messages: it shows the target URL in the
        // in-app web viewer under the message title.
        Intent intent = new Intent(getActivity(), WebViewer.class);
        intent.putExtra("title", result.getTitle());
        intent.putExtra("URL", result.getTargetURL());
        startActivity(intent);
    }

    @Override
    protected void registerExtendMenuItem() {
        // Base items are registered first. Single chats with a "client01…" ID get quick reply
        // only. Other single chats get quick reply, questionnaire, education and prescription,
        // plus audio, video and schedule unless the ID starts with "groupsend_", plus follow plan
        // when it starts with "person_". So "person_88" gets all eight, while "groupsend_12_34"
        // gets four. Group chats get six items, none of them calls.
        super.registerExtendMenuItem();

        if (chartType == 1) {
            if (chatWithID.startsWith("client01")) {//客服服务
                menuHuifu();
            } else {
                if (!chatWithID.startsWith("groupsend_")) {
                    menuAudio();
                    menuVideo();
                }

                menuHuifu();
                menuWenzhenwenjuan();
                if (chatWithID.startsWith("person_")) {
                    menuFuWuJiHua();
                }
                menuJianKangXuanJiao();
                menuChangYongChuFang();

                if (!chatWithID.startsWith("groupsend_")) {
                    menuRiChengTiXing();
                }
            }
        } else if (chartType == 2) {
            menuHuifu();
            menuWenzhenwenjuan();
            menuFuWuJiHua();
            menuJianKangXuanJiao();
            menuChangYongChuFang();
            menuRiChengTiXing();
        }
    }

    private void menuAudio() {
        inputMenu.registerExtendMenuItem("音频通话", R.drawable.msg_yuyin, ITEM_AUDIO, new EaseChatExtendMenu.EaseChatExtendMenuItemClickListener() {
            @Override
            public void onClick(int itemId, View view) {
                switch (itemId) {
                    case ITEM_AUDIO:
                        if (chartType == 1) {
                            // In a single chat the conversation ID is already the callee's IM ID;
                            // otherwise the person ID in chatPerson is converted into an IM ID
                            // first.
                            IMEaseMobImpl.getInstance(getActivity()).startAudioSingleChat(toChatUsername, chatPerson);
                        } else {
                            IMEaseMobImpl.getInstance(getActivity()).startAudioSingleChat(IMFactoryProxy.getInstance().getIDConvertor().hkToIMofPerson(chatPerson.getPersonId()), chatPerson);
                        }
                        break;
                }
            }
        });
    }

    private void menuVideo() {
        inputMenu.registerExtendMenuItem("视频通话", R.drawable.msg_shipin, ITEM_VIDEO, new EaseChatExtendMenu.EaseChatExtendMenuItemClickListener() {
            @Override
            public void onClick(int itemId, View view) {
                switch (itemId) {
                    case ITEM_VIDEO:
                        if (chartType == 1) {
                            // Same callee choice as the audio item, but starting a video call.
                            IMEaseMobImpl.getInstance(getActivity()).startVideoSingleChat(toChatUsername, chatPerson);
                        } else {
                            IMEaseMobImpl.getInstance(getActivity()).startVideoSingleChat(IMFactoryProxy.getInstance().getIDConvertor().hkToIMofPerson(chatPerson.getPersonId()), chatPerson);
                        }
                        break;
                }
            }
        });
    }

    private void menuHuifu() {
        // Opens the quick-reply picker with CURRENT_ACTIVITY 1; the picked text comes back as
        // "message" under QUICK_RESPONSE.
        inputMenu.registerExtendMenuItem("快速回复", R.drawable.msg_kuaisuhuifu, ITEM_QUICK_RESPONSE, new EaseChatExtendMenu.EaseChatExtendMenuItemClickListener() {
            @Override
            public void onClick(int itemId, View view) {
                switch (itemId) {
                    case ITEM_QUICK_RESPONSE:
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), QuickResponseActivity.class);
                        intent.putExtra("CURRENT_ACTIVITY", 1);
                        startActivityForResult(intent, QUICK_RESPONSE);
                        break;
                }
            }
        });
    }

    private void menuWenzhenwenjuan() {
        inputMenu.registerExtendMenuItem("问诊问卷", R.drawable.msg_wenzhenwenjuan, ITEM_WENZHENWENJUAN, new EaseChatExtendMenu.EaseChatExtendMenuItemClickListener() {
            @Override
            public void onClick(int itemId, View view) {
                switch (itemId) {
                    case ITEM_WENZHENWENJUAN:
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), MyQuestionnaireActivity.class);
                        // Passes the patient ID as it stands; in a group chat whose member lookup
                        // has not finished yet this is null.
                        intent.putExtra("personId", teamPatientPersonID);
                        intent.putExtra("key_is_from_message", true);

                        startActivityForResult(intent, WENZHENWENJUAN);
                        break;
                }
            }
        });
    }

    private void menuFuWuJiHua() {
        inputMenu.registerExtendMenuItem("随访计划", R.drawable.msg_fuwujihua, ITEM_FUWUJIHUA, new EaseChatExtendMenu.EaseChatExtendMenuItemClickListener() {
            @Override
            public void onClick(int itemId, View view) {
                switch (itemId) {
                    case ITEM_FUWUJIHUA:
                        Intent intent = new Intent();
                        // Unlike the questionnaire item, the patient ID is checked before
                        // Integer.parseInt, so it must hold only digits whenever it is set.
                        intent.setClass(getActivity(), FollowInviteActivity.class);
                        if (!StringUtil.isNull(teamPatientPersonID)) {//群成员尚未取到患者时不带患者ID
                            intent.putExtra("key_patient_id", Integer.parseInt(teamPatientPersonID));
                        }
                        intent.putExtra("key_from_message", true);
                        startActivityForResult(intent, FUWUJIHUA);
                        break;
                }
            }
        });
    }

    private void menuJianKangXuanJiao() {
        inputMenu.registerExtendMenuItem("健康宣教", R.drawable.msg_jiankangxuanjiao, ITEM_JIANKANGXUANJIAO, new EaseChatExtendMenu.EaseChatExtendMenuItemClickListener() {
            @Override
            public void onClick(int itemId, View view) {
                switch (itemId) {
                    case ITEM_JIANKANGXUANJIAO:
                        Intent intent = new Intent();
                        // The chosen material comes back under JIANKANGXUANJIAO with title, URL
                        // and content extras for receiveAndSend.
                        intent.setClass(getActivity(), HealthEducationActivity.class);
                        intent.putExtra("personId", teamPatientPersonID);
                        intent.putExtra("key_is_from_message", true);
                        startActivityForResult(intent, JIANKANGXUANJIAO);
                        break;
                }
            }
        });
    }

    private void menuShouCang() {
        inputMenu.registerExtendMenuItem("收藏", R.drawable.msg_shoucang, ITEM_SHOUCANG, new EaseChatExtendMenu.EaseChatExtendMenuItemClickListener() {
            @Override
            public void onClick(int itemId, View view) {
                switch (itemId) {
                    case ITEM_SHOUCANG:
                        Intent intent = new Intent();
                        // Opens the collection list in message mode; the chosen item returns under
                        // SHOUCANG and is sent as a type-8 message.
                        intent.setClass(getActivity(), MyCollectActivity.class);
                        intent.putExtra("key_is_form_message", true);
                        startActivityForResult(intent, SHOUCANG);
                        break;
                }
            }
        });
    }

    private void menuCaiYun() {
        inputMenu.registerExtendMenuItem("彩云", R.drawable.msg_caiyun, ITEM_CAIYUN, new EaseChatExtendMenu.EaseChatExtendMenuItemClickListener() {
            @Override
            public void onClick(int itemId, View view) {
                switch (itemId) {
                    case ITEM_CAIYUN:
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), PresentCloudActivity.class);
                        Bundle bundle = new Bundle();
                        // The chat person goes in as a serializable extra in a bundle and the
                        // conversation ID as a string; the result carries "content" and
                        // "cloudNum".
                        bundle.putSerializable("chatPerson", chatPerson);
                        intent.putExtras(bundle);
                        intent.putExtra("chatWithID", chatWithID);
                        startActivityForResult(intent, CAIYUN);
                        break;
                }
            }
        });
    }

    private void menuChangYongChuFang() {
        inputMenu.registerExtendMenuItem("常用处方", R.drawable.msg_changyongchufang, ITEM_CHANGYONGCHUFANG, new EaseChatExtendMenu.EaseChatExtendMenuItemClickListener() {
            @Override
            public void onClick(int itemId, View view) {
                switch (itemId) {
                    case ITEM_CHANGYONGCHUFANG:
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), PrescriptionActivity.class);
                        // Opens prescriptions in send mode; like quick reply, the result's
                        // "message" extra is put into the input box.
                        intent.putExtra("isSend", true);
                        startActivityForResult(intent, CHANGYONGCHUFANG);
                        break;
                }
            }
        });
    }

    private void menuRiChengTiXing() {
        inputMenu.registerExtendMenuItem("日程提醒", R.drawable.msg_richengtixing, ITEM_RICHENGTIXING, new EaseChatExtendMenu.EaseChatExtendMenuItemClickListener() {
            @Override
            public void onClick(int itemId, View view) {
                switch (itemId) {
                    case ITEM_RICHENGTIXING:
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), ScheduleRemindActivity.class);
                        // Non-digit content in a set ID would make Integer.parseInt throw here.
                        if (!StringUtil.isNull(teamPatientPersonID)) {//聊天对象不是患者时不带患者ID
                            intent.putExtra("key_person_id", Integer.parseInt(teamPatientPersonID));
                        }
                        intent.putExtra("key_from_msg", true);
                        startActivityForResult(intent, RICHENGTIXING);
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, and each of them expects data to be non-null.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == QUICK_RESPONSE || requestCode == CHANGYONGCHUFANG) {
                // Quick reply and prescription only fill the input box; nothing is sent until the
                // user presses send.
                EditText et_sendmessage = (EditText) inputMenu.getPrimaryMenu().findViewById(R.id.et_sendmessage);
                String message = data.getStringExtra("message");
                et_sendmessage.setText(message);
            } else if (requestCode == JIANKANGXUANJIAO) {
                // Education material is type 7: group-sent when group-send members exist,
                // otherwise sent once to the current conversation.
                if (!StringUtil.isNull(groupSendMember)) {
                    receiveAndSend(data, 7, true);
                } else {
                    receiveAndSend(data, 7);
                }
            } else if (requestCode == WENZHENWENJUAN) {
                // The questionnaire branch runs its two requests independently, so when both
                // group-send members and a patient ID are set, two server requests and two rounds
                // of messages result. Each type-6 message is sent only after its own request
                // succeeds.
                if (!StringUtil.isNull(groupSendMember)) {//群发功能开启状态
                    List<Person> groupSendMemberList = mDataParser.parseList(groupSendMember, Person.class);
                    if (groupSendMemberList.size() > 0) {
                        int[] personIDArr = new int[groupSendMemberList.size()];
                        for (int i = 0; i < groupSendMemberList.size(); i++) {
                            personIDArr[i] = groupSendMemberList.get(i).getPersonIdNo();
                        }
                        questionPatientRequester.sendQuestionToPatient(
                                data.getStringExtra("ID"),
                                personIDArr,
                                token,
                                new OnSendQuestionListener() {
                                    @Override
                                    public void onSendQuestionSuccess(Question question) {
                                        receiveAndSend(data, 6, true);
                                    }

                                    @Override
                                    public void onSendQuestionFail(Exception exception) {
                                        Toast.makeText(getActivity(), "问卷发送失败，请重试", Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                }
                if (!StringUtil.isNull(teamPatientPersonID)) {//常规发送
                    // A single patient is sent as a one-element array, e.g. "42" gives [42].
                    int[] personIDArr = {Integer.parseInt(teamPatientPersonID)};
                    questionPatientRequester.sendQuestionToPatient(
                            data.getStringExtra("ID"),
                            personIDArr,
                            token,
                            new OnSendQuestionListener() {
                                @Override
                                public void onSendQuestionSuccess(Question question) {
                                    receiveAndSend(data, 6);
                                }

                                @Override
                                public void onSendQuestionFail(Exception exception) {
                                    Toast.makeText(getActivity(), "问卷发送失败，请重试", Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            } else if (requestCode == FUWUJIHUA) {
                // Follow plans are type 9 and follow the same group-send test as education.
                if (!StringUtil.isNull(groupSendMember)) {
                    receiveAndSend(data, 9, true);
                } else {
                    receiveAndSend(data, 9);
                }
            } else if (requestCode == SHOUCANG) {
                // Collected items are always sent as a single type-8 message, whatever the
                // group-send state.
                receiveAndSend(data, 8);
            } else if (requestCode == CAIYUN) {
                // An empty title falls back to a fixed thanks text; cloudNum defaults to 0 and is
                // sent as its double text, so 5 becomes "5.0".
                String title = data.getStringExtra("content");
                double cloudNum = data.getDoubleExtra("cloudNum", 0);
                if (StringUtil.isNull(title)) {
                    title = "感谢您的付出";
                }
                sendCloudMessage(toChatUsername, title, cloudNum + "");
            }
        }
    }

    /**
     * Sends once to the current conversation, marking it as a group message when chatType, a field
     * this class does not declare, is 2. The "title", "URL" and "content" extras are read straight
     * from the result intent.
     */
    private void receiveAndSend(Intent data, int type) {
        String title = data.getStringExtra("title");
        String URL = data.getStringExtra("URL");
        String content = data.getStringExtra("content");
        Log.e("WR title", title);
        Log.e("WR content", content);
        Log.e("WR URL", URL);

        sendUrlMessage(toChatUsername, type, URL, title, content, false, chatType == 2);
    }

    /**
     * With isGroupSend, the member IDs come from the conversation ID itself. "groupsend_team_a_b"
     * sends to a and b as group messages; "groupsend_12_34" sends to "person_12" and "person_34"
     * as single messages. Both pass isDelete true, and then one copy with isDelete false goes to
     * the group-send conversation.
     */
    private void receiveAndSend(Intent data, int type, boolean isGroupSend) {
        String title = data.getStringExtra("title");
        String URL = data.getStringExtra("URL");
        String content = data.getStringExtra("content");
        Log.e("WR title", title);
        Log.e("WR content", content);
        Log.e("WR URL", URL);

        if (isGroupSend) {//群发情况下，迭代循环循环ID

            if (toChatUsername.startsWith("groupsend_team_")) {//健康团队群发
                String member = toChatUsername.replace("groupsend_team_", "");
                String[] memArr = member.split("_");
                for (String str : memArr) {
                    sendUrlMessage(str, type, URL, title, content, true, true);
                }
            } else {//常规用户群发
                String member = toChatUsername.replace("groupsend_", "");
                String[] memArr = member.split("_");
                for (String str : memArr) {
                    sendUrlMessage("person_" + str, type, URL, title, content, true, false);
                }
            }
            //群发列表或群发项最后统一发一条UrlMessage
            sendUrlMessage(toChatUsername, type, URL, title, content, false, false);
        } else {
            // Without group send this behaves exactly like the two-argument overload.
            sendUrlMessage(toChatUsername, type, URL, title, content, false, chatType == 2);
        }
    }

    /**
     * The parameter shadows the inherited toChatUsername, so each fan-out target is addressed on
     * its own; the fields are wrapped in a UrlMessage and all sending is left to HKEaseMobUtil.
     */
    private void sendUrlMessage(String toChatUsername, int txtType, String url, String title, String content, boolean isDelete, boolean isGroup) {
        UrlMessage message = new UrlMessage();
        message.setTargetURL(url);
        message.setTitle(title);
        message.setContent(content);

        HKEaseMobUtil.sendHKUrlMessage(getInstance(), txtType, isDelete, toChatUsername, message, isGroup, token);
    }

    /**
     * Cloud messages carry only a title and the amount, with no URL or content, and are always
     * sent to the single ID given.
     */
    private void sendCloudMessage(String toChatUsername, String title, String cloudNum) {
        UrlMessage message = new UrlMessage();
        message.setTitle(title);
        message.setCloudNum(cloudNum);
        HKEaseMobUtil.sendHKCloudMessage(getInstance(), toChatUsername, message, token);
    }

    /**
     * Returns the fragment last created, or null after it is destroyed; the input-menu callbacks
     * pass it back into the send helpers.
     */
    public static HKEaseMobChatFragment getInstance() {
        return instance;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reattaches the global listener that onResume removed, so messages keep being handled
        // while this chat is not in front.
        EMClient.getInstance().chatManager().addMessageListener(IMEaseMobImpl.getInstance(getActivity()).getGlobalMessageListener());
    }

    /**
     * The long-click dialog and the message it applies to; setUpView's listener sets the message
     * before the dialog is shown.
     */
    private AlertDialog menuDialog;
    private EMMessage currentOperateMessage;

    private void initMenuDialog() {
        // A single "复制" entry at index 0 runs copyText; any other index is ignored.
        menuDialog = new AlertDialog.Builder(getActivity())
                .setItems(new String[]{"复制"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                copyText();
                                break;
                            default:
                                break;
                        }
                    }
                }).create();
    }

    private void copyText() {
        // Only text messages whose HK message type is 0 are copied; URL-style custom messages are
        // skipped.
        if (currentOperateMessage.getType() == EMMessage.Type.TXT &&
                HKEaseMobUtil.getHKMessageType(currentOperateMessage) == 0) {
            String rawContent = ((EMTextMessageBody) currentOperateMessage.getBody()).getMessage();
            String realContent = null;
            // Customer-service messages, sent from or to exactly "client01", hold the raw text.
            // All others hold JSON whose "data" string is the text, so {"data":"hi"} copies "hi".
            if (currentOperateMessage.getFrom().equals("client01") ||
                    currentOperateMessage.getTo().equals("client01")) {
                realContent = rawContent;
            } else {
                try {
                    realContent = new JSONObject(rawContent).getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // If JSON parsing fails, realContent stays null and nothing is put on the clipboard.
            if (!TextUtils.isEmpty(realContent)) {
                ClipUtil.copy(getActivity(), realContent);
            }
        }
    }

    private void requestReportDetail(int visitId) {
        // The dialog stays up until the query answers; both callbacks hide it first.
        showProgressDialog("加载中...");
        reportRequester.queryReportDetail(visitId, token, new OnGetReportDetailListener() {
            @Override
            public void onGetReportDetailSuccess(HealthRecordBean report, HealthFileBean fileReport) {
                hideProgressDialog();
                if (report != null) {
                    // Picks the viewer from the report's data source: "1" opens the check report
                    // with the file info in read-only browse mode, "2" the paper report, and "0" a
                    // hospital report. A null report or any other source only closes the dialog.
                    if ("1".equals(report.getDataSource())) {
                        Intent intent = new Intent(getActivity(), CheckReportActivity.class);
                        intent.putExtra("visitIdNo", report.getVisitIdNo());
                        intent.putExtra("fileInfo", fileReport);
                        intent.putExtra("browseMode", true);
                        intent.putExtra("isOnlyRead", true);
                        startActivity(intent);
                    } else if ("2".equals(report.getDataSource())) {
                        Intent intent = new Intent(getActivity(), DisplayPaperReportActivity.class);
                        intent.putExtra("visitIdNo", report.getVisitIdNo());
                        startActivity(intent);
                    } else if ("0".equals(report.getDataSource())) {
                        // A hospital report with no attached files opens the package view by visit
                        // ID; with files it opens the file view and passes the whole report bean.
                        if (report.getFileInfos() == null || report.getFileInfos().isEmpty()) {
                            Intent intent = new Intent(getActivity(), HospitalReportActivity.class);
                            intent.putExtra("visitIdNo", report.getVisitIdNo());
                            intent.putExtra("physicalPackage", report.getPhysicalPackage());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), HospitalFileReportActivity.class);
                            intent.putExtra("bean", report);
                            startActivity(intent);
                        }
                    }
                }
            }

            @Override
            public void onGetReportDetailFail(Exception exception) {
                hideProgressDialog();
                // On failure the exception message is shown as a toast and no screen is opened.
                ToastFactory.showToast(getActivity(), exception.getMessage());
            }
        });
    }

    protected void showProgressDialog(String tipInfo) {
        // Each call builds a fresh dialog, replacing any earlier one, and makes it non-cancelable
        // so the user cannot dismiss it before the request finishes.
        createNewProgressDialog();
        mProressDialog.setCancelable(false);
        mProressDialog.setProgressDialogJint(tipInfo);
        mProressDialog.show();
    }

    protected void hideProgressDialog() {
        // Does nothing unless a dialog is showing; after dismissing it the field is cleared so the
        // next show builds a new one.
        if (mProressDialog != null && mProressDialog.isShowing()) {
            mProressDialog.dismiss();
            mProressDialog = null;
        }
    }

    private BaseLoadingProgressDialog createNewProgressDialog() {
        // Dismisses any earlier dialog before it is replaced, so no orphaned dialog stays on
        // screen.
        if (mProressDialog != null) {
            if (mProressDialog.isShowing()) {
                mProressDialog.dismiss();
            }
            mProressDialog = null;
        }
        mProressDialog = new BaseLoadingProgressDialog(getActivity(),
                R.style.loading_progressdialog);
        return mProressDialog;
    }
}
