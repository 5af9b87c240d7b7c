/*
 * Shows blood-pressure data for one person in three tabs: log, curve and report. Each tab is a
 * fragment swapped into R.id.tabframe. onCreate checks that a Person was passed, finds the views
 * by id, builds the fragments with their arguments, selects the log tab and attaches the click
 * listeners. setTabSelection keeps exactly one added fragment visible per transaction, and onClick
 * maps each label to its tab index. If the activity is restored from saved state, it finishes
 * instead of rebuilding its tabs.
 */
package com.hk1949.gdd.home.healthmonitor.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.hk1949.gdd.R;
import com.hk1949.gdd.base.BaseActivity;
import com.hk1949.gdd.factory.DrawableFactory;
import com.hk1949.gdd.factory.ToastFactory;
import com.hk1949.gdd.home.healthmonitor.ui.fragment.BPCurveFragment2;
import com.hk1949.gdd.home.healthmonitor.ui.fragment.BPLogFragment;
import com.hk1949.gdd.home.healthmonitor.ui.fragment.ReportFragment;
import com.hk1949.gdd.model.Person;
import com.hk1949.gdd.utils.DensityUtil;
import com.hk1949.gdd.utils.Logger;
import com.hk1949.gdd.widget.CommonTitle;

/**
 * 血压数据的分析
 * 包含血压的日志、曲线、报告三个页面
 */
public class BPDataAnalysisActivity  extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys. KEY_PERSON holds a serializable Person and KEY_DOCTORIDNO holds an int
     * doctor id.
     */
    public static final String KEY_PERSON = "key_person";
    public static final String KEY_MONITOR_TYPE = "key_monitor_type";
    public static final String KEY_DOCTORIDNO = "key_doctoridno";
    Person person;

    /**
     * These stay null until initFragments runs from initValue.
     */
    private BPLogFragment logFragment;
    private BPCurveFragment2 curveFragment2;
    private ReportFragment reportFragment;

    /**
     * By view id, tvChart is the log tab, tvLine is the curve tab and tvReport is the report tab.
     */
    private TextView tvChart;
    private TextView tvLine;
    private TextView tvReport;
    private FragmentManager fragmentManager;
    private CommonTitle commonTitle;

    private int doctorIdNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bpdata_analysis);
        // The order matters: initView must find the labels before initValue styles them, and the
        // person must be present before initFragments reads its id.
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
        // If the launcher sends no doctor id, this is -1; only a missing person fails the check.
        doctorIdNo = getIntent().getIntExtra(KEY_DOCTORIDNO, -1);
        return person != null;
    }

    @Override
    protected void initView() {
        // These views are looked up by hand, not with ButterKnife, so this must run before any
        // setTabSelection call.
        commonTitle = (CommonTitle)findViewById(R.id.ct_title);
        tvChart = (TextView) findViewById(R.id.tv_chart);
        tvLine = (TextView) findViewById(R.id.tv_line);
        tvReport = (TextView) findViewById(R.id.tv_report);
    }

    @Override
    protected void initValue() {
        // The fragments must exist before setTabSelection runs, because its switch calls isAdded
        // on them with no null check.
        initFragments();
        // The fragment manager must be set before setTabSelection(1) opens a transaction on it.
        fragmentManager = getSupportFragmentManager();
        // 第一次启动时选中日志tab
        setTabSelection(1);
        // The listeners are attached after the first tab is shown, so the first selection comes
        // only from the call above.
        setListeners();
    }

    @Override
    protected void initEvent() {
        commonTitle.setOnTitleClickListener(defaultOnTitleClickListener);
    }

    @Override
    protected void initRequest() {

    }

    private void initFragments(){
        logFragment = new BPLogFragment();
        curveFragment2 = new BPCurveFragment2();
        reportFragment = new ReportFragment();
        Bundle bundleReportFragment = new Bundle();
        // Report type 1 is blood pressure. The bundle also carries the person id under
        // ReportFragment.KEY_PERSON_ID.
        bundleReportFragment.putInt("reportType", 1);
        bundleReportFragment.putInt("doctorIdNo", doctorIdNo);
        bundleReportFragment.putInt(ReportFragment.KEY_PERSON_ID, person.getPersonIdNo());
        reportFragment.setArguments(bundleReportFragment);

        // The log and curve fragments receive the doctor and person ids under "doctorIdNo" and
        // "personIdNo".
        Bundle b2 = new Bundle();
        b2.putInt("doctorIdNo",doctorIdNo);
        b2.putInt("personIdNo",person.getPersonIdNo());
        logFragment.setArguments(b2);

        Bundle b3 = new Bundle();
        b3.putInt("doctorIdNo",doctorIdNo);
        b3.putInt("personIdNo",person.getPersonIdNo());
        curveFragment2.setArguments(b3);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState){
        super.onRestoreInstanceState(savedInstanceState);
        getActivity().finish();
    }

    /**
     * 根据传入的index参数来设置选中的tab页。
     *
     * @param index
     *            每个tab页对应的下标。1表示日志，2表示曲线，4表示报告。
     */
    private void setTabSelection(int index) {
        // 每次选中之前先清楚掉上次的选中状态

        /**
         * 默认界面
         */
        int defalutColor = getResources().getColor(R.color.blue_1);
        int checkedColor = Color.WHITE;
        // The 5 dp radius rounds the outer corners of the log and report labels; the curve label
        // in the middle passes 0.
        float leftRightRadius = DensityUtil.fromDpToPx(5.0F);


        // 开启一个Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // First all three labels are reset to blue text on white with a 1-pixel blue stroke. The
        // chosen label is then restyled in the switch.
        tvChart.setTextColor(defalutColor);
        tvChart.setBackgroundDrawable(DrawableFactory.makeStrokeGradientDrawable(checkedColor, leftRightRadius, 0, 0, leftRightRadius, 1, defalutColor));
        tvLine.setTextColor(defalutColor);
        tvLine.setBackgroundDrawable(DrawableFactory.makeStrokeGradientDrawable(checkedColor, 0, 1, defalutColor));
        tvReport.setTextColor(defalutColor);
        tvReport.setBackgroundDrawable(DrawableFactory.makeStrokeGradientDrawable(checkedColor, 0, leftRightRadius, leftRightRadius, 0, 1, defalutColor));

        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideAllFragments(transaction);
        // The valid indexes are 1 for log, 2 for curve and 4 for report; onClick never passes 3.
        // Any other value leaves every fragment hidden.
        switch (index) {
            case 1:
                tvChart.setTextColor(checkedColor);
                tvChart.setBackgroundDrawable(DrawableFactory.makeNoStrokeGradientDrawable(defalutColor, leftRightRadius, 0, 0, leftRightRadius));

                // On the first selection the fragment is added to the frame; after that it is only
                // shown again, so its state is kept between tab switches.
                if (!logFragment.isAdded()) {
                    transaction.add(R.id.tabframe, logFragment);
                } else {
                    transaction.show(logFragment);
                }
                break;
            case 2:
                tvLine.setTextColor(checkedColor);
                tvLine.setBackgroundDrawable(DrawableFactory.makeStrokeGradientDrawable(defalutColor, 0, 1, checkedColor));
                Logger.test("asdas");
                if (!curveFragment2.isAdded()) {
                    transaction.add(R.id.tabframe, curveFragment2);
                } else {
                    transaction.show(curveFragment2);
                }
                break;
            // Index 4 is the report tab. Its label gets a white stroke over a blue fill.
            case 4:
                tvReport.setTextColor(checkedColor);
                tvReport.setBackgroundDrawable(DrawableFactory.makeStrokeGradientDrawable(defalutColor, 0, leftRightRadius, leftRightRadius, 0, 1, checkedColor));

                if (!reportFragment.isAdded()) {
                    transaction.add(R.id.tabframe, reportFragment);
                } else {
                    transaction.show(reportFragment);
                }
                break;
        }
        // The hide and the add or show take effect together in this single commit.
        transaction.commit();
    }

    /**
     * 将所有的Fragment都设置hide
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        // Each check is null-safe and skips fragments not yet added, so a call made before the
        // first add just does nothing here.
        if (curveFragment2 != null && curveFragment2.isAdded()) {
            transaction.hide(curveFragment2);
        }
        if (logFragment != null && logFragment.isAdded()) {
            transaction.hide(logFragment);
        }
        if (reportFragment != null && reportFragment.isAdded()) {
            transaction.hide(reportFragment);
        }
    }



    @Override
    public void onClick(View v) {
        // Each label id maps to a tab index: tv_chart to 1, tv_line to 2, tv_report to 4.
        switch (v.getId()) {
            case R.id.tv_chart:// 血压日志列表界面
                setTabSelection(1);
                break;
            case R.id.tv_report:// 血压报告
                setTabSelection(4);
                break;
            case R.id.tv_line:// 血压曲线
                setTabSelection(2);
                break;
            default:
                break;
        }
    }
    /**
     * The activity itself is the click listener for all three labels, so onClick handles every tab
     * click.
     */
    private void setListeners(){
        tvChart.setOnClickListener(this);
        tvLine.setOnClickListener(this);
        tvReport.setOnClickListener(this);
    }

}
