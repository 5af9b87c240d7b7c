/*
 * Gathers a doctor's certification details and passes them to step 3. onCreate binds the views,
 * registers on EventBus and runs the init steps in order; initRequest builds the uploader whose
 * callbacks set headPath. The head photo goes through a chain: chooseHead starts the picker,
 * onActivityResult sends the picked file to the crop screen, and the cropped file goes to
 * uploadHead. next checks every field and headPath before building the CertificationBean. A
 * RefreshDoctor event from step 3 closes this screen, and onDestroy unregisters.
 */
package com.hk1949.gdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hk1949.gdd.R;
import com.hk1949.gdd.alioss.AliUploader;
import com.hk1949.gdd.base.BaseActivity;
import com.hk1949.gdd.bean.CertificationBean;
import com.hk1949.gdd.event.RefreshDoctor;
import com.hk1949.gdd.factory.ToastFactory;
import com.hk1949.gdd.utils.ImageLoader;
import com.hk1949.gdd.utils.StringUtil;
import com.hk1949.gdd.widget.CommonTitle;
import com.hk1949.gdd.widget.OneColumnPickDialog;
import com.multi_image_selector.MultiImageSelectorActivity;
import com.third.clipimage.ClipImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Second certification step: name, technical title, hospital, department, school title and head
 * photo. Next hands the filled CertificationBean on to Certification3Activity.
 */
public class Certification2Activity extends BaseActivity {
    /**
     * Package-private view fields that no code in this class assigns; onCreate reads them only
     * after ButterKnife.bind.
     */
    CommonTitle ctTitle;
    EditText tvName;
    RelativeLayout layPersonName;
    TextView tvTechnicalTitle;
    RelativeLayout layChooseTechnicalTitle;
    TextView tvHospital;
    RelativeLayout layHospital;
    TextView tvDep;
    RelativeLayout layDep;
    TextView tvSchoolTitle;
    RelativeLayout layChooseSchoolTitle;
    ImageView ivHead;
    LinearLayout layHeadimg;
    Button btnNext;

    /**
     * These codes tell onActivityResult which step of the head-photo chain returned: the picker,
     * then the crop.
     */
    private static final int REQUEST_IMAGE = 2;
    private static final int REQUEST_CLIP_IMAGE = 3;
    /**
     * Public URL of the uploaded head photo; empty until an upload succeeds.
     */
    String headPath;
    /**
     * Created in initRequest; its listener is the only code that sets headPath.
     */
    private AliUploader aliUploader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification2);
        // Binding must come before initValue, which writes into tvName.
        ButterKnife.bind(this);
        // A successful submit in step 3 posts RefreshDoctor; this step then closes too.
        EventBus.getDefault().register(this);
        // initRequest runs last, but a tap on the head row can only come after onCreate, so
        // aliUploader exists by then.
        initView();
        initValue();
        initEvent();
        initRequest();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initValue() {
        // When StringUtil.isNull rejects the stored name, the field starts empty instead.
        tvName.setText(StringUtil.isNull(mUserManager.getPersonName()) ? "" : mUserManager.getPersonName());
    }

    @Override
    protected void initEvent() {
        ctTitle.setOnTitleClickListener(defaultOnTitleClickListener);
    }

    @Override
    protected void initRequest() {
        aliUploader = new AliUploader(getActivity());
        // The listener is set once here, before any upload can start.
        aliUploader.setOnUploadListener(new AliUploader.OnUploadListener() {
            @Override
            public void onSuccess(final Vector<String> objKeys) {
                // Called on a worker thread: the views are touched on the UI thread only.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        // objKeys.get(0) is the only key, since uploadHead sends one file; bucket
                        // "hkfs" matches the one uploadHead passes, giving host/hkfs/key.
                        headPath = aliUploader.getPublicSignUrl("hkfs", objKeys.get(0));
                        ImageLoader.displayImage(headPath, ivHead, ImageLoader.getCommon(R.drawable.default_wode_touxiang));
                        ToastFactory.showToast(getActivity(), "上传成功");
                    }
                });
            }

            @Override
            public void onFailed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // headPath stays as it was, so an earlier successful upload still counts
                        // for next.
                        hideProgressDialog();
                        ToastFactory.showToast(getActivity(), "上传头像失败，请重试!");
                    }
                });
            }
        });
    }

    /**
     * Sends a tap to its handler by view id; an unknown id does nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_choose_technical_title:
                pick(R.array.mine_technical_titles, tvTechnicalTitle);
                break;
            case R.id.lay_hospital:
                pick(R.array.mine_hospitals, tvHospital);
                break;
            case R.id.lay_dep:
                pick(R.array.mine_departments, tvDep);
                break;
            case R.id.lay_choose_school_title:
                pick(R.array.mine_school_titles, tvSchoolTitle);
                break;
            case R.id.lay_headimg:
                chooseHead();
                break;
            case R.id.btn_next:
                next();
                break;
            default:
                break;
        }
    }

    /**
     * Offers the entries of a string-array and writes the picked one into target.
     */
    private void pick(int arrayId, final TextView target) {
        // The list is final so the listener can turn the picked position back into its text:
        // position 2 writes the third entry.
        final List<String> items = Arrays.asList(getResources().getStringArray(arrayId));
        OneColumnPickDialog<String> dialog = new OneColumnPickDialog<>(this);
        dialog.setData(items);
        dialog.setOnPickListener(new OneColumnPickDialog.OnPickListener() {
            @Override
            public void onPick(int position) {
                target.setText(items.get(position));
            }
        });
        dialog.show();
    }

    /**
     * Picks one picture (camera allowed); the crop and the upload follow in onActivityResult.
     */
    private void chooseHead() {
        // The extras allow the camera and at most one picture.
        Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", 1);
        intent.putExtra("select_count_mode", 0);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    private void uploadHead(String path) {
        // A null or missing file only shows a toast: no progress dialog appears and nothing is
        // uploaded.
        if (path == null || !new File(path).exists()) {
            ToastFactory.showToast(getActivity(), "图片不存在！");
            return;
        }
        // One of the two listener callbacks hides this dialog.
        showProgressDialog("上传头像中...");
        List<String> files = new ArrayList<>();
        files.add(path);
        // Keys go under Certification/<doctorIdNo>/ in bucket hkfs, the same bucket onSuccess
        // builds the URL from.
        aliUploader.uploadFiles(files, "Certification/" + mUserManager.getDoctorIdNo() + "/", "hkfs");
    }

    private void next() {
        // The name is trimmed, so a name of only spaces reaches the check as empty.
        String name = tvName.getText().toString().trim();
        // The checks run in screen order; the first failure shows its toast and nothing else
        // happens.
        if (StringUtil.isNull(name)) {
            ToastFactory.showToast(getActivity(), "请输入姓名");
        } else if (StringUtil.isNull(tvTechnicalTitle.getText().toString())) {
            ToastFactory.showToast(getActivity(), "请选择技术职称");
        } else if (StringUtil.isNull(tvHospital.getText().toString())) {
            ToastFactory.showToast(getActivity(), "请选择医院");
        } else if (StringUtil.isNull(tvDep.getText().toString())) {
            ToastFactory.showToast(getActivity(), "请选择科室");
        } else if (StringUtil.isNull(tvSchoolTitle.getText().toString())) {
            ToastFactory.showToast(getActivity(), "请选择教学职称");
        } else if (StringUtil.isNull(headPath)) {
            ToastFactory.showToast(getActivity(), "请上传头像");
        } else {
            // This screen stays open under step 3, so Back returns here with the fields kept; it
            // closes when RefreshDoctor arrives.
            CertificationBean bean = new CertificationBean();
            bean.setDoctorIdNo(mUserManager.getDoctorIdNo());
            bean.setPersonName(name);
            bean.setTechnicalTitle(tvTechnicalTitle.getText().toString());
            bean.setHospitalName(tvHospital.getText().toString());
            bean.setDeptName(tvDep.getText().toString());
            bean.setSchoolTitle(tvSchoolTitle.getText().toString());
            bean.setPicPath(headPath);
            Intent intent = new Intent(getActivity(), Certification3Activity.class);
            // Step 3 receives the filled bean under the key certificationBean.
            intent.putExtra("certificationBean", bean);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result is ignored at both steps of the chain.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_IMAGE) {
            // Only the first path is used; a missing or empty list ends the chain.
            ArrayList<String> paths = data.getStringArrayListExtra("select_result");
            if (paths != null && !paths.isEmpty()) {
                Intent intent = new Intent(getActivity(), ClipImageActivity.class);
                intent.putExtra("path", paths.get(0));
                startActivityForResult(intent, REQUEST_CLIP_IMAGE);
            }
        } else if (requestCode == REQUEST_CLIP_IMAGE) {
            // A null crop path is handled by uploadHead, which shows a toast.
            uploadHead(data.getStringExtra("crop_image"));
        }
    }

    /**
     * MAIN mode runs this on the UI thread, whatever thread posts the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshDoctor refreshDoctor) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus holds no reference to a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
    }
}
