/*
 * Builds the doctor's personal page: it inflates the layout, binds the header views and menu rows,
 * and fills the header from the cached user that mUserManager holds. On creation, on
 * pull-to-refresh and on each RefreshDoctor event, it fetches the doctor record through
 * PersonRequester, saves it into mUserManager and re-runs initValue, so the header follows the
 * latest authentication status. The menu rows share one Intent to open other screens, and several
 * of them first pass through isCertification, which lets only status 3 through. The invite rows
 * open a share board, and the platform the user picks receives a web link. Registration with
 * EventBus in onCreateView is undone in onDestroy.
 */
package com.hk1949.gdd.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hk1949.gdd.R;
import com.hk1949.gdd.activity.Certification1Activity;
import com.hk1949.gdd.activity.CertificationIngActivity;
import com.hk1949.gdd.activity.MainActivity;
import com.hk1949.gdd.base.BaseFragment;
import com.hk1949.gdd.event.RefreshDoctor;
import com.hk1949.gdd.factory.DialogFactory;
import com.hk1949.gdd.global.business.request.PersonRequester;
import com.hk1949.gdd.global.business.response.OnGetDoctorInfoListener;
import com.hk1949.gdd.home.mysign.data.model.DoctorBean;
import com.hk1949.gdd.im.easemob.QuickResponseActivity;
import com.hk1949.gdd.mine.collect.ui.activity.CollectionManagerActivity;
import com.hk1949.gdd.mine.doctorbasicinfo.data.net.InvitePatientUrl;
import com.hk1949.gdd.mine.doctorbasicinfo.ui.activity.DoctorBasicInfoActivity;
import com.hk1949.gdd.mine.helpandfeedback.ui.activity.HelpAndFeedBackActivity;
import com.hk1949.gdd.mine.money.ui.activity.MyCloudDetailActivity;
import com.hk1949.gdd.mine.money.ui.activity.NewMyAccountActivity;
import com.hk1949.gdd.mine.service.ui.activity.ServiceActivity;
import com.hk1949.gdd.mine.setting.SettingActivity;
import com.hk1949.gdd.mine.team.ui.activity.NewMyTeamActivity;
import com.hk1949.gdd.topic.ui.activity.MyTopicActivity;
import com.hk1949.gdd.utils.ImageLoader;
import com.hk1949.gdd.utils.StringUtil;
import com.hk1949.gdd.widget.CommonTitle;
import com.hk1949.gdd.widget.WRDialog;
import com.hk1949.request.JsonRequestProxy;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc: 我的
 */
public class MineFragment extends BaseFragment {
    /**
     * Request code for the collection screen; onActivityResult matches it and switches the hosting
     * MainActivity to its topics tab when the result is RESULT_OK.
     */
    public static final int REQ_COLLECT = 10000;
    private CommonTitle commonTitle;
    // 个人资料
    private RelativeLayout layoutDoctorInfo;
    // 认证方式
    private RelativeLayout layoutToIdentification;
    // 我的话题
    private RelativeLayout layoutMyTopic;
    // 我的收藏
    private RelativeLayout layoutMyCollect;
    // 服务设置
    private RelativeLayout layoutServiceSetting;
    // 我的收入
    private RelativeLayout layoutAccount;
    //我的云店
    private RelativeLayout layoutMyCloud;
    //开通云店
    private RelativeLayout layoutCloudStore;
    //邀请患者
    private RelativeLayout layoutInvitePatient;
    //邀请医生
    private RelativeLayout layoutInviteDoctor;

    //我的认证
    private RelativeLayout layoutMyVertify;
    //帮助与反馈
    private RelativeLayout layoutHelpFeedback;
    //快捷短语
    private RelativeLayout layoutPhrase;
    // 我的团队
    private RelativeLayout layoutMyTeam;

    // 设置
    private RelativeLayout layoutSetting;
    /**
     * Created in initRequest, which onCreateView calls just before queryDoctorInfo; a fetch made
     * before that point would use a null requester.
     */
    private PersonRequester personRequester;
    // 是否认证
    private ImageView ivIsAuthentication;
    // 医生照片
    private ImageView ivDocorIcon;
    //医生名字
    private TextView tvDoctorName;
    //医院科室
    private TextView tvHospitalDept;
    // 认证状态
    private TextView tvCertification;
    //个人简介
    private TextView tvSelfIntroduce;
    private PullToRefreshScrollView pullToRefreshScrollView;
    private JsonRequestProxy rqInviteURL;
    /**
     * Holds the invite type of the last tapped invite row; it is set right before share is called
     * with it.
     */
    private String strType;
    /**
     * Compared by value inside share's board callback to choose the link URL, title and
     * description.
     */
    private static final String TYPE_PATIENT = "1";
    private static final String TYPE_DOCTOR = "2";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here: initValue and initEvent use the views bound by initView, and
        // queryDoctorInfo needs the requester built by initRequest.
        super.onCreateView(inflater, container, savedInstanceState);
        // Lets onEventMainThread receive RefreshDoctor posts; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        initView(view);
        initValue();
        initEvent();
        initRequest();
        // The header first shows the cached values set by initValue and is redrawn when this fetch
        // succeeds.
        queryDoctorInfo();
        return view;
    }

    @Override
    protected void initView(View view) {
        // Each cast assumes the view with that id in fragment_mine has the cast type; if a type
        // differs, the cast throws ClassCastException.
        commonTitle = ((CommonTitle) view.findViewById(R.id.ct_title));
        //个人资料
        layoutDoctorInfo = ((RelativeLayout) view.findViewById(R.id.layout_doctor_info));
        //认证方式
        layoutToIdentification = ((RelativeLayout) view.findViewById(R.id.layout_to_identification));
        //我的话题
        layoutMyTopic = ((RelativeLayout) view.findViewById(R.id.layout_my_topic));
        //我的收藏
        layoutMyCollect = ((RelativeLayout) view.findViewById(R.id.layout_my_collect));
        //我的团队
        layoutMyTeam = ((RelativeLayout) view.findViewById(R.id.layout_my_team));
        // 服务设置
        layoutServiceSetting = (RelativeLayout) view.findViewById(R.id.layout_service_setting);

        //我的收入
        layoutAccount = ((RelativeLayout) view.findViewById(R.id.layout_my_income));
        //我的云店
        layoutMyCloud = (RelativeLayout) view.findViewById(R.id.layout_my_cloud);
        //开通云店
        layoutCloudStore = (RelativeLayout) view.findViewById(R.id.layout_cloud_store);
        //邀请患者
        layoutInvitePatient = (RelativeLayout) view.findViewById(R.id.layout_invite_patient);
        //帮助与反馈
        layoutHelpFeedback = (RelativeLayout) view.findViewById(R.id.layout_help_feedback);

        //设置
        layoutSetting = ((RelativeLayout) view.findViewById(R.id.layout_setting));
        //我的认证
        layoutMyVertify = (RelativeLayout) view.findViewById(R.id.layout_my_vertify);

        // 快捷短语
        layoutPhrase = (RelativeLayout) view.findViewById(R.id.layout_phrase);
        //邀请医生
        layoutInviteDoctor = (RelativeLayout) view.findViewById(R.id.layout_invite_doctor);

        //是否认证
        ivIsAuthentication = (ImageView) view.findViewById(R.id.iv_is_authentication);
        //医生照片
        ivDocorIcon = (ImageView) view.findViewById(R.id.iv_docor_icon);
        //医生名字
        tvDoctorName = (TextView) view.findViewById(R.id.tv_doctor_name);
        //医院科室
        tvHospitalDept = (TextView) view.findViewById(R.id.tv_hospital_dept);
        tvCertification = (TextView) view.findViewById(R.id.tv_certification);
        //下拉刷新
        pullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullToRefreshScrollView);
    }



    @Override
    protected void initValue() {
        // Loads the avatar from the cached picture path, using display options built from the
        // default avatar drawable.
        ImageLoader.displayImage(mUserManager.getPicPath(), ivDocorIcon, ImageLoader.getCommon(R.drawable.default_wode_touxiang));
        // vertifyDoctor, called next, sets this text again in every branch, so the name shown in
        // the end depends on the authentication status.
        tvDoctorName.setText(StringUtil.isNull(mUserManager.getPersonName()) ? "" : mUserManager.getPersonName());

        vertifyDoctor();
    }

    /**
     * Draws the header from the authentication status: 3 counts as verified, 2 as in progress, and
     * any other value as not verified. For example, with status 1 the certification entry row is
     * shown, the hospital line turns INVISIBLE (it keeps its space, unlike GONE) and the name line
     * shows the mobile number.
     */
    private void vertifyDoctor() {
        // This is plain string concatenation, so a null title or department appears as the text
        // "null", for example "Name  null".
        tvDoctorName.setText(mUserManager.getPersonName() + "  " + mUserManager.getTechnicalTitle());
        tvHospitalDept.setText(mUserManager.getHospitalName() + " | " + mUserManager.getDeptName());
        // The certification entry row is hidden only for statuses 2 and 3; for every other status
        // it is shown and the hospital line is hidden.
        if (3 != mUserManager.getAuthenticationStatus()
                && 2 != mUserManager.getAuthenticationStatus()) {
            layoutToIdentification.setVisibility(View.VISIBLE);
            tvHospitalDept.setVisibility(View.INVISIBLE);
        } else {
            layoutToIdentification.setVisibility(View.GONE);
            tvHospitalDept.setVisibility(View.VISIBLE);
        }
        if (3 == mUserManager.getAuthenticationStatus()) {
            //已认证
            ivIsAuthentication.setImageResource(R.drawable.p_has_authentication);
            tvDoctorName.setText(mUserManager.getPersonName() + "  " + mUserManager.getTechnicalTitle());
            tvHospitalDept.setText(mUserManager.getHospitalName() + " | " + mUserManager.getDeptName());
        } else if (2 == mUserManager.getAuthenticationStatus()) {
            //认证中
            ivIsAuthentication.setImageResource(R.drawable.p_in_authentication);
            tvDoctorName.setText(mUserManager.getPersonName() + "  " + mUserManager.getTechnicalTitle());
            tvHospitalDept.setText(mUserManager.getHospitalName() + " | " + mUserManager.getDeptName());

        } else {
            //未认证
            ivIsAuthentication.setImageResource(R.drawable.p_un_authentication);
            // Unverified doctors see their mobile number in place of their name and title.
            tvDoctorName.setText(mUserManager.getMobilePhone());
        }
    }

    @Override
    protected void initEvent() {
        // One Intent is shared by the listeners below; each one sets its target class right before
        // starting it, so no class carries over from an earlier tap.
        final Intent intent = new Intent();
        commonTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                // The right title button only shows a toast; it opens no screen.
                Toast.makeText(getActivity(), "客服，跳转到聊天页面", Toast.LENGTH_SHORT).show();
            }
        });
        //我的认证
        layoutMyVertify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Status 2 goes to the in-progress screen; every other status, 3 included, opens
                // the first certification step.
                if (mUserManager.getAuthenticationStatus() == 2) {
                    intent.setClass(getActivity(), CertificationIngActivity.class);
                } else {
                    intent.setClass(getActivity(), Certification1Activity.class);
                }
                startActivity(intent);
            }
        });
        //个人资料
        layoutDoctorInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(getActivity(), DoctorBasicInfoActivity.class);
                startActivity(intent);
            }
        });
        //设置
        layoutSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(getActivity(), SettingActivity.class);
                startActivity(intent);
            }
        });
        //我的团队
        layoutMyTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isCertification returns at once; when it is false, the reminder dialog is left
                // on screen and nothing is started here.
                if (isCertification()) {
                    intent.setClass(getActivity(), NewMyTeamActivity.class);
                    startActivity(intent);
                }
            }
        });
        //我的话题
        layoutMyTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCertification()) {
                    intent.setClass(getActivity(), MyTopicActivity.class);
                    startActivity(intent);
                }
            }
        });
        //我的收藏
        layoutMyCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCertification()) {
                    intent.setClass(getActivity(), CollectionManagerActivity.class);
                    // Started for a result so that onActivityResult can react to REQ_COLLECT.
                    startActivityForResult(intent,REQ_COLLECT);
                }
            }
        });
        // 帮助与反馈
        layoutHelpFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(getActivity(), HelpAndFeedBackActivity.class);
                startActivity(intent);
            }
        });
        //服务设置
        layoutServiceSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Service settings are gated the same way: only status 3 gets through, and any
                // other status gets the reminder dialog.
                if (isCertification()) {
                    intent.setClass(getActivity(), ServiceActivity.class);
                    startActivity(intent);
                }
            }
        });
        //认证方式
        layoutToIdentification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No status check here; this row is only visible while the status is neither 2 nor
                // 3.
                intent.setClass(getActivity(), Certification1Activity.class);
                startActivity(intent);
            }
        });
        // 快捷短语
        layoutPhrase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses its own Intent so the CURRENT_ACTIVITY extra never ends up on the shared
                // Intent that the other rows reuse.
                Intent intent = new Intent();
                intent.setClass(getActivity(), QuickResponseActivity.class);
                intent.putExtra("CURRENT_ACTIVITY", 2);
                startActivity(intent);
            }
        });
        //我的云店
        layoutMyCloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the income row below, this row opens without a certification check.
                intent.setClass(getActivity(), MyCloudDetailActivity.class);
                startActivity(intent);
            }
        });
        //我的收入
        layoutAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCertification()) {
                    intent.setClass(getActivity(), NewMyAccountActivity.class);
                    startActivity(intent);
                }
            }
        });

        layoutInvitePatient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //邀请好友
                strType = TYPE_PATIENT;
                share(strType);
            }
        });
        layoutInviteDoctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //邀请好友
                strType = TYPE_DOCTOR;
                share(strType);
            }
        });
        //下拉刷新
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Both callbacks in queryDoctorInfo call onRefreshComplete, so the pull indicator
                // stops whether the fetch succeeds or fails.
                queryDoctorInfo();
            }
        });
    }

    @Override
    protected void initRequest() {
        personRequester = new PersonRequester();
    }

    /**
     * Returns true only when the status is 3. For any other status, it shows a reminder dialog and
     * returns false at once, without waiting for the user. The dialog's second button opens
     * Certification1Activity itself and then dismisses the dialog.
     */
    private boolean isCertification() {
        boolean isCertification = false;
        if (mUserManager.getAuthenticationStatus() != 3) {
            final WRDialog dialog = DialogFactory.showNormalDialog(getActivity(), "认证提醒", "该功能需要认证医生才能使用\n是否进行认证？");
            dialog.setChoiceOneButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setChoiceTwoListener("去认证", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(getActivity(), Certification1Activity.class);
                    startActivity(intent);
                    dialog.dismiss();
                }
            });
        } else {
            isCertification = true;
        }
        return isCertification;
    }

    /**
     * 邀请好友
     */
    private void inviteFriend() {
        showProgressDialog("请稍等");
        rqInviteURL.cancel();
        rqInviteURL.post();
    }

    /**
     * 查询医生信息
     */
    private void queryDoctorInfo() {
        // Fetches the record with the cached doctor id and a token that mUserManager obtains for
        // the current activity.
        personRequester.getDoctorById(mUserManager.getDoctorIdNo(), mUserManager.getToken(getActivity()), new OnGetDoctorInfoListener() {
            @Override
            public void onGetDoctorInfoSuccess(DoctorBean doctorBean) {

                pullToRefreshScrollView.onRefreshComplete();
                // Saving must come before initValue, because initValue and vertifyDoctor read
                // every value from mUserManager and not from doctorBean.
                mUserManager.saveMainUser(doctorBean);
                initValue();
            }

            @Override
            public void onGetDoctorInfoFail(Exception error) {
                pullToRefreshScrollView.onRefreshComplete();
                // Shows the exception's own message unless StringUtil.isNull flags it, in which
                // case a fixed failure text is shown.
                Toast.makeText(getActivity(),StringUtil.isNull(error.getMessage())?"查询医生信息失败":error.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 分享
     */
    private void share(final String type) {
        // Both invite URLs are resolved before the board opens; the click callback picks one by
        // type.
        final String shareDoctorUrl = InvitePatientUrl.inviteDoctor();
        final String sharePatientUrl = InvitePatientUrl.invitePatient();
        // Opens a share board listing six platforms. Picking one builds the web link in the
        // callback and starts a second ShareAction aimed only at that platform.
        new ShareAction(getActivity())
                .setDisplayList(
                        SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                        SHARE_MEDIA.SMS, SHARE_MEDIA.EMAIL)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        UMWeb web = null;
                        // For type "1" the patient link is used with a patient title; for type "2"
                        // the doctor link is used. The description is the doctor's cached name
                        // followed by that title.
                        if (TYPE_PATIENT.equals(type)) {
                            //邀请患者
                            web = new UMWeb(sharePatientUrl);
                            web.setTitle("邀请患者");
                            web.setDescription(mUserManager.getPersonName() + "邀请患者");
                        } else if (TYPE_DOCTOR.equals(type)) {
                            //邀请医生
                            web = new UMWeb(shareDoctorUrl);
                            web.setTitle("邀请医生");
                            web.setDescription(mUserManager.getPersonName() + "邀请医生");
                        }
                        // This separate ShareAction carries the link and shares it directly to the
                        // tapped platform, so no second board appears.
                        new ShareAction(getActivity()).withMedia(web)
                                .setPlatform(share_media)
                                .share();
                    }
                }).open();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the avatar each time the fragment resumes, so a picture changed on another
        // screen shows up without a new fetch.
        ImageLoader.displayImage(mUserManager.getPicPath(), ivDocorIcon, ImageLoader.getCommon(R.drawable.default_wode_touxiang));
    }

    /**
     * Any RefreshDoctor post triggers a new fetch; ThreadMode.MAIN delivers the event on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshDoctor refreshDoctor) {
        queryDoctorInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The cast assumes this fragment is hosted by MainActivity. The topics tab is selected only
        // when the collection screen returns RESULT_OK for REQ_COLLECT.
        if (requestCode==REQ_COLLECT&&resultCode== Activity.RESULT_OK){
            ((MainActivity) getActivity()).setTabSelection(MainActivity.TAB_TOPIC);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreateView, so this fragment stops receiving
        // RefreshDoctor events once it is destroyed.
        EventBus.getDefault().unregister(this);
        // Releases the UMShareAPI instance obtained for the current activity.
        UMShareAPI.get(getActivity()).release();
    }
}
