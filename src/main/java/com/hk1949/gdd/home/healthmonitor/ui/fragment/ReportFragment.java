package com.hk1949.gdd.home.healthmonitor.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hk1949.gdd.R;
import com.hk1949.gdd.base.BaseFragment;
import com.hk1949.gdd.home.healthmonitor.data.net.RawResourcesUrl;

/**
 * 报告: the server's report page of one kind of monitor data ("reportType": 1 blood pressure,
 * 2 blood sugar, 3 body fat, 4 ECG) of the patient under KEY_PERSON_ID, over the last 30 days.
 */
public class ReportFragment extends BaseFragment {

    public static final String KEY_PERSON_ID = "key_person_id";
    private static final long REPORT_DAYS = 30;
    /** getDeviceDataReport's queryType 1: by report. */
    private static final int QUERY_BY_REPORT = 1;

    private WebView wvReport;
    private String reportUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report, container, false);
        initView(view);
        initValue();
        initEvent();
        initRequest();
        return view;
    }

    @Override
    protected void initView(View rootView) {
        wvReport = (WebView) rootView.findViewById(R.id.wv_report);
    }

    @Override
    protected void initValue() {
        Bundle arguments = getArguments();
        long to = System.currentTimeMillis();
        long from = to - REPORT_DAYS * 24 * 60 * 60 * 1000;
        reportUrl = RawResourcesUrl.getDeviceDataReport(mUserManager.getToken(getActivity()), arguments.getInt(KEY_PERSON_ID),
                arguments.getInt("doctorIdNo"), QUERY_BY_REPORT, arguments.getInt("reportType"), from, to);
    }

    @Override
    protected void initEvent() {
        // Links of the report open inside this view
        wvReport.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initRequest() {
        wvReport.loadUrl(reportUrl);
    }
}
