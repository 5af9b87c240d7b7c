/*
 * Lets a user write and publish a topic made of text plus either a set of pictures or one video
 * with a cover image. Media comes back through onActivityResult from a camera screen, an image
 * selector or a video cutter. It fills mPicPaths or mVideoAndHomePagePaths and sets urlType.
 * Pressing issue uploads the chosen files with AliUploader, whose success callback builds the JSON
 * body in rqSendTopic and posts it; text-only topics skip the upload. A successful response
 * broadcasts a refresh event and closes the screen with RESULT_OK.
 */
package com.hk1949.gdd.module.docfriend.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hk1949.gdd.R;
import com.hk1949.gdd.adapter.TopicPicAdapter;
import com.hk1949.gdd.alioss.AliUploader;
import com.hk1949.gdd.base.BaseActivity;
import com.hk1949.gdd.factory.ToastFactory;
import com.hk1949.gdd.localstorage.FileStorageConfig;
import com.hk1949.gdd.model.Person;
import com.hk1949.gdd.topic.CameraActivity;
import com.hk1949.gdd.topic.RefreshTopicEvent;
import com.hk1949.gdd.topic.data.net.TopicUrl;
import com.hk1949.gdd.topic.videocut.VideoCutActivity;
import com.hk1949.gdd.utils.DateUtil;
import com.hk1949.gdd.utils.ImageLoader;
import com.hk1949.gdd.utils.StringUtil;
import com.hk1949.gdd.widget.CommonTitle;
import com.hk1949.gdd.widget.OneColumnPickDialog;
import com.hk1949.request.JsonRequestProxy;
import com.multi_image_selector.MultiImageSelectorActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IssueTopicActivity extends BaseActivity {
    public static final String KEY_PERSON_INFO = "key_person_info";
    private static final int REQUEST_IMAGE = 2;
    private static final int REQUEST_TAKE_PICTURE = 3;
    private static final int REQUEST_VIDEO = 4;
    public static final String[] permissions = { Manifest.permission.CAMERA };
    private final int GET_PERMISSION_REQUEST = 100;
    private Person person;
    private TopicPicAdapter picAdapter;
    private GridView mGridView;
    private EditText etTopicContent;
    private Button btnIssue;
    private TextView tvAddPic;
    private AliUploader aliUploader;
    private JsonRequestProxy rq_sendTopic;
    private OneColumnPickDialog<String> mPickImageTypeDialog;
    private List<String> mPickImageType;
    CommonTitle commonTitle;
    private ArrayList<String> mPicPaths = new ArrayList<>();
    private FrameLayout layVideo;

    /**
     * Holds the video path first and its cover image path second; rqSendTopic reads the returned
     * upload keys at index 0 and 1 in that same order.
     */
    private ArrayList<String> mVideoAndHomePagePaths =new ArrayList<>();
    private ImageView ivVideoPic;
    private String videoPath;
    private String homePagePic;
    private long mTakePictureTime;
    /**
     * 3 means text only: it is the starting value, it is restored when the last picture is
     * deleted, and it posts the topic with no upload and an empty urls array.
     */
    private int  urlType=3;//1为图片，2为视频

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_topic);
        // The init steps must run in this order: initValue binds the adapter to the grid found in
        // initView, initEvent hooks listeners onto the adapter and dialog built in initValue, and
        // initRequest creates rq_sendTopic, which the upload callback later posts with.
        initView();
        initValue();
        initEvent();
        initRequest();
    }

    @Override
    protected void initView() {
        mGridView = (GridView) findViewById(R.id.gv_topic_pic);
        commonTitle = (CommonTitle) findViewById(R.id.ct_title);
        tvAddPic = (TextView) findViewById(R.id.tv_add_pic);
        etTopicContent =(EditText) findViewById(R.id.et_topic_content);
        btnIssue = (Button) findViewById(R.id.btn_issue);
        layVideo=(FrameLayout)findViewById(R.id.lay_video);
        ivVideoPic=(ImageView)findViewById(R.id.iv_video_pic);
    }

    @Override
    protected void initValue() {
        person = (Person) getIntent().getSerializableExtra(KEY_PERSON_INFO);
        picAdapter =new TopicPicAdapter(getActivity(),mPicPaths);
        mGridView.setAdapter(picAdapter);
        mPickImageTypeDialog=new OneColumnPickDialog<>(this);
        mPickImageType =new ArrayList<>();
        // Entries 0, 1 and 2 map to camera, album and local video in onPick, so their order must
        // match that branch.
        mPickImageType.add("拍摄");
        mPickImageType.add("相册");
        mPickImageType.add("本地视频");
        mPickImageTypeDialog.setData(mPickImageType);
        aliUploader=new AliUploader(getActivity());
        aliUploader.setOnUploadListener(new AliUploader.OnUploadListener() {
            @Override
            public void onSuccess(Vector<String> objKeys) {
                try {
                    // Upload success hands the object keys to rqSendTopic, which builds and posts
                    // the topic.
                    rqSendTopic(objKeys);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed() {
                // Clears the dialog shown by generatePicPaths; nothing is posted, so the user can
                // press issue again.
                hideProgressDialog();
                ToastFactory.showToast(getActivity(), "图片或者视频上传失败，请重试!");
            }
        });

    }

    /**
     * Builds the publish body from the doctor id, the text and urlType, then posts it through
     * rq_sendTopic. For pictures, each key becomes a signed public URL in urls. For a video, the
     * first key becomes the single url and the second becomes the homePagePic cover. A null key
     * list, as in text-only posts, yields an empty urls array.
     */
    private void rqSendTopic( Vector<String> objKeys) throws JSONException {
        JSONObject json=new JSONObject();
        if(objKeys==null){
            objKeys=new Vector<>();
        }
        JSONArray urls=new JSONArray();
        json.put("doctorIdNo",mUserManager.getDoctorIdNo());
        json.put("textContent",etTopicContent.getText().toString());
        json.put("urlType",""+urlType);
        if(urlType==1){
            for(String picPath:objKeys){
                urls.put(aliUploader.getPublicSignUrl("hkfs",picPath));
            }
        }else if(urlType==2&&objKeys.size()>1){
            urls.put(aliUploader.getPublicSignUrl("hkfs",objKeys.get(0))
            );
            json.put("homePagePic",aliUploader.getPublicSignUrl("hkfs",objKeys.get(1)));
        }


        json.put("urls",urls);
        rq_sendTopic.post(json);
    }

    @Override
    protected void initEvent() {
        commonTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a tap on the position just past the last picture, while fewer than 10 are
                // held, opens the source dialog; taps on existing pictures do nothing here.
                if(position==mPicPaths.size()&&mPicPaths.size()<10){
                    mPickImageTypeDialog.show();
                }
            }
        });
        mPickImageTypeDialog.setOnPickListener(new OneColumnPickDialog.OnPickListener() {
            @Override
            public void onPick(int position) {
                // Camera goes through the permission check first; album and video open their
                // screens directly.
                if(position==0){
                    getPermissions();
                }else if(position==1){
                    chooseFromAlbum();
                }else if(position==2){
                    Intent data=new Intent(getActivity(), VideoCutActivity.class);
                    startActivityForResult(data,REQUEST_VIDEO);

                }
            }
        });

        btnIssue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String textcontent = etTopicContent.getText().toString();
                // Rejects the post only when text, pictures and video are all empty.
                if (StringUtil.isNull(textcontent) && mPicPaths.size() <= 0&&StringUtil.isNull(videoPath)) {
                    ToastFactory.showToast(getApplicationContext(), "话题不能为空");
                } else {
                    // Pictures win over a video when both are present, since this branch is
                    // checked first.
                    if(mPicPaths.size()>0) {
                        urlType=1;

                    }else if(!StringUtil.isNull(videoPath)) {
                        urlType=2;
                    }
                    // urlType 3 needs no upload, so the topic is posted at once; other types post
                    // only from the upload listener's onSuccess.
                    if(urlType==3){
                        try {
                            rqSendTopic(null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        generatePicPaths();
                    }

                }
            }
        });
        picAdapter.setOnPicEventListener(new TopicPicAdapter.OnPicEventListener() {
            @Override
            public void onDeletePic(int position) {
                // Removes by adapter position, so the adapter's positions must line up with
                // mPicPaths.
                mPicPaths.remove(position);
                if(mPicPaths.size()==0){
                    urlType=3;
                }
                picAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initRequest() {
        // The token is built into the URL once, when the activity starts.
        rq_sendTopic=new JsonRequestProxy(getActivity(), TopicUrl.sendTopic(mUserManager.getToken(getActivity())));
        rq_sendTopic.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String jsonString) {

            }

            @Override
            public void onResponseError(String erroMessage) {
                // Clears the progress dialog and shows the server's message.
                hideProgressDialog();
                ToastFactory.showToast(getActivity(), erroMessage);
            }

            @Override
            public void onResponseLocal(String jsonString) {

            }

            @Override
            public void onResult(String data) {
                // Only a result of "success" shows the toast, posts RefreshTopicEvent on EventBus
                // so subscribed screens can reload, and closes with RESULT_OK; any other result
                // just clears the progress dialog.
                hideProgressDialog();
                String result =mDataParser.getValue(data,"result",String.class);
                if("success".equals(result)){
                    ToastFactory.showToast(getActivity(),"发布成功");
                    EventBus.getDefault().post(new RefreshTopicEvent());
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    private void chooseFromTakePicture(){
        // The timestamp is stored first so both calls to getTakePicturePath below produce the same
        // path.
        mTakePictureTime = System.currentTimeMillis();

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.parse("file://" + getTakePicturePath(mTakePictureTime)));
        Log.i("O_O", getTakePicturePath(mTakePictureTime));
        startActivityForResult(intent, REQUEST_TAKE_PICTURE);
    }

    private void chooseFromAlbum() {
        // The selector limit shrinks with what is already chosen: with 4 pictures held, MAX_NUM is
        // 5.
        final int MAX_NUM=9-mPicPaths.size();
        final int MODE=1;
        Intent intent=new Intent(getActivity(), MultiImageSelectorActivity.class);
        intent.putExtra("show_camera",false);
        intent.putExtra("max_select_count",MAX_NUM);
        intent.putExtra("select_count_mode",MODE);
        startActivityForResult(intent,REQUEST_IMAGE);
    }

    private String getTakePicturePath(long time) {
        // Names the file by the time formatted as yyyy-MM-dd HH:mm:ss plus .jpg, under
        // FileStorageConfig.PATH_TAKE_PICTURE.
        return FileStorageConfig.PATH_TAKE_PICTURE + "/" + DateUtil.getFormatDate(time,
                "yyyy-MM-dd HH:mm:ss") + ".jpg";
    }

    /**
     * Uploads the list matching urlType under the Avatar/ prefix plus the doctor id, to hkfs; an
     * empty list uploads nothing and shows no dialog, so no post follows.
     */
    private void generatePicPaths() {
        if(urlType==1){
            if (!mPicPaths.isEmpty()) {
                showProgressDialog("请稍等...");
                aliUploader.uploadFiles(mPicPaths, "Avatar/"+mUserManager.getDoctorIdNo()+"/", "hkfs");
            }
        }else if(urlType==2){
            if (!mVideoAndHomePagePaths.isEmpty()) {
                showProgressDialog("请稍等...");
                aliUploader.uploadFiles(mVideoAndHomePagePaths, "Avatar/"+mUserManager.getDoctorIdNo()+"/", "hkfs");
            }
        }


    }


    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
       // Canceled results are ignored, leaving current selections untouched.
       if(resultCode==RESULT_OK){
           if (requestCode == REQUEST_IMAGE) {
               // Selected paths are appended to earlier ones; an empty or missing list returns
               // early.
               List<String> paths =data.getStringArrayListExtra("select_result");
               StringBuilder sb = new StringBuilder();
               if(paths==null||paths.isEmpty()){
                   return;
               }
                for(String path:paths){
                    mPicPaths.add(path);
                }
               if(mPicPaths.size()>0) {
                   urlType=1;
               }
               picAdapter.notifyDataSetChanged();
            }
           if(requestCode==REQUEST_TAKE_PICTURE){
               // The camera screen reports what it captured: type 1 adds path as a picture, type 2
               // supplies the video in url and its cover image in path, and a missing type falls
               // back to 3 and adds nothing.
               urlType=data.getIntExtra("type",3);
               String path=data.getStringExtra("path");
               if(urlType==1){
                   mPicPaths.add(path);

                   picAdapter.notifyDataSetChanged();
               }else if(urlType==2){
                   videoPath=data.getStringExtra("url");
                   ImageLoader.displayImage("file://"+path, ivVideoPic,ImageLoader.getCommon(R.drawable.default_error, R.drawable.default_error, R.drawable.default_error));

                   mVideoAndHomePagePaths.add(videoPath);
                   mVideoAndHomePagePaths.add(path);
                   // Hides the picture grid and shows the video preview, so only one kind of media
                   // is displayed.
                   mGridView.setVisibility(View.GONE);
                   layVideo.setVisibility(View.VISIBLE);

               }
           }
           if(requestCode==REQUEST_VIDEO){
               // The video cutter returns the same url and path pair as a camera video and is
               // handled the same way.
               urlType=2;
               String path=data.getStringExtra("path");
               videoPath=data.getStringExtra("url");
               ImageLoader.displayImage("file://"+path, ivVideoPic,ImageLoader.getCommon(R.drawable.default_error, R.drawable.default_error, R.drawable.default_error));


               mVideoAndHomePagePaths.add(videoPath);
               mVideoAndHomePagePaths.add(path);
               mGridView.setVisibility(View.GONE);
               layVideo.setVisibility(View.VISIBLE);
           }
       }

    }

    private void getPermissions()
    {
        // Below Android 6.0 permissions are granted at install, so the camera opens at once; from
        // 6.0 all three are requested together if any one is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this,Manifest.permission.RECORD_AUDIO)!=PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(this, new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.CAMERA
                        },
                        GET_PERMISSION_REQUEST);

            } else {
                goToTakeCamera();
            }} else {
            goToTakeCamera();
        }
    }

    private void goToTakeCamera(){
        Intent data=new Intent(this, CameraActivity.class);
        // Tells the camera screen whether pictures are already picked.
        data.putExtra("IS_HAVE_PIC",mPicPaths.size()>0?true:false);
        startActivityForResult(data, REQUEST_TAKE_PICTURE);
    }

    /**
     * Opens the camera once storage, audio and camera permissions are all granted.
     */
    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // count tallies how many of the three requested permissions were denied; only zero denials
        // open the camera, otherwise a toast points the user to the permission settings.
        int  count=0;
        if (requestCode == GET_PERMISSION_REQUEST && grantResults.length >= 1) {

            count+=grantResults[0] == PackageManager.PERMISSION_GRANTED ?0:1;
            count+=grantResults[1] == PackageManager.PERMISSION_GRANTED ?0:1;
            count+=grantResults[2] == PackageManager.PERMISSION_GRANTED ?0:1;

            if (count == 0) {
                goToTakeCamera();
            } else {
                Toast.makeText(this,
                        "请到设置-权限管理中开启", Toast.LENGTH_SHORT)
                        .show();
            }
       }
    }



}
