/*
 * Shows one doctor's profile, taken from the launching Intent's "bean" extra. onCreate binds the
 * views and reads the DoctorBean. If the bean is missing, it shows a toast and closes. Otherwise
 * it runs the init steps in order, and initView fills name, avatar, hospital, title, department
 * and introduction once. The title bar's left button closes the screen.
 */
package com.hk1949.gdd.im.extend.patientinfo.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hk1949.gdd.R;
import com.hk1949.gdd.base.BaseActivity;
import com.hk1949.gdd.factory.ToastFactory;
import com.hk1949.gdd.home.mysign.data.model.DoctorBean;
import com.hk1949.gdd.utils.ImageLoader;
import com.hk1949.gdd.widget.CommonTitle;

public class MsgDoctorInfoActivity extends BaseActivity {
    @BindView(R.id.ct_title)
    CommonTitle ctTitle;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.tv_doctor_name)
    TextView tvDoctorName;
    @BindView(R.id.tv_technical_title)
    TextView tvTechnicalTitle;
    @BindView(R.id.tv_hospital)
    TextView tvHospital;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.tv_doctor_introduction)
    TextView tvDoctorIntroduction;
    private DoctorBean doctor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_doctor_info);
        ButterKnife.bind(this);

        // The "bean" extra must hold a DoctorBean; any other Serializable stored under that key
        // makes this cast throw.
        doctor = (DoctorBean) getIntent().getSerializableExtra("bean");
        // Every init step reads the doctor, so a missing bean ends the screen here with a toast
        // instead of reaching them.
        if (doctor == null) {
            ToastFactory.showToast(getActivity(), "医生数据异常");
            finish();
        } else {
            // ButterKnife.bind has already run above, so the bound view fields used by initView
            // are set.
            initView();
            initValue();
            initEvent();
            initRequest();
        }
    }

    @Override
    protected void initView() {
        tvDoctorName.setText(doctor.getPersonName());
        // The avatar is loaded with options from ImageLoader.getCommon built around the default
        // avatar drawable.
        ImageLoader.displayImage(doctor.getPicPath(), ivImage, ImageLoader.getCommon(R.drawable.default_wode_touxiang));
        tvHospital.setText(doctor.getHospitalBasicInfo().getHospitalName());
        tvTechnicalTitle.setText(doctor.getTechnicalTitle());
        // Department is optional: a null DeptInfo leaves the department text empty instead of
        // dereferencing null.
        if (doctor.getDeptInfo() != null) {
            tvDepartment.setText(doctor.getDeptInfo().getDeptName());
        } else {
            tvDepartment.setText("");
        }
        tvDoctorIntroduction.setText(doctor.getSelfIntroduction());
    }

    @Override
    protected void initValue() {

    }

    @Override
    protected void initEvent() {
        // Only the left title button acts, closing the screen; the right button callback does
        // nothing.
        ctTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
    }

    @Override
    protected void initRequest() {

    }
}
