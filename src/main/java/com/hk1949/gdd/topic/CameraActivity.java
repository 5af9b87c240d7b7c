/*
 * Starts the system camera for a photo, or for a video limited to 15 seconds. The result is then
 * copied or written into VideoCutActivity's media folder on a worker thread and returned to the
 * caller. When possible, a photo goes to a gallery entry made beforehand; photoUri carries that
 * entry from the tap to onActivityResult, and the entry is deleted if capture is cancelled. A
 * missing camera app or a failed save shows a toast and leaves the screen open.
 */
package com.hk1949.gdd.topic;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import com.hk1949.gdd.R;
import com.hk1949.gdd.base.BaseActivity;
import com.hk1949.gdd.factory.ToastFactory;
import com.hk1949.gdd.topic.videocut.VideoCutActivity;
import com.hk1949.gdd.widget.CommonTitle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 拍摄: takes a photo or records a video with the device camera (system capture intents).
 * Returns "type" 1 with the photo's "path", or "type" 2 with the cover's "path" and the video's
 * "url". When pictures are already chosen ("IS_HAVE_PIC"), only a photo can be taken.
 */
public class CameraActivity extends BaseActivity {
    /**
     * These request codes let onActivityResult tell the two captures apart and skip any other
     * result.
     */
    private static final int REQUEST_PHOTO = 1;
    private static final int REQUEST_VIDEO = 2;
    /**
     * Passed as EXTRA_DURATION_LIMIT, which the capture app reads in seconds.
     */
    private static final int VIDEO_MAX_SECONDS = 15;

    private CommonTitle ctTitle;
    private Button btnTakePhoto;
    private Button btnTakeVideo;
    /**
     * Where the camera app writes the full-size photo, when the gallery gives a place for it.
     */
    private Uri photoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        initView();
        initValue();
        initEvent();
        initRequest();
    }

    @Override
    protected void initView() {
        ctTitle = (CommonTitle) findViewById(R.id.ct_title);
        btnTakePhoto = (Button) findViewById(R.id.btn_take_photo);
        btnTakeVideo = (Button) findViewById(R.id.btn_take_video);
    }

    @Override
    protected void initValue() {
        // Defaults to false, so a caller that sends no flag gets both buttons.
        boolean havePic = getIntent().getBooleanExtra("IS_HAVE_PIC", false);
        btnTakeVideo.setVisibility(havePic ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initEvent() {
        ctTitle.setOnTitleClickListener(defaultOnTitleClickListener);
        btnTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Reset on every tap so a failed insert cannot reuse an earlier tap's entry.
                photoUri = null;
                try {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    // If insert returns null or throws, photoUri stays null and EXTRA_OUTPUT is
                    // not set, so the camera falls back to a thumbnail in "data".
                    photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } catch (RuntimeException e) {
                    // Without a place in the gallery the camera returns a small picture instead.
                }
                if (photoUri != null) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                }
                startCapture(intent, REQUEST_PHOTO);
            }
        });
        btnTakeVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, VIDEO_MAX_SECONDS);
                startCapture(intent, REQUEST_VIDEO);
            }
        });
    }

    @Override
    protected void initRequest() {

    }

    /**
     * If no app handles the capture intent, a toast is shown instead of crashing, and the screen
     * stays open.
     */
    private void startCapture(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            ToastFactory.showToast(getActivity(), "没有可用的相机");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes do not belong to this screen's captures.
        if (requestCode != REQUEST_PHOTO && requestCode != REQUEST_VIDEO) {
            return;
        }
        // On cancel or failure, only a photo capture has made a gallery entry, so only that entry
        // is deleted. The screen stays open for another try.
        if (resultCode != RESULT_OK) {
            if (requestCode == REQUEST_PHOTO && photoUri != null) {
                // The gallery entry made for the photo stays empty.
                getContentResolver().delete(photoUri, null, null);
            }
            return;
        }
        final boolean photo = requestCode == REQUEST_PHOTO;
        // Takes a snapshot of photoUri on the UI thread, so the worker saves the entry that
        // belongs to this result.
        final Uri output = photoUri;
        showProgressDialog("请稍等...");
        // Copying and compressing run off the UI thread. runOnUiThread then hides the dialog and
        // either finishes with the result or shows a toast.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent result = null;
                try {
                    // An IOException leaves result null, which the UI step reports with the same
                    // failure toast as a null return.
                    result = photo ? savePhoto(data, output) : saveVideo(data);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final Intent answer = result;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        if (answer == null) {
                            ToastFactory.showToast(getActivity(), photo ? "拍照失败，请重试" : "录像失败，请重试");
                            return;
                        }
                        setResult(RESULT_OK, answer);
                        finish();
                    }
                });
            }
        }).start();
    }

    /**
     * With a gallery entry and no thumbnail, the full photo is copied from that entry. If a "data"
     * Bitmap is present, it is written as JPEG at quality 90, even when output is also set. With
     * neither, the method returns null, which means failure.
     */
    private Intent savePhoto(Intent data, Uri output) throws IOException {
        String name = "IMG_" + System.currentTimeMillis() + ".jpg";
        File file;
        // data is null-checked because a capture that wrote to EXTRA_OUTPUT can return no intent.
        Object thumbnail = data == null ? null : data.getParcelableExtra("data");
        if (output != null && thumbnail == null) {
            file = VideoCutActivity.copyToMediaFolder(this, output, name);
        } else if (thumbnail instanceof Bitmap) {
            file = new File(VideoCutActivity.getMediaFolder(this), name);
            // The finally block closes the stream even if compress throws.
            OutputStream out = new FileOutputStream(file);
            try {
                ((Bitmap) thumbnail).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } else {
            return null;
        }
        Intent result = new Intent();
        // type 1 marks a photo, and "path" holds the saved file.
        result.putExtra("type", 1);
        result.putExtra("path", file.getAbsolutePath());
        return result;
    }

    /**
     * Needs the content Uri of the recording and returns null without it. The copy and its cover
     * share one base name in the same folder, e.g. VID_<millis>.mp4 and VID_<millis>.jpg.
     */
    private Intent saveVideo(Intent data) throws IOException {
        if (data == null || data.getData() == null) {
            return null;
        }
        String name = "VID_" + System.currentTimeMillis();
        File video = VideoCutActivity.copyToMediaFolder(this, data.getData(), name + ".mp4");
        File cover = new File(video.getParentFile(), name + ".jpg");
        // readVideo writes the cover image; here only that file is used from it.
        VideoCutActivity.readVideo(video.getAbsolutePath(), cover);
        Intent result = new Intent();
        // type 2 marks a video: "path" is the cover image and "url" is the video file.
        result.putExtra("type", 2);
        result.putExtra("path", cover.getAbsolutePath());
        result.putExtra("url", video.getAbsolutePath());
        return result;
    }
}
