/*
 * Shows one topic passed in through the launching intent: author, text, either a picture grid or a
 * video thumbnail, time, reply and like counts, and the reply list. onCreate binds views, then
 * initView, initValue, initEvent and initRequest run in that order. This ensures the comment
 * overlay and keyboard watcher exist, the screen is filled from topic, and the three request
 * proxies are ready before any click can reach them. Replying goes from the reply count through
 * the overlaid CommentInputView to onCommentCreate and rq_review. The like count toggles through
 * rq_like, and the title's right button offers deletion through rq_delete. Successful reply and
 * like responses edit topic in place and refresh the views, and all three successful responses set
 * RESULT_OK.
 */
package com.hk1949.gdd.topic.ui.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.hk1949.gdd.R;
import com.hk1949.gdd.adapter.TopicReplyAdapter;
import com.hk1949.gdd.base.BaseActivity;
import com.hk1949.gdd.bean.TopicBean;
import com.hk1949.gdd.factory.ToastFactory;
import com.hk1949.gdd.home.mysign.data.model.DoctorBean;
import com.hk1949.gdd.topic.CommentInputView;
import com.hk1949.gdd.topic.data.net.TopicUrl;
import com.hk1949.gdd.utils.DateUtil;
import com.hk1949.gdd.utils.ImageLoader;
import com.hk1949.gdd.utils.StringUtil;
import com.hk1949.gdd.widget.CommonTitle;
import com.hk1949.gdd.widget.NineGridTestLayout;
import com.hk1949.gdd.widget.NoScrollListView;
import com.hk1949.gdd.widget.RoundImageView;
import com.hk1949.request.JsonRequestProxy;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题
 */

public class TopicDetailActivity extends BaseActivity implements CommentInputView.Delegate {

    @BindView(R.id.ct_title)
    CommonTitle ctTitle;
    @BindView(R.id.iv_pic)
    RoundImageView ivPic;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_hospital)
    TextView tvHospital;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.layout_nine_grid)
    NineGridTestLayout layoutNineGrid;
    @BindView(R.id.iv_video_pic)
    ImageView ivVideoPic;
    @BindView(R.id.iv_video_play)
    ImageView ivVideoPlay;
    @BindView(R.id.lay_video)
    FrameLayout layVideo;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_review_num)
    TextView tvReviewNum;
    @BindView(R.id.tv_like_num)
    TextView tvLikeNum;
    @BindView(R.id.lv_review)
    NoScrollListView lvReview;
    @BindView(R.id.lay_parent)
    RelativeLayout layParent;

    /**
     * Topic shown by this screen, read from the intent extra "topic" in onCreate. initValue and
     * initRequest dereference it without a null check, so the extra must be present. Its reply
     * list is the same list handed to replyAdapter.
     */
    private TopicBean topic;
    /**
     * Backs lvReview with topic.getReplies(). After rq_review appends to that list,
     * notifyDataSetChanged makes the new reply appear.
     */
    private TopicReplyAdapter replyAdapter;

    /**
     * Full-size overlay inside layParent, hidden until the reply count is tapped. It reports
     * submitted text back through onCommentCreate.
     */
    private CommentInputView inputView;
    /**
     * Reply built by onCommentCreate and held until rq_review's success response appends it to the
     * topic.
     */
    private TopicBean.Reply reply;
    private JsonRequestProxy rq_review, rq_like, rq_delete;

    private View rootView;
    //控制主动弹出键盘
    private boolean isKeyboardShow = false;
    /**
     * Compares the content root's height with layParent's to tell whether the soft keyboard is up.
     * It is registered in initView.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        // Must run before initView, which reads layParent and the other bound views.
        ButterKnife.bind(this);

        topic = (TopicBean) getIntent().getSerializableExtra("topic");

        initView();
        initValue();
        initEvent();
        initRequest();
    }

    @Override
    protected void initView() {
        initCommentInputView();

        // First child of the content frame, which is the layout set by setContentView. Its height
        // is the reference the layout listener measures layParent against.
        rootView = getRootView(this);
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The gap between the root's height and layParent's is taken as the keyboard's
                // height. For example, a 1920-pixel root over a 1100-pixel layParent gives 820,
                // which is above 300, so the keyboard counts as shown.
                int keyHeight = rootView.getHeight() - layParent.getHeight();
                if (keyHeight > 300) {//软键盘高度大于300才视为显示
                    isKeyboardShow = true;
                } else {
                    // Hides the reply overlay only on the transition from shown to hidden. As a
                    // result hide() runs once when the keyboard goes away, not on every later
                    // layout pass with the keyboard already down.
                    if (isKeyboardShow) {
                        inputView.hide();
                    }
                    isKeyboardShow = false;
                }
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

    }

    @Override
    protected void initValue() {
        DoctorBean doctor = topic.getDoctor();

        // Both media views start hidden, so any urlType other than "1" or "2", including null,
        // shows neither.
        layoutNineGrid.setVisibility(View.GONE);
        layVideo.setVisibility(View.GONE);
        String urlType = topic.getUrlType();
        // "1" shows the picture grid from the URL list. "2" shows the video block with
        // getHomePagePic() as its image; the URL list is then read by the play button.
        if ("1".equals(urlType)) {
            layoutNineGrid.setVisibility(View.VISIBLE);
            layoutNineGrid.setUrlList(topic.getUrls());
        } else if ("2".equals(urlType)) {
            layVideo.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(topic.getHomePagePic(), ivVideoPic, ImageLoader.getCommon(R.drawable.default_error));
        }

        ImageLoader.displayImage(doctor.getPicPath(), ivPic, ImageLoader.getCommon(R.drawable.ease_default_avatar));
        tvName.setText(doctor.getPersonName());
        tvHospital.setText(doctor.getHospitalName());

        String textContent = topic.getTextContent();
        // Content text is hidden entirely when StringUtil.isNull is true, instead of leaving an
        // empty text view on screen.
        if (!StringUtil.isNull(textContent)) {
            tvContent.setText(textContent);
            tvContent.setVisibility(View.VISIBLE);
        } else {
            tvContent.setVisibility(View.GONE);
        }
        tvTime.setText(DateUtil.getFormatDate(topic.getCreateDateTime(), "yyyy-MM-dd HH:mm"));
        tvReviewNum.setText(topic.getReplyCount() + "");
        tvLikeNum.setText(topic.getLike() + "");

        // The reply and like counts each get a left compound drawable and text colour chosen by
        // topic.getIsReply() and getIsLike(): either the on icon with blue_1, or the off icon with
        // gray_text. setBounds is needed because setCompoundDrawables draws nothing for a drawable
        // without bounds.
        Drawable img;
        if (topic.getIsReply()) {
            img = getResources().getDrawable(R.drawable.icon_topic_reply_on);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            tvReviewNum.setCompoundDrawables(img, null, null, null);

            tvReviewNum.setTextColor(getResources().getColor(R.color.blue_1));
        } else {
            img = getResources().getDrawable(R.drawable.icon_topic_reply_off);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            tvReviewNum.setCompoundDrawables(img, null, null, null);

            tvReviewNum.setTextColor(getResources().getColor(R.color.gray_text));
        }
        if (topic.getIsLike()) {
            img = getResources().getDrawable(R.drawable.icon_topic_like_on);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            tvLikeNum.setCompoundDrawables(img, null, null, null);

            tvLikeNum.setTextColor(getResources().getColor(R.color.blue_1));
        } else {
            img = getResources().getDrawable(R.drawable.icon_topic_like_off);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            tvLikeNum.setCompoundDrawables(img, null, null, null);

            tvLikeNum.setTextColor(getResources().getColor(R.color.gray_text));
        }


        replyAdapter = new TopicReplyAdapter(getActivity(), topic.getReplies());
        lvReview.setAdapter(replyAdapter);
    }

    @Override
    protected void initEvent() {
        ctTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                showChooseMenu();
            }
        });

        // Opens the picture pager on the whole grid list, starting at the tapped position, with
        // numbering and downloading enabled. The cast requires the listener to pass an ArrayList;
        // any other List implementation throws ClassCastException here.
        layoutNineGrid.setOnPicClickListener(new NineGridTestLayout.OnPicClickListener() {
            @Override
            public void picClick(int position, String url, List<String> urlList) {
                PictureConfig config = new PictureConfig.Builder().setListData((ArrayList<String>) urlList)
                        .setPosition(position)
                        .setDownloadPath("pictureviewer")
                        .setIsShowNumber(true)
                        .needDownload(true)
                        .setPlacrHolder(R.drawable.default_error)
                        .build();
                ImagePagerActivity.startActivity(getActivity(), config);
            }
        });
    }

    @Override
    protected void initRequest() {
        // The delete URL is built once from the topic id and token. rqDelete shows a progress
        // dialog before sending, and both the error and result callbacks close it.
        rq_delete = new JsonRequestProxy(TopicUrl.deleteMyTopic(topic.getFriendsIdNo(), mUserManager.getToken(getActivity())));
        rq_delete.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
            }

            @Override
            public void onResponseError(String erroMessage) {
                hideProgressDialog();
                ToastFactory.showToast(getActivity(), erroMessage);
            }

            @Override
            public void onResponseLocal(String response) {
            }

            @Override
            public void onResult(String response) {
                hideProgressDialog();
                // Only a "result" value of "success" closes the screen. Any other result leaves it
                // open with no message.
                if ("success".equals(mDataParser.getValue(response, "result", String.class))) {
                    setResult(RESULT_OK);
                    ToastFactory.showToast(getActivity(), "已删除");
                    finish();
                }
            }
        });
        rq_review = new JsonRequestProxy(TopicUrl.saveComments(mUserManager.getToken(getActivity())));
        rq_review.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
            }

            @Override
            public void onResponseError(String erroMessage) {
            }

            @Override
            public void onResponseLocal(String response) {
            }

            @Override
            public void onResult(String response) {
                // On success, the pending reply is appended to the shared reply list, the count
                // rises by one, and the reply icon switches to its on state. Errors leave every
                // view unchanged.
                if ("success".equals(mDataParser.getValue(response, "result", String.class))) {
                    topic.getReplies().add(reply);
                    topic.setReplyCount(topic.getReplyCount() + 1);
                    tvReviewNum.setText(topic.getReplyCount() + "");
                    Drawable img = getResources().getDrawable(R.drawable.icon_topic_reply_on);
                    img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                    tvReviewNum.setCompoundDrawables(img, null, null, null);

                    tvReviewNum.setTextColor(getResources().getColor(R.color.blue_1));

                    replyAdapter.notifyDataSetChanged();
                    setResult(RESULT_OK);
                }
            }
        });
        rq_like = new JsonRequestProxy(TopicUrl.saveLikeOrDel(mUserManager.getToken(getActivity())));
        rq_like.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
            }

            @Override
            public void onResponseError(String erroMessage) {
                hideProgressDialog();
            }

            @Override
            public void onResponseLocal(String response) {
            }

            @Override
            public void onResult(String response) {
                hideProgressDialog();
                if ("success".equals(mDataParser.getValue(response, "result", String.class))) {
                    // isLike holds the state before the toggle, so the count moves the opposite
                    // way. A liked topic with 5 likes becomes unliked with 4, while an unliked one
                    // with 5 becomes liked with 6. The icon below is chosen from the flipped
                    // state. Nothing changes unless the response reports success, so a failed
                    // request leaves the old state on screen.
                    boolean isLike = topic.getIsLike();
                    topic.setIsLike(!isLike);
                    int like = topic.getLike();
                    if (isLike) {
                        like--;
                    } else {
                        like++;
                    }
                    topic.setLike(like);
                    tvLikeNum.setText(like + "");

                    Drawable img;
                    if (topic.getIsLike()) {
                        img = getResources().getDrawable(R.drawable.icon_topic_like_on);
                        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                        tvLikeNum.setCompoundDrawables(img, null, null, null);

                        tvLikeNum.setTextColor(getResources().getColor(R.color.blue_1));
                    } else {
                        img = getResources().getDrawable(R.drawable.icon_topic_like_off);
                        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                        tvLikeNum.setCompoundDrawables(img, null, null, null);

                        tvLikeNum.setTextColor(getResources().getColor(R.color.gray_text));
                    }
                    setResult(RESULT_OK);
                }
            }
        });
    }

    /**
     * 获取界面根布局
     *
     * @param context 上下文
     */
    private static View getRootView(Activity context) {
        // Returns the first child of the android.R.id.content frame, which after setContentView is
        // the inflated layout root.
        return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * 初始化回复view
     */
    private void initCommentInputView() {
        // 事件输入框
        inputView = new CommentInputView(getActivity());
        // Starts hidden and is laid over layParent with MATCH_PARENT in both directions.
        // setDelegate routes submitted comments to onCommentCreate.
        inputView.setVisibility(View.GONE);
        inputView.setDelegate(this);

        // 添加到当前界面
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layParent.addView(inputView, params);
    }

    @OnClick({R.id.layout_nine_grid, R.id.iv_video_play, R.id.tv_review_num, R.id.tv_like_num})
    public void onViewClicked(View view) {
        // layout_nine_grid is bound to this method but has no case, so a click on the grid's own
        // area does nothing here. Picture taps go through the listener set in initEvent.
        switch (view.getId()) {
            case R.id.iv_video_play:
                // Only the first URL is played; a null or empty list does nothing.
                List<String> urls = topic.getUrls();
                if (urls != null && urls.size() > 0) {
                    JCVideoPlayer.toFullscreenActivity(getActivity(), urls.get(0), topic.getHomePagePic(), "");
                }
                break;
            case R.id.tv_review_num:
                inputView.setFriendsIdNo(topic.getFriendsIdNo());
                inputView.show();
                break;
            case R.id.tv_like_num:
                rqLike(topic.getFriendsIdNo());
                break;
        }
    }

    @Override
    public void onCommentCreate(long friendsIdNo, String text) {
        // Builds the local copy of the reply with the same content and "doctor_"-prefixed user id
        // sent in the request. This lets the list show it once the server accepts it, without
        // refetching.
        reply = new TopicBean.Reply();
        reply.setName(mUserManager.getPersonName());
        reply.setContent(text);
        reply.setFriendsIdNo(friendsIdNo);
        reply.setUserIdNo("doctor_" + mUserManager.getDoctorIdNo());

        rqReview(friendsIdNo, text);
    }

    private void rqReview(long friendsIdNo, String text) {
        // The post still goes out if a put throws, carrying only the fields set before it.
        JSONObject object = new JSONObject();
        try {
            object.put("friendsIdNo", friendsIdNo);
            object.put("content", text);
            object.put("userIdNo", "doctor_" + mUserManager.getDoctorIdNo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        rq_review.post(object);
    }

    private void rqLike(long friendsIdNo) {
        // The same request is sent whether the topic is currently liked or not. The success
        // handler in initRequest flips the local state to match.
        JSONObject object = new JSONObject();
        try {
            object.put("friendsIdNo", friendsIdNo);
            object.put("userIdNo", "doctor_" + mUserManager.getDoctorIdNo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        rq_like.post(object);
    }

    private void rqDelete() {
        showProgressDialog("");
        rq_delete.get();
    }

    /**
     * 显示底部选择框
     */
    private void showChooseMenu() {
        // Anchors the popup to the content root so it shows at the bottom of the window.
        View parent = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        View popView = View.inflate(this, R.layout.pop_bottom_chooce, null);
        final TextView tvDelete = (TextView) popView.findViewById(R.id.tv_choose_1);
        TextView tvCancel = (TextView) popView.findViewById(R.id.tv_choose_cancel);
        tvDelete.setText("删除");
        tvDelete.setTextColor(getResources().getColor(R.color.red));
        tvCancel.setText("取消");

        final PopupWindow popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setAnimationStyle(R.style.AnimBottom);
        popWindow.setFocusable(true);
        // setBackgroundAlpha(0.5f) is paired with setBackgroundAlpha(1f) in the dismiss listener,
        // which runs however the popup is dismissed.
        setBackgroundAlpha(0.5f);
        popWindow.setOutsideTouchable(true);

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request is sent before dismissing. The request's own handlers show a
                // progress dialog and close the screen on success.
                rqDelete();
                popWindow.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
