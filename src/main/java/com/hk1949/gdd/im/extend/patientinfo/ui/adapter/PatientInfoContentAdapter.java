/*
 * Renders one line per PatientInfoBean.ContentBean as key and value text; PatientInfoAdapter uses
 * it as the nested list inside each section. getView inflates item_patient_info_content only when
 * no recycled view is passed in. It keeps the row's two TextViews in a ViewHolder tag for reuse.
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

import java.util.List;

public class PatientInfoContentAdapter extends BaseListAdapter<PatientInfoBean.ContentBean> {

    public PatientInfoContentAdapter(Context context, List<PatientInfoBean.ContentBean> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_patient_info_content, null);
            mViewHolder = new ViewHolder();
            mViewHolder.initView(convertView);
            convertView.setTag(mViewHolder);
        } else
            mViewHolder = (ViewHolder) convertView.getTag();

        // Both texts are set on every call, so a recycled row never keeps the previous item's key
        // or value.
        initValue(mViewHolder, position);

        return convertView;
    }

    private void initValue(ViewHolder mViewHolder, int position) {
        PatientInfoBean.ContentBean contentBean = mDatas.get(position);
        mViewHolder.tvContentKey.setText(contentBean.getKey());
        mViewHolder.tvContentValue.setText(contentBean.getValue());
    }

    /**
     * Holds the key and value TextViews looked up once when the row is inflated.
     */
    private class ViewHolder {
        private TextView tvContentKey, tvContentValue;

        private void initView(View view) {
            tvContentKey = (TextView) view.findViewById(R.id.tv_content_key);
            tvContentValue = (TextView) view.findViewById(R.id.tv_content_value);
        }
    }
}
