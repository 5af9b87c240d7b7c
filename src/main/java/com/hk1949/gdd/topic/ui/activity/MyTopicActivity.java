/*
 * Shows the signed-in doctor's own topics in a pull-to-refresh list, switching to an empty-state
 * panel when there are none. onCreate binds views, fills the empty-state text, wires listeners,
 * builds one reusable request and then fires it. Pulling down, or an OK return from the add or
 * detail screens, calls rqMyTopic again. Each successful reply builds a new adapter, whose item
 * clicks open TopicDetailActivity for result. The shared request object rq_myTopic is cancelled
 * before each new post and on destroy.
 */
package com.hk1949.gdd.topic.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hk1949.gdd.R;
import com.hk1949.gdd.base.BaseActivity;
import com.hk1949.gdd.bean.TopicBean;
import com.hk1949.gdd.module.docfriend.activity.IssueTopicActivity;
import com.hk1949.gdd.topic.data.model.MyTopicListBean;
import com.hk1949.gdd.topic.data.net.TopicUrl;
import com.hk1949.gdd.topic.ui.adapter.MyTopicListAdapter;
import com.hk1949.gdd.widget.CommonTitle;
import com.hk1949.request.JsonRequestProxy;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTopicActivity extends BaseActivity {
    /**
     * Request codes telling onActivityResult which launched screen came back; both values lead to
     * a reload.
     */
    private static final int RES_TOPIC_DETAIL = 1;
    private static final int RES_ADD_TOPIC = 2;

    /**
     * Created once in initRequest with the token read at that moment, then reused for every load.
     */
    private JsonRequestProxy rq_myTopic;

    /**
     * Found by findViewById rather than bound, and toggled against the list to show the empty
     * state.
     */
    private LinearLayout layoutEmpty;


    @BindView(R.id.ct_title)
    CommonTitle ctTitle;
    @BindView(R.id.lv_my_topic)
    PullToRefreshListView lvMyTopic;
    @BindView(R.id.iv_empty_pic)
    ImageView ivEmptyPic;
    @BindView(R.id.tv_empty_title)
    TextView tvEmptyTitle;
    @BindView(R.id.tv_empty_content)
    TextView tvEmptyContent;
    @BindView(R.id.tv_empty_add)
    TextView tvEmptyAdd;

    /**
     * Topic list from the latest successful reply, passed to the adapter built in onResult.
     */
    private List<MyTopicListBean.ObjectListBean> objectList;
    private MyTopicListAdapter myTopicListAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_topic);
        // Binding must come before initView, which writes to the bound empty-state views.
        ButterKnife.bind(this);
        initView();
        initValue();
        initEvent();
        initRequest();

        // Must follow initRequest, since rqMyTopic uses rq_myTopic, which is null until
        // initRequest runs.
        rqMyTopic();
    }

    @Override
    protected void initView() {
        layoutEmpty = (LinearLayout) findViewById(R.id.layout_empty);
        ivEmptyPic.setImageResource(R.drawable.pic_no_topic);
        tvEmptyTitle.setText("暂无发表话题");
        tvEmptyContent.setText("您还没有发表过话题，请先去添加");
    }

    @Override
    protected void initValue() {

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
                // Launched for result so an OK return from the add screen triggers a reload in
                // onActivityResult.
                Intent intent = new Intent(getActivity(), IssueTopicActivity.class);
                startActivityForResult(intent, RES_ADD_TOPIC);
            }
        });
        lvMyTopic.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                rqMyTopic();
            }
        });
    }

    @Override
    protected void initRequest() {
        rq_myTopic = new JsonRequestProxy(getActivity(), TopicUrl.queryMyTopic(mUserManager.getToken(getActivity())));
        rq_myTopic.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {

            }

            @Override
            public void onResponseError(String erroMessage) {
                // On error both the pull indicator and the dialog are dismissed, leaving the
                // current list as it was.
                lvMyTopic.onRefreshComplete();
                hideProgressDialog();
            }

            @Override
            public void onResponseLocal(String response) {

            }

            @Override
            public void onResult(String response) {
                // Runs before the result check so the dialog and refresh indicator stop even when
                // result is not success.
                hideProgressDialog();
                lvMyTopic.onRefreshComplete();
                if ("success".equals(mDataParser.getValue(response, "result", String.class))) {
                    MyTopicListBean topicListBean = mDataParser.getValue(response, "data", MyTopicListBean.class);
                    if (topicListBean != null) {
                        objectList = topicListBean.getObjectList();
                        // An empty or null list hides the list view and shows the empty panel; one
                        // or more topics do the reverse.
                        if (objectList != null && objectList.size() > 0) {
                            lvMyTopic.setVisibility(View.VISIBLE);
                            layoutEmpty.setVisibility(View.GONE);
                        } else {
                            lvMyTopic.setVisibility(View.GONE);
                            layoutEmpty.setVisibility(View.VISIBLE);
                        }
                    } else {
                        lvMyTopic.setVisibility(View.GONE);
                        layoutEmpty.setVisibility(View.VISIBLE);
                    }
                    // A fresh adapter is made on each success instead of updating the old one, and
                    // its click listener is set before it is attached.
                    myTopicListAdapter = new MyTopicListAdapter(getActivity(), objectList);
                    myTopicListAdapter.setOnClickListener(new MyTopicListAdapter.OnClickListener() {
                        @Override
                        public void openTopic(TopicBean topicBean) {
                            Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
                            intent.putExtra("topic", topicBean);
                            startActivityForResult(intent, RES_TOPIC_DETAIL);
                        }
                    });
                    lvMyTopic.setAdapter(myTopicListAdapter);
                }
            }
        });
    }

    private void rqMyTopic() {
        // Cancels any earlier load before posting a new one on the shared request object.
        rq_myTopic.cancel();
        showProgressDialog("");
        JSONObject object = new JSONObject();
        try {
            // Always asks for page 1 with 20 per page, so at most twenty topics are listed.
            // userIdNo prefixes the doctor ID, e.g. ID 42 becomes doctor_42, while doctorIdNo
            // sends the ID bare.
            object.put("pageNo", 1);
            object.put("pageCount", 20);
            object.put("userIdNo", "doctor_" + mUserManager.getDoctorIdNo());
            object.put("doctorIdNo", mUserManager.getDoctorIdNo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        rq_myTopic.post(object);
    }

    @OnClick(R.id.tv_empty_add)
    public void onViewClicked() {
        Intent intent = new Intent(getActivity(), IssueTopicActivity.class);
        startActivityForResult(intent, RES_ADD_TOPIC);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the detail or add screens reloads; any other result leaves the list
        // untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == RES_TOPIC_DETAIL || requestCode == RES_ADD_TOPIC) {
                rqMyTopic();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any outstanding load on the shared request when the screen closes.
        rq_myTopic.cancel();
    }
}
