/*
 * Stand-in for the image picker library's MultiImageSelectorActivity (com.multi_image_selector):
 * lists the image files on external storage; a tap picks one (select_count_mode 0) or marks up to
 * max_select_count (mode 1, "完成" returns them), starting from default_list; show_camera adds a
 * first cell that takes a photo with the system camera. Returns the paths as "select_result".
 */
package com.multi_image_selector;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class MultiImageSelectorActivity extends Activity {
    private boolean showCamera;
    private int maxCount;
    private boolean single;
    private final ArrayList<String> selected = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private Button btnDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        showCamera = intent.getBooleanExtra("show_camera", true);
        maxCount = intent.getIntExtra("max_select_count", 9);
        single = intent.getIntExtra("select_count_mode", 1) == 0;
        if (intent.hasExtra("default_list")) {
            selected.addAll(intent.getStringArrayListExtra("default_list"));
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        btnDone = new Button(this);
        btnDone.setVisibility(single ? View.GONE : View.VISIBLE);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selected.isEmpty()) {
                    returnResult();
                }
            }
        });
        root.addView(btnDone);
        GridView gridView = new GridView(this);
        gridView.setNumColumns(3);
        adapter = new ArrayAdapter<String>(this, 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                String path = getItem(position);
                if (path == null) {
                    TextView tvCamera = new TextView(getContext());
                    tvCamera.setText("拍照");
                    tvCamera.setHeight(parent.getWidth() / 3);
                    return tvCamera;
                }
                ImageView imageView = new ImageView(getContext());
                imageView.setLayoutParams(new GridView.LayoutParams(-1, parent.getWidth() / 3));
                imageView.setPadding(8, 8, 8, 8);
                imageView.setBackgroundColor(selected.contains(path) ? 0xFF2196F3 : Color.LTGRAY);
                ImageLoader.getInstance().displayImage("file://" + path, imageView);
                return imageView;
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onImageClick(adapter.getItem(position));
            }
        });
        root.addView(gridView);
        setContentView(root);
        updateDone();
        loadImages();
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        loadImages();
    }

    private void loadImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> found = new ArrayList<>();
                if (showCamera) {
                    found.add(null);
                }
                // Images are found by walking external storage here, five folder levels at most,
                // skipping hidden folders and any named android; the library lists them from the
                // media store, so deeper pictures are missing in this stub.
                scan(Environment.getExternalStorageDirectory(), 0, found);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.clear();
                        adapter.addAll(found);
                    }
                });
            }
        }).start();
    }

    private void onImageClick(String path) {
        if (path == null) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
            return;
        }
        if (single) {
            selected.clear();
        }
        // At the limit a further tap does nothing and shows no message, unlike the library, which
        // shows a toast.
        if (!selected.remove(path) && selected.size() < maxCount) {
            selected.add(path);
        }
        if (single) {
            returnResult();
        }
        updateDone();
        adapter.notifyDataSetChanged();
    }

    private void updateDone() {
        btnDone.setText("完成(" + selected.size() + "/" + maxCount + ")");
    }

    private void returnResult() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", selected));
        finish();
    }

    /** A photo from the camera is saved and returned at once, with what was marked before. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK || data == null || !(data.getParcelableExtra("data") instanceof Bitmap)) {
            return;
        }
        // The capture intent has no EXTRA_OUTPUT, so the camera returns only a small preview
        // Bitmap and the saved JPEG is that thumbnail; the library gives the camera a file and
        // returns the full photo.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            ((Bitmap) data.getParcelableExtra("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            return;
        }
        if (single) {
            selected.clear();
        }
        if (selected.size() < maxCount) {
            selected.add(file.getAbsolutePath());
        }
        returnResult();
    }

    private static void scan(File dir, int depth, List<String> paths) {
        File[] files = dir.listFiles();
        if (files == null || depth > 4) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory() && !name.startsWith(".") && !name.equals("android")) {
                scan(file, depth + 1, paths);
            } else if (name.matches(".*\\.(jpe?g|png|gif|webp|bmp)")) {
                paths.add(file.getAbsolutePath());
            }
        }
    }
}
