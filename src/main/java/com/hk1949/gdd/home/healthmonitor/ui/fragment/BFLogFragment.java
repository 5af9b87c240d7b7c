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
import com.hk1949.gdd.home.healthmonitor.business.request.BMIRequester;
import com.hk1949.gdd.home.healthmonitor.business.response.OnQueryBMIListener;
import com.hk1949.gdd.home.healthmonitor.data.model.BMIBean2;
import com.hk1949.gdd.home.healthmonitor.ui.adapter.BaseListAdapter;
import com.hk1949.gdd.home.mysign.data.model.PageQueryParam;
import com.hk1949.gdd.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 体脂日志: the patient's body-fat scale readings, newest first. The next page is asked for when the list is
 * scrolled to its end and the last page was full.
 */
public class BFLogFragment extends BaseFragment {

    private static final int PAGE_COUNT = 20;

    private ListView lvLog;
    private TextView tvEmpty;
    private int personIdNo;
    private BMIRequester bmiRequester;
    private final PageQueryParam pageQueryParam = new PageQueryParam(1, PAGE_COUNT);
    private final List<BMIBean2> bmiDatas = new ArrayList<>();
    private BFLogAdapter adapter;
    private boolean loading;
    private boolean hasMore = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_health_log, container, false);
        initView(view);
        initValue();
        initEvent();
        initRequest();
        queryBMILogData();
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
        adapter = new BFLogAdapter(getActivity(), bmiDatas);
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
                    queryBMILogData();
                }
            }
        });
    }

    @Override
    protected void initRequest() {
        bmiRequester = new BMIRequester();
    }

    private void queryBMILogData() {
        loading = true;
        bmiRequester.queryBMILogData(mUserManager.getToken(getActivity()), personIdNo, pageQueryParam, new OnQueryBMIListener() {
            @Override
            public void onQueryBMISuccessListener(List<BMIBean2> result) {
                loading = false;
                bmiDatas.addAll(result);
                hasMore = result.size() >= PAGE_COUNT;
                pageQueryParam.setPageNo(pageQueryParam.getPageNo() + 1);
                adapter.notifyDataSetChanged();
                tvEmpty.setVisibility(bmiDatas.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onQueryBMIFailListener(Exception e) {
                loading = false;
                hasMore = false;
                if (isAdded()) {
                    ToastFactory.showToast(getActivity(), e.getMessage());
                }
            }
        });
    }

    private static class BFLogAdapter extends BaseListAdapter<BMIBean2> {

        BFLogAdapter(Context context, List<BMIBean2> datas) {
            super(context, datas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_health_log, parent, false);
            }
            BMIBean2 bmiBean = mDatas.get(position);
            ((TextView) convertView.findViewById(R.id.tv_time)).setText(DateUtil.getFormatDate(bmiBean.getMeasureDatetime(), "yyyy-MM-dd HH:mm"));
            ((TextView) convertView.findViewById(R.id.tv_value)).setText("体重 " + bmiBean.getWeight() + " kg  BMI " + bmiBean.getBmi());
            ((TextView) convertView.findViewById(R.id.tv_extra)).setText("体脂率 " + bmiBean.getFatRate() + "%");
            return convertView;
        }
    }
}
