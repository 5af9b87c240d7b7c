/*
 * Stand-in for the picture viewer library's ImagePagerActivity (com.SuperKotlin.pictureviewer):
 * pages through the configured image URLs from the given index and shows "n/total" when asked;
 * tapping a picture closes it. It offers no saving.
 */
package com.SuperKotlin.pictureviewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImagePagerActivity extends Activity {
    private static final String EXTRA_CONFIG = "picture_config";

    public static void startActivity(Context context, PictureConfig config) {
        context.startActivity(new Intent(context, ImagePagerActivity.class).putExtra(EXTRA_CONFIG, config));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final PictureConfig config = (PictureConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        root.addView(pager);
        final TextView tvNumber = new TextView(this);
        tvNumber.setTextColor(Color.WHITE);
        tvNumber.setPadding(24, 24, 24, 24);
        tvNumber.setVisibility(config.isShowNumber ? View.VISIBLE : View.GONE);
        root.addView(tvNumber, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        final DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(config.placeHolder)
                .showImageOnFail(config.placeHolder).showImageForEmptyUri(config.placeHolder).build();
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
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(imageView);
                ImageLoader.getInstance().displayImage(config.list.get(position), imageView, options);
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
                tvNumber.setText((position + 1) + "/" + config.list.size());
            }
        });
        pager.setCurrentItem(config.position, false);
        tvNumber.setText((config.position + 1) + "/" + config.list.size());
    }
}
