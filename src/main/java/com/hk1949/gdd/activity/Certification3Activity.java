/*
 * Completes a certification request. It takes a CertificationBean from the launching intent, lets
 * the user add a self-introduction and one document photo, and posts the finished bean as JSON. A
 * photo passes from the image selector to the crop screen and then to an AliUploader upload, whose
 * success callback stores a signed URL in filePath and shows the picture. filePath and the
 * introduction text are shared state read by canNext, which enables the commit button whenever
 * either changes. onCreate must bind the views before the init methods run, and initRequest must
 * build both the request proxy and the uploader before any click uses them.
 */
package com.hk1949.gdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hk1949.gdd.R;
import com.hk1949.gdd.alioss.AliUploader;
import com.hk1949.gdd.base.BaseActivity;
import com.hk1949.gdd.bean.CertificationBean;
import com.hk1949.gdd.event.RefreshDoctor;
import com.hk1949.gdd.factory.DialogFactory;
import com.hk1949.gdd.factory.ToastFactory;
import com.hk1949.gdd.home.mysign.data.model.DoctorBean;
import com.hk1949.gdd.url.URL;
import com.hk1949.gdd.utils.ActivityUtil;
import com.hk1949.gdd.utils.ImageLoader;
import com.hk1949.gdd.utils.StringUtil;
import com.hk1949.gdd.widget.CommonTitle;
import com.hk1949.gdd.widget.WRDialog;
import com.hk1949.request.JsonRequestProxy;
import com.multi_image_selector.MultiImageSelectorActivity;
import com.third.clipimage.ClipImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class Certification3Activity extends BaseActivity {

    @BindView(R.id.ct_title)
    CommonTitle ctTitle;
    @BindView(R.id.iv_papers)
    ImageView ivPapers;
    @BindView(R.id.lay_papers)
    LinearLayout layPapers;
    @BindView(R.id.btn_commit_message)
    Button btnCommitMessage;
    @BindView(R.id.et_seft_introduction)
    EditText etSeftIntroduction;
    @BindView(R.id.layout_zhengjian_1)
    RelativeLayout layoutZhengjian1;
    @BindView(R.id.iv_zhengjian)
    ImageView ivZhengjian;
    @BindView(R.id.iv_delete_zhengjian)
    ImageView ivDeleteZhengjian;
    @BindView(R.id.layout_zhengjian_2)
    RelativeLayout layoutZhengjian2;
    /**
     * Read from the intent in onCreate. This screen only adds the introduction and the
     * qualification list before serializing it.
     */
    private CertificationBean certificationBean;
    /**
     * Built in initRequest with the user's token in its URL, and posted once for each confirmed
     * submission.
     */
    JsonRequestProxy commit_certification;

    /**
     * Request codes that let onActivityResult tell which of the two launched screens is returning.
     */
    private static final int REQUEST_IMAGE = 2;
    /**
     * The last selection, passed back as default_list when the selector is opened again.
     */
    private ArrayList<String> mSelectPath;
    private static final int REQUEST_CLIP_IMAGE = 3;
    /**
     * Signed URL of the uploaded document photo, set to empty after a delete. Together with the
     * introduction it decides whether submission is allowed.
     */
    String filePath;
    private AliUploader aliUploader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification3);
        // Binding must come before the init calls, because they all use bound views.
        ButterKnife.bind(this);

        // getSerializableExtra returns null if the extra is absent. The bean is first dereferenced
        // only when the user confirms submission.
        certificationBean = (CertificationBean) getIntent().getSerializableExtra("certificationBean");
        initView();
        initValue();
        initEvent();
        initRequest();
    }

    @Override
    protected void initView() {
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
    protected void initValue() {

    }

    @Override
    protected void initEvent() {
        // Only afterTextChanged does anything: it re-checks the button after every edit, so
        // clearing the introduction disables the button again.
        etSeftIntroduction.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                btnCommitMessage.setEnabled(canNext());
            }
        });
        // Deleting the photo clears filePath and swaps from the preview layout back to the empty
        // one, so the old URL is no longer submitted.
        ivDeleteZhengjian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filePath = "";
                layoutZhengjian2.setVisibility(View.GONE);
                layoutZhengjian1.setVisibility(View.VISIBLE);
                btnCommitMessage.setEnabled(canNext());
            }
        });
    }

    @Override
    protected void initRequest() {
        // The token is read once here, so the URL keeps that token for the life of this screen.
        commit_certification = new JsonRequestProxy(URL.getDoctorCertification(mUserManager.getToken(getActivity())));
        commit_certification.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {

            @Override
            public void onResponseSuccess(String successMessage) {

            }

            @Override
            public void onResponseError(String erroMessage) {
                ToastFactory.showToast(getActivity(), erroMessage, "请求失败!");
            }

            @Override
            public void onResponseLocal(String localMessage) {

            }

            // onResult handles both outcomes. Only a result of "success" updates the stored
            // authentication status and posts RefreshDoctor, but the message is shown and the
            // screen finishes in either case.
            @Override
            public void onResult(String result) {
                if ("success".equals(mDataParser.getValue(result, "result", String.class))) {
                    String data = mDataParser.getValue(result, "data", String.class);
                    DoctorBean doctorBean = mDataParser.parseObject(data, DoctorBean.class);
                    // The status is stored before RefreshDoctor is posted, so code reacting to the
                    // event can already read the new value through mUserManager.
                    mUserManager.setAuthenticationStatus(doctorBean.getAuthenticationStatus());
                    EventBus.getDefault().post(new RefreshDoctor());
                }
                String message = mDataParser.getValue(result, "message", String.class);
                Toast.makeText(Certification3Activity.this, message, Toast.LENGTH_SHORT).show();
                DialogFactory.hideProgressDialog(getActivity());
                ActivityUtil.clearTemp();
                finish();
            }
        });


        aliUploader = new AliUploader(getActivity());
        aliUploader.setOnUploadListener(new AliUploader.OnUploadListener() {
            @Override
            public void onSuccess(Vector<String> objKeys) {
                // Only the first key is used, matching the single-file list built in uploadPic.
                // The same "hkfs" string given to uploadFiles is passed here.
                filePath = aliUploader.getPublicSignUrl("hkfs", objKeys.get(0));
                Log.e("WR", filePath);
                hideProgressDialog();
                // updatePic posts its view changes to the UI thread, so this callback does not
                // itself need to run there.
                updatePic(filePath);
                // ToastFactory shows the toast on the UI thread itself, so this thread ends here.
                ToastFactory.showToast(getActivity(), "上传成功");
            }

            @Override
            public void onFailed() {
                // filePath is left unchanged on failure, so a previously uploaded photo stays
                // selected.
                hideProgressDialog();
                ToastFactory.showToast(getActivity(), "上传图片失败，请重试!");
            }
        });

    }

    /**
     * Touches views, so it runs on the UI thread. It re-checks canNext because filePath has just
     * been set.
     */
    private void updatePic(final String filePath) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ImageLoader.displayImage(filePath, ivZhengjian, ImageLoader.getCommon(R.drawable.camera));
                btnCommitMessage.setEnabled(canNext());
                layoutZhengjian2.setVisibility(View.VISIBLE);
                layoutZhengjian1.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A missing file only shows a toast. Otherwise the progress dialog stays up until one of the
     * upload callbacks hides it.
     */
    private void uploadPic(String path) {
        Log.e("O_O", "uploadPic , path : " + path);
        File file = new File(path);
        if (!file.exists()) {
            ToastFactory.showToast(getActivity(), "图片不存在！");
        } else {
            showProgressDialog("上传证件照中...");
            List<String> files = new ArrayList<>();
            files.add(path);
            // Uploads go under Certification/ plus the doctor's id number, so each doctor's photos
            // share one prefix.
            aliUploader.uploadFiles(files, "Certification/" + mUserManager.getDoctorIdNo() + "/", "hkfs");
        }
    }

    /**
     * One handler for both bound views, which it tells apart by id. The commit button submits only
     * after the dialog's second button is pressed.
     */
    @OnClick({R.id.lay_papers, R.id.btn_commit_message})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lay_papers:
                uploadPaper();
                break;
            case R.id.btn_commit_message:
                final WRDialog dialog = DialogFactory.showNormalDialog(getActivity(), "提交审核", "请确保您的信息真实有效\n" +
                        "审核期间信息不能修改，敬请谅解");
                dialog.setChoiceOneButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setChoiceTwoListener("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty introduction leaves the bean's existing value in place.
                        String introduction = etSeftIntroduction.getText().toString();
                        if (!introduction.isEmpty()) {
                            certificationBean.setSelfIntroduction(introduction);
                        }
                        // Replaces any qualification list on the bean with a single entry of type
                        // "1" that points at the uploaded URL.
                        CertificationBean.DoctorQualificationListBean doctorQualificationListBean = new CertificationBean.DoctorQualificationListBean();
                        List<CertificationBean.DoctorQualificationListBean> qualificationListBeen = new ArrayList<>();
                        doctorQualificationListBean.setFilePath(filePath);
                        doctorQualificationListBean.setQualificationType("1");
                        doctorQualificationListBean.setFilesName("证件");
                        qualificationListBeen.add(doctorQualificationListBean);
                        certificationBean.setDoctorQualificationList(qualificationListBeen);

                        Gson gson = new Gson();
                        JSONObject jsonObject;
                        try {
                            // Gson turns the bean into a string, which JSONObject parses again
                            // because post is called with a JSONObject. On a JSONException nothing
                            // is sent, but the dialog still closes.
                            jsonObject = new JSONObject(gson.toJson(certificationBean));
                            commit_certification.post(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                });

                break;
        }
    }

    /**
     * Both the introduction and filePath must pass StringUtil.isNull as non-null. For example, a
     * selected photo with a blank introduction gives false and keeps the button disabled.
     */
    private boolean canNext() {
        return !StringUtil.isNull(etSeftIntroduction.getText().toString()) && !StringUtil.isNull(filePath);
    }

    /**
     * 上传证件照
     */
    private void uploadPaper() {
        Intent intent = new Intent();
        // Selector options: camera shown, at most one image, and mode 0 passed as
        // select_count_mode.
        int selectedMode = 0;
        boolean showCamera = true;
        int maxNum = 1;
        intent.setClass(getActivity(), MultiImageSelectorActivity.class);
        // 是否显示拍摄图片
        intent.putExtra("show_camera", showCamera);
        // 最大可选择图片数量
        intent.putExtra("max_select_count", maxNum);
        // 选择模式
        intent.putExtra("select_count_mode", selectedMode);
        // 默认选择
        if (mSelectPath != null && mSelectPath.size() > 0) {
            intent.putExtra("default_list", mSelectPath);
        }
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns that are not RESULT_OK are ignored, leaving the current photo as it was.
        if (resultCode == RESULT_OK) {
            // 选择图片返回
            if (requestCode == REQUEST_IMAGE) {
                // 获取选择到的图片
                mSelectPath = data.getStringArrayListExtra("select_result");
                // Because maxNum is 1, only the first path matters. It goes to the crop screen
                // before any upload.
                if (mSelectPath != null && !mSelectPath.isEmpty()) {
                    String path = mSelectPath.get(0);
                    Intent i = new Intent(getActivity(), ClipImageActivity.class);
                    i.putExtra("path", path);
                    startActivityForResult(i, REQUEST_CLIP_IMAGE);
                }
            }
            // 裁剪图片返回
            else if (requestCode == REQUEST_CLIP_IMAGE) {
                // 裁剪好的图片路径
                String path = data.getStringExtra("crop_image");
                // The cropped file is uploaded, not the original selection. uploadPic checks that
                // it exists.
                uploadPic(path);
            }
        }
    }
}
