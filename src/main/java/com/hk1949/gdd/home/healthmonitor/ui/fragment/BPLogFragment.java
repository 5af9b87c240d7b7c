package com.hk1949.gdd.home.healthmonitor.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.hk1949.gdd.R;
import com.hk1949.gdd.base.BaseFragment;
import com.hk1949.gdd.factory.ToastFactory;
import com.hk1949.gdd.home.healthmonitor.business.request.BPRequester;
import com.hk1949.gdd.home.healthmonitor.business.response.OnQueryBPListener;
import com.hk1949.gdd.home.healthmonitor.data.model.BloodPressure;
import com.hk1949.gdd.home.healthmonitor.ui.adapter.BaseListAdapter;
import com.hk1949.gdd.home.mysign.data.model.PageQueryParam;
import com.hk1949.gdd.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 血压日志: the patient's readings, newest first. The next page is asked for when the list is
 * scrolled to its end and the last page was full.
 */
public class BPLogFragment extends BaseFragment {

    private static final int PAGE_COUNT = 20;

    private ListView lvLog;
    private TextView tvEmpty;
    private int personIdNo;
    private int doctorIdNo;
    private BPRequester bpRequester;
    private final PageQueryParam pageQueryParam = new PageQueryParam(1, PAGE_COUNT);
    private final List<BloodPressure> bloodPressures = new ArrayList<>();
    private BPLogAdapter adapter;
    private boolean loading;
    private boolean hasMore = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_health_log, container, false);
        initView(view);
        initValue();
        initEvent();
        initRequest();
        queryBPData();
        return view;
    }

    @Override
    protected void initView(View rootView) {
        lvLog = (ListView) rootView.findViewById(R.id.lv_log);
        tvEmpty = (TextView) rootView.findViewById(R.id.tv_empty);
    }

    @Override
    protected void initValue() {
        personIdNo = getArguments().getInt("personIdNo");
        doctorIdNo = getArguments().getInt("doctorIdNo");
        adapter = new BPLogAdapter(getActivity(), bloodPressures);
        lvLog.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {
        lvLog.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && hasMore && !loading) {
                    queryBPData();
                }
            }
        });
    }

    @Override
    protected void initRequest() {
        bpRequester = new BPRequester();
    }

    private void queryBPData() {
        loading = true;
        bpRequester.queryBPData(mUserManager.getToken(getActivity()), personIdNo, doctorIdNo, pageQueryParam, new OnQueryBPListener() {
            @Override
            public void onQueryBPSuccessListener(List<BloodPressure> result) {
                loading = false;
                bloodPressures.addAll(result);
                hasMore = result.size() >= PAGE_COUNT;
                pageQueryParam.setPageNo(pageQueryParam.getPageNo() + 1);
                adapter.notifyDataSetChanged();
                tvEmpty.setVisibility(bloodPressures.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onQueryBPFailListener(Exception e) {
                loading = false;
                hasMore = false;
                if (isAdded()) {
                    ToastFactory.showToast(getActivity(), e.getMessage());
                }
            }
        });
    }

    private static class BPLogAdapter extends BaseListAdapter<BloodPressure> {

        BPLogAdapter(Context context, List<BloodPressure> datas) {
            super(context, datas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_health_log, parent, false);
            }
            BloodPressure bloodPressure = mDatas.get(position);
            ((TextView) convertView.findViewById(R.id.tv_time)).setText(DateUtil.getFormatDate(bloodPressure.getMeasureDatetime(), "yyyy-MM-dd HH:mm"));
            ((TextView) convertView.findViewById(R.id.tv_value)).setText(bloodPressure.getSystolic() + "/" + bloodPressure.getDiastolic() + " mmHg");
            ((TextView) convertView.findViewById(R.id.tv_extra)).setText("心率 " + bloodPressure.getPulse() + " 次/分");
            return convertView;
        }
    }
}
