/*
 * Shows a paged, pull-to-refresh list of topics for the signed-in doctor and lets the user comment
 * on, like, view pictures of, and play or download the video of each topic. Three request proxies
 * built in initRequest post JSON bodies from rqAllTopic, rqReview and rqLike, and their result
 * listeners update the shared topicLists that the adapter renders. Taps from the adapter store the
 * row position in reviewPosition or likePosition before a request goes out, so the later response
 * knows which row to change. A global layout listener on the activity's content root watches the
 * soft keyboard to hide the comment input and to tell the main screen through EventBus whether to
 * show its bottom navigation.
 */
package com.hk1949.gdd.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hk1949.gdd.R;
import com.hk1949.gdd.adapter.TopicAdapter;
import com.hk1949.gdd.base.AppConfig;
import com.hk1949.gdd.bean.TopicBean;
import com.hk1949.gdd.discovery.ui.fragment.DiscoveryDataFragment;
import com.hk1949.gdd.event.RefreshBottomNavigation;
import com.hk1949.gdd.factory.DialogFactory;
import com.hk1949.gdd.factory.ToastFactory;
import com.hk1949.gdd.model.PagerTopic;
import com.hk1949.gdd.module.docfriend.activity.IssueTopicActivity;
import com.hk1949.gdd.topic.CommentInputView;
import com.hk1949.gdd.topic.RefreshTopicEvent;
import com.hk1949.gdd.topic.data.net.TopicUrl;
import com.hk1949.gdd.utils.DownloadUtil;
import com.hk1949.gdd.utils.Logger;
import com.hk1949.gdd.widget.MaterialLoadingProgressDialog;
import com.hk1949.request.JsonRequestProxy;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.File;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题
 */
public class TopicFragment extends DiscoveryDataFragment implements CommentInputView.Delegate{

    private PullToRefreshListView lvTopic;
    private RelativeLayout layParent;
    private LinearLayout layoutEmpty;
    private ImageView ivEmptyPic;
    private TextView tvEmptyTitle;
    private TextView tvEmptyContent;
    private TextView tvEmptyAdd;

    /**
     * Holds the first child of the activity's content frame, not this fragment's inflated layout;
     * layoutListener measures it, and onDestroyView removes the listener from it.
     */
    private View rootView;
    private JsonRequestProxy rq_topic;
    private JsonRequestProxy rq_review;
    private JsonRequestProxy rq_like;
    private TopicAdapter mAdapter;
    private CommentInputView inputView;
    /**
     * Reply built in onCommentCreate and kept until rq_review's success result appends it to the
     * row at reviewPosition.
     */
    private  TopicBean.Reply reply;
    /**
     * The same list instance is handed to TopicAdapter, so changes made here show up after
     * notifyDataSetChanged; it is cleared only when page 1 arrives.
     */
    private List<TopicBean> topicLists = new ArrayList<>();
    /**
     * One-based page asked for next. Pull-up raises it, while pull-down and RefreshTopicEvent
     * reset it to 1; a failed or non-success follow-up page lowers it again.
     */
    private int pageNo = 1;
    /**
     * Page size sent with each query and also used in onResult to decide whether more pages
     * remain.
     */
    private int pageCount = 10;
    /**
     * Row index of the last comment tap, read by rq_review's result to pick the row that gets the
     * reply.
     */
    private int reviewPosition;
    /**
     * Row index of the last like tap, read by rq_like's result to pick the row whose like state
     * flips.
     */
    private int likePosition;
    /**
     * Tracks the previous keyboard state so the input view is hidden only when the keyboard goes
     * from open to closed.
     */
    private boolean isKeyboardShow = false;
    /**
     * The no-argument Handler uses the looper of the thread that builds the fragment; the download
     * callbacks post their dialog and toast work through it.
     */
    Handler mHandler=new Handler();
    /**
     * Download progress dialog, created in onStart and set back to null once the download finishes
     * or fails.
     */
    MaterialLoadingProgressDialog mMaterialLoadingProgressDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered for the whole fragment lifetime and unregistered in onDestroy, so refresh
        // events are tied to the fragment, not its view.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // This local shadows the rootView field; the field is set separately in initValue.
        View rootView = inflater.inflate(R.layout.fragment_topic, container, false);
        ButterKnife.bind(this, rootView);

        // The order matters: initView finds the views that initValue and initEvent use,
        // initRequest must build rq_topic before rqAllTopic posts, and initCommentInputView adds
        // to layParent found in initView.
        initView(rootView);
        initValue();
        initEvent();
        initRequest();
        initCommentInputView();
        // The first load asks for page 1 with the default page size.
        rqAllTopic();

        return rootView;
    }

    /**
     * 查询话题
     */
    private void rqAllTopic() {
        // The body carries the page number, the page size and the user id with the "doctor_"
        // prefix; the same id form is used by rqReview and rqLike.
        JSONObject object = new JSONObject();
        try {
            object.put("pageNo", pageNo);
            object.put("pageCount", pageCount);
            object.put("userIdNo", "doctor_" + mUserManager.getDoctorIdNo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The post returns at once; the listener set in initRequest handles the reply.
        rq_topic.post(object);
    }

    @Override
    protected void initView(View rootView) {
        lvTopic = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list_topic);
        layParent = (RelativeLayout) rootView.findViewById(R.id.lay_parent);
        layoutEmpty = (LinearLayout) rootView.findViewById(R.id.layout_empty);
        ivEmptyPic = (ImageView) rootView.findViewById(R.id.iv_empty_pic);
        tvEmptyTitle = (TextView) rootView.findViewById(R.id.tv_empty_title);
        tvEmptyContent = (TextView) rootView.findViewById(R.id.tv_empty_content);
        tvEmptyAdd = (TextView) rootView.findViewById(R.id.tv_empty_add);

        //设置空白界面
        ivEmptyPic.setImageResource(R.drawable.pic_no_topic);
        // These texts appear only when onResult leaves topicLists empty.
        tvEmptyTitle.setText("暂无发表话题");
        tvEmptyContent.setText("您还没有发表过话题，请先去添加");
    }

    @Override
    protected void initValue() {
        // getRootView reads child 0 of the activity's content frame; layoutListener compares that
        // view's height with layParent's.
        rootView = getRootView(getActivity());
        // Removed again in onDestroyView.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        mAdapter = new TopicAdapter(getActivity(), topicLists);
        mAdapter.setOnClickListener(new TopicAdapter.OnClickListener() {
            @Override
            public void playVideo(int position) {
                // Only the first URL is played; a null or empty list makes the tap do nothing.
                List<String> urls = topicLists.get(position).getUrls();
                if (urls != null && urls.size() > 0) {
                    JCVideoPlayer.toFullscreenActivity(getActivity(), urls.get(0),
                            topicLists.get(position).getHomePagePic(), "");
                }
            }

            @Override
            public void seePic(int position,int i, String url,List<String> urlList) {
                // i is the index of the tapped picture inside urlList, so the pager opens on it;
                // the cast needs urlList to be an ArrayList at runtime.
                PictureConfig config = new PictureConfig.Builder()
                        .setListData((ArrayList) urlList)
                        .setPosition(i)
                        .setDownloadPath("pictureviewer")
                        .setIsShowNumber(true)
                        .needDownload(true)
                        .setPlacrHolder(R.drawable.default_error)
                        .build();

                ImagePagerActivity.startActivity(getActivity(), config);
            }

            @Override
            public void review(long friendsIdNo, int position) {
                // Saved before the input opens so the later rq_review result updates the right
                // row.
                reviewPosition = position;
                inputView.setFriendsIdNo(friendsIdNo);
                //通知主界面隐藏底部导航
                EventBus.getDefault().post(new RefreshBottomNavigation(true));
                // The input stays visible until the keyboard closes, when layoutListener hides it.
                inputView.show();
            }

            @Override
            public void like(long friendsIdNo, int position) {
                // Saved before the request so rq_like's result can flip the right row.
                likePosition = position;
                rqLike(friendsIdNo);
            }

            @Override
            public void downloadVideo(final TopicBean topic) {
                // The dialog has one item, so which is always 0 for it.
                AlertDialog saveDialog = new AlertDialog.Builder(getActivity()).setItems(new String[]{"下载视频"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                downloadVideoToLocal(topic);
                                break;
                        }

                    }
                }).create();

                saveDialog.show();
            }

        });
        lvTopic.setAdapter(mAdapter);
    }

    // 下载视频到本地
    private void downloadVideoToLocal(TopicBean topic) {
        // Videos are kept in a per-doctor folder under the app root path, and the folder is
        // created on first use.
        File videoFolder=new File(AppConfig.getRootPath()+"/video/files/"+ mUserManager.getDoctorIdNo()+"/");
        Logger.e("文件夹 "+videoFolder.getAbsolutePath());
        if(!videoFolder.exists()) {
            videoFolder.mkdirs();
        }
        // Takes the first URL, so the topic needs at least one URL here.
        final String url=topic.getUrls().get(0);
        String POST_FIX=".mp4";
        Logger.e("POST_FIX "+POST_FIX);
        // The file name is the topic's friendsIdNo plus ".mp4", for example 123 gives
        // ".../123.mp4", so each topic maps to one file.
        final String destFilePath=videoFolder.getAbsolutePath()+ "/"+topic.getFriendsIdNo()+POST_FIX;
        Logger.e("url "+url);
        Logger.e("目标路径 "+destFilePath);
        final File destFile=new File(destFilePath);
        // An existing file counts as already downloaded, so no request is made and only its path
        // is shown.
        if(destFile.exists()) {
            // The replace swaps the storage prefix for a short label in the path shown to the
            // user.
            ToastFactory.showToast(getActivity(), "已下载：" + destFilePath.replace("/storage/emulated/0", "所有文件"), -1, 3000);
            return;
        }
        // Each callback hands its UI work to mHandler instead of touching views itself.
        DownloadUtil.download(url, destFilePath, true, new DownloadUtil.DownloadCallBack() {
            @Override
            public void onUpdateProgress(final int progress) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mMaterialLoadingProgressDialog!=null && mMaterialLoadingProgressDialog.isShowing()){
                            // Progress is shown as a number and percent sign, for example "42 %".
                            mMaterialLoadingProgressDialog.setProgressDialogJint(progress+" %");

                        }
                    }
                });
            }

            @Override
            public void onStart() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any earlier dialog is closed first, so only one progress dialog exists
                        // at a time.
                        if(mMaterialLoadingProgressDialog!=null && mMaterialLoadingProgressDialog.isShowing()){
                            mMaterialLoadingProgressDialog.dismiss();
                            mMaterialLoadingProgressDialog = null;
                        }
                        // The screen was left before the download started: no dialog to show.
                        if (getActivity() == null) {
                            return;
                        }

                        mMaterialLoadingProgressDialog= DialogFactory.createDialog(getActivity(),"Material");
                        // Not cancelable, so it stays up until onFinished or onError closes it.
                        mMaterialLoadingProgressDialog.setCancelable(false);
                        mMaterialLoadingProgressDialog.show();
                    }
                });
            }

            @Override
            public void onFinished() {
                Logger.e(url+" 已下载到 "+destFilePath);
                // Success is judged by whether the file exists after the download ends, not by the
                // callback alone.
                File pdfFile=new File(destFilePath);
                if(pdfFile.exists()){
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(mMaterialLoadingProgressDialog!=null && mMaterialLoadingProgressDialog.isShowing()){
                                mMaterialLoadingProgressDialog.dismiss();
                            }

                            // Cleared even when the dialog was not showing, so the next onStart
                            // begins with no dialog.
                            mMaterialLoadingProgressDialog=null;
                            ToastFactory.showToast(getActivity(), "已下载：" + destFilePath.replace("/storage/emulated/0", "所有文件"), -1, 3000);
                        }
                    });

                } else{
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(mMaterialLoadingProgressDialog!=null && mMaterialLoadingProgressDialog.isShowing()){
                                mMaterialLoadingProgressDialog.dismiss();
                            }

                            mMaterialLoadingProgressDialog=null;
                            ToastFactory.showToast(getActivity(), "文件不存在");
                        }
                    });
                }
            }

            @Override
            public void onError(final Exception e) {
                Logger.e("下载失败 ");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mMaterialLoadingProgressDialog!=null && mMaterialLoadingProgressDialog.isShowing()){
                            mMaterialLoadingProgressDialog.dismiss();
                        }

                        // Cleared on failure too, so later progress updates find no dialog and do
                        // nothing.
                        mMaterialLoadingProgressDialog=null;

                        if (e instanceof UnknownHostException) {
                            // 无网络异常捕获
                            ToastFactory.showToast(getActivity(), "网络异常,请稍后重试");
                        }else{
                            ToastFactory.showToast(getActivity(), "下载失败,请稍后重试");
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void initEvent() {
        lvTopic.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With pageNo back at 1, onResult replaces the list instead of appending to it.
                pageNo = 1;
                rqAllTopic();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Raised before the request; onResponseError and a non-success result lower it
                // again.
                pageNo += 1;
                rqAllTopic();
            }
        });

        tvEmptyAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), IssueTopicActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initRequest() {
        // Each query URL takes the token read when the proxy is built.
        rq_topic = new JsonRequestProxy(TopicUrl.queryTopic(mUserManager.getToken(getActivity())));
        rq_topic.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {

            }

            @Override
            public void onResponseError(String erroMessage) {
                // A failed query must still end the pull-to-refresh spinner, or the list stays
                // stuck in refreshing. A failed next page is asked for again on the next pull-up.
                lvTopic.onRefreshComplete();
                if (pageNo > 1) {
                    pageNo -= 1;
                }
            }

            @Override
            public void onResponseLocal(String response) {

            }

            @Override
            public void onResult(String response) {
                // The spinner stops before parsing, whether or not the result is a success.
                lvTopic.onRefreshComplete();
                // Only a "success" result changes the list; anything else leaves it as it was.
                if ("success".equals(mDataParser.getValue(response, "result", String.class))) {
                    String data = mDataParser.getValue(response, "data", String.class);
                    PagerTopic pager = mDataParser.parseObject(data, PagerTopic.class);
                    int totalRecord = pager.getTotalRecord();
                    // pageCount is the page size sent in rqAllTopic. With pageNo 2, a totalRecord
                    // of 20 allows only pull-down, since 20 <= 20 means nothing is left, while 25
                    // also enables pull-up for a third page.
                    if (totalRecord <= pageNo * pageCount) {
                        // PULL_FROM_START turns off pull-up, so no further page can be asked for.
                        lvTopic.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        lvTopic.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    List<TopicBean> newTopicLists = pager.getObjectList();
                    // Page 1 replaces the list and later pages append to it, in the order the
                    // server returns.
                    if (pageNo == 1) {
                        topicLists.clear();
                    }
                    topicLists.addAll(newTopicLists);

                    // After appending, a non-empty list shows the list view, and an empty first
                    // page shows the empty layout instead.
                    if (topicLists != null && topicLists.size() > 0) {
                        mAdapter.notifyDataSetChanged();
                        lvTopic.setVisibility(View.VISIBLE);
                        layoutEmpty.setVisibility(View.GONE);
                    } else {
                        lvTopic.setVisibility(View.GONE);
                        layoutEmpty.setVisibility(View.VISIBLE);
                    }
                } else if (pageNo > 1) {
                    // Same rollback as on error, so the next pull-up asks for the same page again.
                    pageNo -= 1;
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
                if ("success".equals(mDataParser.getValue(response, "result", String.class))) {
                    // Appends the reply saved in onCommentCreate and raises replyCount by one,
                    // without reloading the page.
                    topicLists.get(reviewPosition).getReplies().add(reply);
                    topicLists.get(reviewPosition).setReplyCount(topicLists.get(reviewPosition).getReplyCount() + 1);
                    mAdapter.notifyDataSetChanged();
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
                // The progress dialog is hidden on failure as well, so it never stays on screen.
                hideProgressDialog();
            }

            @Override
            public void onResponseLocal(String response) {

            }

            @Override
            public void onResult(String response) {
                hideProgressDialog();
                if ("success".equals(mDataParser.getValue(response, "result", String.class))) {
                    // Flips the like state and adjusts the count to match: liked with 5 becomes
                    // unliked with 4, and unliked with 5 becomes liked with 6.
                    boolean isLike = topicLists.get(likePosition).getIsLike();
                    topicLists.get(likePosition).setIsLike(!isLike);
                    int like = topicLists.get(likePosition).getLike();
                    if (isLike) {
                        like--;
                    } else {
                        like++;
                    }
                    topicLists.get(likePosition).setLike(like);

                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initCommentInputView() {
        // The input view fills layParent at full size and stays hidden until a review tap shows
        // it.
        inputView = new CommentInputView(getActivity());
        inputView.setVisibility(View.GONE);
        inputView.setDelegate(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layParent.addView(inputView, params);
    }

    private static View getRootView(Activity context) {
        // Child 0 of android.R.id.content is the view the activity set as its layout.
        return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * 软键盘展示状态变化监听
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // A gap over 300 pixels is taken as the keyboard being open, for example a root of
            // 1920 and a layParent of 1200 give 720.
            int heightDiff = rootView.getHeight() - layParent.getHeight();
            if (heightDiff > 300) {
                isKeyboardShow = true;// 软键盘打开状态
            } else {
                // The input is hidden only when the keyboard goes from open to closed, not on
                // every layout pass while it is closed.
                if (isKeyboardShow) {
                    inputView.hide();
                }
                isKeyboardShow = false;// 软键盘关闭状态
            }
            // Whenever the input is gone, the main screen is told to show its bottom navigation
            // again, undoing the hide posted in review.
            if (inputView.getVisibility() == View.GONE) {
                //通知主界面展示底部导航
                EventBus.getDefault().post(new RefreshBottomNavigation(false));
            }
        }
    };

    @Override
    public String getTitle() {
        // Tab title returned to the discovery container.
        return "话题";
    }

    //输入框发布
    @Override
    public void onCommentCreate(long friendsIdNo, String text) {
        // Built before the request and kept in the field so rq_review's success result can add it
        // to the row without fetching again.
        reply = new TopicBean.Reply();
        reply.setName(mUserManager.getPersonName());
        reply.setContent(text);
        reply.setFriendsIdNo(friendsIdNo);
        // The user id form matches the one sent in every request body.
        reply.setUserIdNo("doctor_" + mUserManager.getDoctorIdNo());
        rqReview(friendsIdNo, text);
    }

    /**
     * 评论
     * @param friendsIdNo
     * @param text
     */
    private void rqReview(long friendsIdNo, String text) {
        JSONObject object = new JSONObject();
        try {
            // The comment is tied to the topic's friendsIdNo and carries the typed text as is.
            object.put("friendsIdNo", friendsIdNo);
            object.put("content", text);
            object.put("userIdNo", "doctor_" + mUserManager.getDoctorIdNo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        rq_review.post(object);
    }

    /**
     * 点赞
     * @param friendsIdNo
     */
    private void rqLike(long friendsIdNo) {
        JSONObject object = new JSONObject();
        try {
            object.put("friendsIdNo", friendsIdNo);
            // The same body serves both like and unlike; the client flips its local state only on
            // success.
            object.put("userIdNo", "doctor_" + mUserManager.getDoctorIdNo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        rq_like.post(object);
    }

    /**
     * 刷新话题
     *
     * @param topicEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshTopicEvent topicEvent) {
        // Any RefreshTopicEvent reloads from page 1, replacing the whole list.
        pageNo = 1;
        rqAllTopic();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Added to the activity's root in initValue; a view made again adds its own.
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The check makes unregistering safe when the fragment is not registered.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
