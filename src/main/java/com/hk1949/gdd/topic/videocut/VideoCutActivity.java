/*
 * Lets the user pick a video, then on a worker thread copies it into the media folder and writes a
 * cover JPEG from a frame near its start. It returns the cover path and video path with RESULT_OK;
 * a cancel or failure closes the screen without a result. CameraActivity also calls the static
 * helpers getMediaFolder, copyToMediaFolder and readVideo, so both screens keep media in one
 * folder and name each cover after its video.
 */
package com.hk1949.gdd.topic.videocut;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.hk1949.gdd.R;
import com.hk1949.gdd.base.BaseActivity;
import com.hk1949.gdd.factory.ToastFactory;
import com.hk1949.gdd.topic.videocut.bean.VideoBean;
import com.hk1949.gdd.widget.CommonTitle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 本地视频: picks a video with the system picker, copies it into the app's folder, makes its
 * cover from a frame, and returns "path" (cover image) and "url" (video file).
 */
public class VideoCutActivity extends BaseActivity {
    private static final int REQUEST_PICK_VIDEO = 1;

    private CommonTitle ctTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_cut);
        initView();
        initValue();
        initEvent();
        initRequest();
        // Only on a fresh start, so recreation, for example on rotation, does not open a second
        // picker.
        if (savedInstanceState == null) {
            pickVideo();
        }
    }

    @Override
    protected void initView() {
        ctTitle = (CommonTitle) findViewById(R.id.ct_title);
    }

    @Override
    protected void initValue() {

    }

    @Override
    protected void initEvent() {
        ctTitle.setOnTitleClickListener(defaultOnTitleClickListener);
    }

    @Override
    protected void initRequest() {

    }

    private void pickVideo() {
        // CATEGORY_OPENABLE limits the picker to content that can be opened as a stream, which
        // copyToMediaFolder needs.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(intent, REQUEST_PICK_VIDEO);
        } catch (ActivityNotFoundException e) {
            // Falls back to the gallery's video list. If no app handles either intent, a toast is
            // shown and the screen closes.
            try {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK_VIDEO);
            } catch (ActivityNotFoundException e2) {
                ToastFactory.showToast(getActivity(), "没有可以选择视频的应用");
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_VIDEO) {
            return;
        }
        // A cancel, or a result without a Uri, closes the screen with no result set, so the caller
        // receives RESULT_CANCELED.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            finish();
            return;
        }
        final Uri uri = data.getData();
        showProgressDialog("请稍等...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Intent result = new Intent();
                boolean ok;
                try {
                    File video = copyToMediaFolder(getActivity(), uri, "VID_" + System.currentTimeMillis() + ".mp4");
                    // The cover sits next to the copy with the same base name: VID_<millis>.mp4
                    // gets VID_<millis>.jpg.
                    File cover = new File(video.getParentFile(), video.getName().replace(".mp4", ".jpg"));
                    VideoBean bean = readVideo(video.getAbsolutePath(), cover);
                    result.putExtra("path", cover.getAbsolutePath());
                    // src_path equals the copy's absolute path, as set at the start of readVideo.
                    result.putExtra("url", bean.src_path);
                    ok = true;
                } catch (IOException e) {
                    ok = false;
                }
                final boolean success = ok;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        if (success) {
                            setResult(RESULT_OK, result);
                        } else {
                            ToastFactory.showToast(getActivity(), "视频读取失败");
                        }
                        finish();
                    }
                });
            }
        }).start();
    }

    /**
     * The folder where picked or recorded media are kept.
     */
    public static File getMediaFolder(Context context) {
        // Prefers the app's external files folder and falls back to internal storage when
        // getExternalFilesDir returns null. mkdirs does nothing if the folder already exists.
        File dir = context.getExternalFilesDir("video");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "video");
        }
        dir.mkdirs();
        return dir;
    }

    /**
     * Copies the content behind uri into the media folder under the given name.
     */
    public static File copyToMediaFolder(Context context, Uri uri, String name) throws IOException {
        // An existing file with the same name is overwritten.
        File file = new File(getMediaFolder(context), name);
        InputStream in = context.getContentResolver().openInputStream(uri);
        // openInputStream can return null, so that case becomes an IOException and callers handle
        // a single failure type.
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            // Copies in 8 KB chunks until read returns -1, writing only the n bytes actually read
            // each time.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            // Both streams are closed whether the copy succeeded or threw.
            out.close();
            in.close();
        }
        return file;
    }

    /**
     * Reads the video's size, duration and bit rate, and writes its first frame as a JPEG cover
     * (a plain dark picture when no frame can be decoded).
     */
    public static VideoBean readVideo(String videoPath, File coverFile) throws IOException {
        // Metadata fields stay 0 when a key is missing or not a whole number, through toInt.
        VideoBean bean = new VideoBean();
        bean.src_path = videoPath;
        Bitmap frame = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            bean.width = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            bean.height = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            bean.duration = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            bean.rate = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
            // OPTION_CLOSEST_SYNC picks the sync frame nearest time 0, which can be decoded
            // without earlier frames.
            frame = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            // Not decodable here: the cover stays plain.
        } finally {
            // release runs in finally, so the retriever is freed even when setDataSource throws.
            retriever.release();
        }
        if (frame == null) {
            // The plain cover uses the video's size where known, else 320 by 240. For example,
            // width 1280 and height 0 gives a 1280 by 240 dark grey image.
            frame = Bitmap.createBitmap(bean.width > 0 ? bean.width : 320, bean.height > 0 ? bean.height : 240,
                    Bitmap.Config.RGB_565);
            frame.eraseColor(Color.DKGRAY);
        }
        // coverFile is created or overwritten, and a write failure reaches the caller as
        // IOException.
        OutputStream out = new FileOutputStream(coverFile);
        try {
            frame.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } finally {
            out.close();
        }
        return bean;
    }

    /**
     * Returns 0 for null or unparsable text. For example, " 1920 " gives 1920 after the trim,
     * while "29.97" gives 0.
     */
    private static int toInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
