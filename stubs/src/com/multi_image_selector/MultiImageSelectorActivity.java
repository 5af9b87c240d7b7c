/*
 * Stand-in for the image picker library's MultiImageSelectorActivity (com.multi_image_selector):
 * lists the image files known to MediaStore and found on external storage, lets the user pick one
 * (select_count_mode 0) or up to max_select_count (mode 1, "完成" returns), starting from
 * default_list; show_camera adds a first cell that takes a photo with the system camera. The
 * chosen file paths are returned as "select_result".
 */
package com.multi_image_selector;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class MultiImageSelectorActivity extends Activity {
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_RESULT = "select_result";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_STORAGE = 101;

    private boolean showCamera;
    private int maxCount;
    private int mode;
    private final ArrayList<String> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private BaseAdapter adapter;
    private Button btnDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        maxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
        mode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        ArrayList<String> defaults = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (defaults != null) {
            selected.addAll(defaults);
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.DKGRAY);
        TextView tvBack = new TextView(this);
        tvBack.setText("← 图片");
        tvBack.setTextColor(Color.WHITE);
        tvBack.setPadding(24, 24, 24, 24);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        bar.addView(tvBack, new LinearLayout.LayoutParams(0, -2, 1));
        btnDone = new Button(this);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selected.isEmpty()) {
                    returnResult();
                }
            }
        });
        btnDone.setVisibility(mode == MODE_MULTI ? View.VISIBLE : View.GONE);
        bar.addView(btnDone);
        root.addView(bar);

        GridView gridView = new GridView(this);
        gridView.setNumColumns(3);
        gridView.setHorizontalSpacing(4);
        gridView.setVerticalSpacing(4);
        adapter = new ImageAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (showCamera && position == 0) {
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                } else {
                    onImageClick(images.get(showCamera ? position - 1 : position));
                }
            }
        });
        root.addView(gridView, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);
        updateDone();

        loadImages();
        // Without the storage permission only what is readable now is listed; once granted the
        // list is read again.
        if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        }
    }

    private void loadImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> found = findImages();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        images.clear();
                        images.addAll(found);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    private void onImageClick(String path) {
        if (mode == MODE_SINGLE) {
            selected.clear();
            selected.add(path);
            returnResult();
            return;
        }
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= maxCount) {
            Toast.makeText(this, "最多选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
        } else {
            selected.add(path);
        }
        updateDone();
        adapter.notifyDataSetChanged();
    }

    private void updateDone() {
        btnDone.setText("完成(" + selected.size() + "/" + maxCount + ")");
        btnDone.setEnabled(!selected.isEmpty());
    }

    private void returnResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, new ArrayList<>(selected));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null
                || !(data.getParcelableExtra("data") instanceof Bitmap)) {
            return;
        }
        Bitmap bitmap = data.getParcelableExtra("data");
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getFilesDir();
        }
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (Exception e) {
            Toast.makeText(this, "保存照片失败", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mode == MODE_SINGLE) {
            selected.clear();
        }
        if (selected.size() < maxCount) {
            selected.add(file.getAbsolutePath());
        }
        returnResult();
    }

    /** Image files: MediaStore's first (newest first), then those found on external storage. */
    private ArrayList<String> findImages() {
        Set<String> paths = new LinkedHashSet<>();
        try {
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (path != null && new File(path).isFile()) {
                        paths.add(path);
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            // No MediaStore: the storage scan below still finds the files.
        }
        scan(Environment.getExternalStorageDirectory(), 0, paths);
        return new ArrayList<>(paths);
    }

    private static void scan(File dir, int depth, Set<String> paths) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null || depth > 4) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                if (!name.startsWith(".") && !name.equals("android")) {
                    scan(file, depth + 1, paths);
                }
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".gif") || name.endsWith(".webp") || name.endsWith(".bmp")) {
                paths.add(file.getAbsolutePath());
            }
        }
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return showCamera && position == 0 ? null : images.get(showCamera ? position - 1 : position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : 240;
            FrameLayout cell = new FrameLayout(MultiImageSelectorActivity.this);
            cell.setLayoutParams(new GridView.LayoutParams(-1, size));
            if (showCamera && position == 0) {
                TextView tvCamera = new TextView(MultiImageSelectorActivity.this);
                tvCamera.setText("拍照");
                tvCamera.setGravity(Gravity.CENTER);
                tvCamera.setBackgroundColor(Color.GRAY);
                cell.addView(tvCamera, new FrameLayout.LayoutParams(-1, -1));
                return cell;
            }
            String path = (String) getItem(position);
            ImageView imageView = new ImageView(MultiImageSelectorActivity.this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(Color.LTGRAY);
            if (ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().displayImage("file://" + path, imageView);
            }
            cell.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
            TextView tvName = new TextView(MultiImageSelectorActivity.this);
            tvName.setText(new File(path).getName());
            tvName.setTextSize(10);
            cell.addView(tvName, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
            if (selected.contains(path)) {
                TextView tvCheck = new TextView(MultiImageSelectorActivity.this);
                tvCheck.setText("✓");
                tvCheck.setTextColor(Color.WHITE);
                tvCheck.setBackgroundColor(0xFF2196F3);
                tvCheck.setPadding(12, 4, 12, 4);
                cell.addView(tvCheck, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.RIGHT));
                imageView.setAlpha(0.6f);
            }
            return cell;
        }
    }
}
