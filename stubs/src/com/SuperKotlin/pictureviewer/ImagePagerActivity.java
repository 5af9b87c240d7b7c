/*
 * Stand-in for the picture viewer library's ImagePagerActivity (com.SuperKotlin.pictureviewer):
 * pages through the configured image URLs starting at the given index, shows "n/total" when asked,
 * and saves the current picture under external storage/<downloadPath> when downloads are allowed.
 */
package com.SuperKotlin.pictureviewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class ImagePagerActivity extends Activity {
    private static final String EXTRA_CONFIG = "picture_config";

    private PictureConfig config;
    private ViewPager pager;
    private TextView tvNumber;

    public static void startActivity(Context context, PictureConfig config) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra(EXTRA_CONFIG, config);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (PictureConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        if (config == null) {
            config = new PictureConfig.Builder().build();
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        pager = new ViewPager(this);
        root.addView(pager);
        tvNumber = new TextView(this);
        tvNumber.setTextColor(Color.WHITE);
        tvNumber.setPadding(24, 24, 24, 24);
        root.addView(tvNumber, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        tvNumber.setVisibility(config.isShowNumber ? View.VISIBLE : View.GONE);
        if (config.needDownload) {
            Button btnSave = new Button(this);
            btnSave.setText("保存");
            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    save(config.list.get(pager.getCurrentItem()));
                }
            });
            root.addView(btnSave, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.RIGHT));
        }
        setContentView(root);

        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(config.placeHolder).showImageOnFail(config.placeHolder)
                .showImageForEmptyUri(config.placeHolder).cacheInMemory(true).cacheOnDisk(true).build();
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return config.list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImagePagerActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(imageView);
                if (ImageLoader.getInstance().isInited()) {
                    ImageLoader.getInstance().displayImage(config.list.get(position), imageView, options);
                } else if (config.placeHolder != 0) {
                    imageView.setImageResource(config.placeHolder);
                }
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showNumber(position);
            }
        });
        int start = Math.max(0, Math.min(config.position, config.list.size() - 1));
        pager.setCurrentItem(start, false);
        showNumber(start);
    }

    private void showNumber(int position) {
        tvNumber.setText((position + 1) + "/" + config.list.size());
    }

    private void save(final String url) {
        final File dir = new File(Environment.getExternalStorageDirectory(),
                config.downloadPath == null ? "pictureviewer" : config.downloadPath);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String message;
                try {
                    dir.mkdirs();
                    String name = url.substring(url.lastIndexOf('/') + 1);
                    File file = new File(dir, name.length() == 0 ? System.currentTimeMillis() + ".jpg" : name);
                    InputStream in = new URL(url).openStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    out.close();
                    in.close();
                    message = "已保存到 " + file.getAbsolutePath();
                } catch (Exception e) {
                    message = "保存失败";
                }
                final String text = message;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ImagePagerActivity.this, text, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }
}
