/*
 * Renders each patient-info section as a title row holding a nested NoScrollListView of key/value
 * lines. getView inflates item_patient_info_list only for new row views and stores their child
 * views in a ViewHolder tag, so recycled rows skip the lookups. initValue then rebinds the title
 * and content for the given position.
 */
package com.hk1949.gdd.im.extend.patientinfo.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hk1949.gdd.R;
import com.hk1949.gdd.home.healthmonitor.ui.adapter.BaseListAdapter;
import com.hk1949.gdd.im.extend.patientinfo.data.model.PatientInfoBean;
import com.hk1949.gdd.widget.NoScrollListView;

import java.util.List;

public class PatientInfoAdapter extends BaseListAdapter<PatientInfoBean> {


    public PatientInfoAdapter(Context context, List<PatientInfoBean> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;

        if (convertView == null) {
            // Inflated with a null parent, so the row's root layout parameters are not resolved
            // against the ListView.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_patient_info_list, null);
            mViewHolder = new ViewHolder();
            mViewHolder.initView(convertView);
            convertView.setTag(mViewHolder);
        } else
            mViewHolder = (ViewHolder) convertView.getTag();

        // Runs for new and recycled rows alike, so every shown value must be set or reset here.
        initValue(mViewHolder, position);

        return convertView;
    }

    private void initValue(ViewHolder mViewHolder, int position) {
        PatientInfoBean patientInfoBean = mDatas.get(position);
        mViewHolder.tvInfoTitle.setText(patientInfoBean.getTitle());
        List<PatientInfoBean.ContentBean> contents = patientInfoBean.getContent();
        // Non-empty content hides tvNo and gets a fresh PatientInfoContentAdapter. Null or empty
        // content shows tvNo instead and clears the rows a recycled view may still hold.
        if (contents!=null&&contents.size()>0) {
            mViewHolder.tvNo.setVisibility(View.GONE);
            PatientInfoContentAdapter adapter=new PatientInfoContentAdapter(mContext,contents);
            mViewHolder.lvInfoContent.setAdapter(adapter);
        } else {
            mViewHolder.tvNo.setVisibility(View.VISIBLE);
            mViewHolder.lvInfoContent.setAdapter(null);
        }
    }

    /**
     * Caches the title, empty-hint and nested list views found once per inflated row.
     */
    private class ViewHolder {
        private TextView tvInfoTitle,tvNo;
        private NoScrollListView lvInfoContent;

        private void initView(View view) {
            tvInfoTitle = (TextView) view.findViewById(R.id.tv_info_title);
            tvNo = (TextView) view.findViewById(R.id.tv_no);
            lvInfoContent=(NoScrollListView) view.findViewById(R.id.lv_info_content);
        }
    }
}
