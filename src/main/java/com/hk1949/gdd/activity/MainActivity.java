/*
 * Hosts two tab fragments, topics and mine, above a bottom bar. setTabSelection adds each fragment
 * the first time its tab is chosen, keeps it under a tag afterwards and switches by hiding and
 * showing. initValue opens the topics tab, so the views from initView and the fragment manager
 * must already be set. RefreshBottomNavigation events show or hide the bar; the registration lasts
 * from onCreate to onDestroy.
 */
package com.hk1949.gdd.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hk1949.gdd.R;
import com.hk1949.gdd.base.BaseActivity;
import com.hk1949.gdd.event.RefreshBottomNavigation;
import com.hk1949.gdd.fragment.MineFragment;
import com.hk1949.gdd.fragment.TopicFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面：底部导航切换话题与我的
 */
public class MainActivity extends BaseActivity {

    /**
     * Tab numbers, counted from 1 as on the analysis screens.
     */
    public static final int TAB_TOPIC = 3;
    public static final int TAB_MINE = 4;

    private LinearLayout layBottomBar;
    private TextView tvTabTopic;
    private TextView tvTabMine;
    /**
     * Set in initValue; setTabSelection uses it and cannot run before.
     */
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        EventBus.getDefault().register(this);
        initView();
        initValue();
        initEvent();
        initRequest();
    }

    @Override
    protected void initView() {
        layBottomBar = (LinearLayout) findViewById(R.id.lay_bottom_bar);
        tvTabTopic = (TextView) findViewById(R.id.tv_tab_topic);
        tvTabMine = (TextView) findViewById(R.id.tv_tab_mine);
    }

    @Override
    protected void initValue() {
        fragmentManager = getSupportFragmentManager();
        // Opens on the topics tab, which adds TopicFragment on first start.
        setTabSelection(TAB_TOPIC);
    }

    @Override
    protected void initEvent() {
        tvTabTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelection(TAB_TOPIC);
            }
        });
        tvTabMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelection(TAB_MINE);
            }
        });
    }

    @Override
    protected void initRequest() {

    }

    /**
     * Shows the tab with this number (3 topics, 4 mine); other numbers leave the tabs as they are.
     */
    public void setTabSelection(int index) {
        // Any number other than 3 or 4 returns here, with no transaction and no change to the tab
        // states.
        if (index != TAB_TOPIC && index != TAB_MINE) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Looking fragments up by tag finds ones the manager restored after recreation, so they
        // are shown again instead of added twice.
        Fragment topicFragment = fragmentManager.findFragmentByTag("topic");
        Fragment mineFragment = fragmentManager.findFragmentByTag("mine");
        // Both are hidden first, so only the chosen fragment is visible after commit.
        if (topicFragment != null) {
            transaction.hide(topicFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
        if (index == TAB_TOPIC) {
            if (topicFragment == null) {
                // Example: the first tap on mine adds a MineFragment tagged "mine"; later taps
                // only show it, keeping its state.
                transaction.add(R.id.lay_main_content, new TopicFragment(), "topic");
            } else {
                transaction.show(topicFragment);
            }
        } else {
            if (mineFragment == null) {
                transaction.add(R.id.lay_main_content, new MineFragment(), "mine");
            } else {
                transaction.show(mineFragment);
            }
        }
        // Also called from onActivityResult, which may come after the state is saved.
        transaction.commitAllowingStateLoss();
        // Only the chosen tab's text is marked selected.
        tvTabTopic.setSelected(index == TAB_TOPIC);
        tvTabMine.setSelected(index == TAB_MINE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshBottomNavigation event) {
        // GONE takes the bar out of the layout entirely, not just out of sight.
        layBottomBar.setVisibility(event.isHide() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
