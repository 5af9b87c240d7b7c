/*
 * Shows body-fat data for one person in three tabs: log, chart and report. Each tab is a fragment
 * placed in the same frame. onCreate reads the launch extras and closes the screen if no Person
 * was passed. Otherwise initValue gives each fragment the doctor and person ids and opens the log
 * tab. After that, clicks on the tab labels call setTabSelection. It restyles all three labels and
 * runs one fragment transaction that hides the other fragments and adds or shows the chosen one.
 */
package com.hk1949.gdd.home.healthmonitor.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hk1949.gdd.R;
import com.hk1949.gdd.base.BaseActivity;
import com.hk1949.gdd.factory.DrawableFactory;
import com.hk1949.gdd.factory.ToastFactory;
import com.hk1949.gdd.home.healthmonitor.ui.fragment.BFChartFragment;
import com.hk1949.gdd.home.healthmonitor.ui.fragment.BFLogFragment;
import com.hk1949.gdd.home.healthmonitor.ui.fragment.ReportFragment;
import com.hk1949.gdd.model.Person;
import com.hk1949.gdd.utils.DensityUtil;
import com.hk1949.gdd.widget.CommonTitle;

/**
 * 体脂数据分析
 */
public class BFDataAnalysisActivity extends BaseActivity {

    /**
     * Intent extra keys. A launcher puts a serializable Person under KEY_PERSON and an int doctor
     * id under KEY_DOCTORIDNO.
     */
    public static final String KEY_PERSON = "key_person";
    public static final String KEY_MONITOR_TYPE = "key_monitor_type";
    public static final String KEY_DOCTORIDNO = "key_doctoridno";
    Person person;


    @BindView(R.id.tv_log)
    TextView tvLog;
    @BindView(R.id.tv_chart)
    TextView tvChart;
    @BindView(R.id.tv_report)
    TextView tvReport;
    @BindView(R.id.tabframe)
    FrameLayout tabframe;
    @BindView(R.id.ct_title)
    CommonTitle commonTitle;
    private FragmentManager fragmentManager;
    private int doctorIdNo;
    /**
     * The three fragments are created once with the activity and then reused. A fragment is added
     * to the frame the first time its tab is chosen; later choices only show it or hide it.
     */
    private BFLogFragment logFragment = new BFLogFragment();
    private BFChartFragment chartFragment = new BFChartFragment();
    private ReportFragment reportFragment = new ReportFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bfdata_analysis);
        // The views must be bound before the init steps run, because initValue and initEvent use
        // tvLog, tvChart, tvReport and commonTitle.
        ButterKnife.bind(this);
        // The order matters: initValue needs the person read by getAndVerifyLaunchParams, and it
        // opens the first tab.
        if (getAndVerifyLaunchParams()) {
            initView();
            initValue();
            initEvent();
            initRequest();
        } else {
            ToastFactory.showToast(getActivity(), "传入的参数为空");
            finish();
        }
    }

    @Override
    protected boolean getAndVerifyLaunchParams() {
        person = (Person) getIntent().getSerializableExtra(KEY_PERSON);
        // If the launcher sends no doctor id, this is -1, and that value is passed on unchanged to
        // all three fragments.
        doctorIdNo = getIntent().getIntExtra(KEY_DOCTORIDNO, -1);
        // Only the person is required; a missing doctor id does not stop the screen.
        return person != null;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initValue() {
        // This must be set before setTabSelection(1) below, which opens a transaction on it.
        fragmentManager = getSupportFragmentManager();
        Bundle bundleReportFragment = new Bundle();
        // Report type 3 is the code that RawResourcesUrl's report documentation lists for body
        // fat. The person id goes under ReportFragment.KEY_PERSON_ID, not under the "personIdNo"
        // key the other two fragments read.
        bundleReportFragment.putInt("reportType", 3);
        bundleReportFragment.putInt("doctorIdNo", doctorIdNo);
        bundleReportFragment.putInt(ReportFragment.KEY_PERSON_ID, person.getPersonIdNo());
        reportFragment.setArguments(bundleReportFragment);

        Bundle b2 = new Bundle();
        // The log and chart fragments receive the same two keys, "doctorIdNo" and "personIdNo".
        b2.putInt("doctorIdNo",doctorIdNo);
        b2.putInt("personIdNo",person.getPersonIdNo());
        logFragment.setArguments(b2);

        Bundle b3 = new Bundle();
        b3.putInt("doctorIdNo",doctorIdNo);
        b3.putInt("personIdNo",person.getPersonIdNo());
        chartFragment.setArguments(b3);

        //第一次显示默认为日志
        setTabSelection(1);
    }

    @Override
    protected void initEvent() {
        // The title bar uses the click listener supplied by BaseActivity.
        commonTitle.setOnTitleClickListener(defaultOnTitleClickListener);
    }

    @Override
    protected void initRequest() {

    }

    /**
     * 根据传入的index参数来设置选中的tab页。
     *
     * @param index
     *            每个tab页对应的下标。1表示日志，2表示图表，3表示报告。
     */
    private void setTabSelection(int index) {

        /**
         * 默认界面
         */
        int defalutColor = getResources().getColor(R.color.blue_1);
        int checkedColor = Color.WHITE;
        // The 5 dp radius rounds the outer corners of the first and last tab labels. The middle
        // label passes 0 and stays square.
        float leftRightRadius = DensityUtil.fromDpToPx(5.0F);
        tvLog.setTextColor(defalutColor);
        // First all three labels are reset to the unselected look: blue text on white with a
        // 1-pixel blue stroke. The chosen label is then restyled in the switch below.
        tvLog.setBackgroundDrawable(DrawableFactory.makeStrokeGradientDrawable(checkedColor, leftRightRadius, 0, 0, leftRightRadius, 1, defalutColor));
        tvChart.setTextColor(defalutColor);
        tvChart.setBackgroundDrawable(DrawableFactory.makeStrokeGradientDrawable(checkedColor, 0, 1, defalutColor));
        tvReport.setTextColor(defalutColor);
        tvReport.setBackgroundDrawable(DrawableFactory.makeStrokeGradientDrawable(checkedColor, 0, leftRightRadius, leftRightRadius, 0, 1, defalutColor));

        // 开启一个Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideFragments(transaction);
        // The right icon of the title bar is hidden on every tab change.
        commonTitle.showRightIcon(false);
        // Index 1 is the log, 2 the chart and 3 the report. Any other value leaves every label
        // unselected and every fragment hidden.
        switch (index) {
            case 1:
                tvLog.setTextColor(checkedColor);
                tvLog.setBackgroundDrawable(DrawableFactory.makeNoStrokeGradientDrawable(defalutColor, leftRightRadius, 0, 0, leftRightRadius));

                // On the first visit the fragment is added to R.id.tabframe; later visits only
                // show it again. For example, log, then chart, then log gives add(log);
                // hide(log)+add(chart); hide(chart)+show(log).
                if (logFragment != null && !logFragment.isAdded()) {
                    transaction.add(R.id.tabframe, logFragment);
                } else {
                    transaction.show(logFragment);
                }
                break;
            case 2: {
                tvChart.setTextColor(checkedColor);
                tvChart.setBackgroundDrawable(DrawableFactory.makeStrokeGradientDrawable(defalutColor, 0, 1, checkedColor));
                if (chartFragment != null && !chartFragment.isAdded()) {
                    transaction.add(R.id.tabframe, chartFragment);
                } else {
                    transaction.show(chartFragment);
                }
                break;
            }
            case 3: {
                tvReport.setTextColor(checkedColor);
                tvReport.setBackgroundDrawable(DrawableFactory.makeStrokeGradientDrawable(defalutColor, 0, leftRightRadius, leftRightRadius, 0, 1, checkedColor));
                if (reportFragment != null && !reportFragment.isAdded()) {
                    transaction.add(R.id.tabframe, reportFragment);
                } else {
                    transaction.show(reportFragment);
                }
                break;
            }
        }
        // All the hide, add and show steps take effect together in this one commit.
        transaction.commit();
    }

    /**
     * 将所有的Fragment都设置hide
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Only fragments already in the manager are hidden; a fragment never added is skipped.
        if (logFragment != null && logFragment.isAdded()) {
            transaction.hide(logFragment);
        }
        if (chartFragment != null && chartFragment.isAdded()) {
            transaction.hide(chartFragment);
        }
        if (reportFragment != null && reportFragment.isAdded()) {
            transaction.hide(reportFragment);
        }
    }

    /**
     * ButterKnife wires the three labels to this handler, which maps each label to its tab index.
     */
    @OnClick({R.id.tv_log, R.id.tv_chart, R.id.tv_report})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.tv_log:
                setTabSelection(1);
                break;
            case R.id.tv_chart:
                setTabSelection(2);
                break;
            case R.id.tv_report:
                setTabSelection(3);
                break;
        }
    }
}
