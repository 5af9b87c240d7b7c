package com.hk1949.gdd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hk1949.gdd.R;
import com.hk1949.gdd.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows up to nine pictures: one picture large, four in two columns, otherwise three columns.
 */
public class NineGridTestLayout extends ViewGroup {
    private static final int MAX_COUNT = 9;

    private ArrayList<String> urlList = new ArrayList<>();
    private OnPicClickListener onPicClickListener;
    private int spacing;
    private int columns = 3;
    private int cellSize;

    public NineGridTestLayout(Context context) {
        this(context, null);
    }

    public NineGridTestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnPicClickListener(OnPicClickListener onPicClickListener) {
        this.onPicClickListener = onPicClickListener;
    }

    public void setUrlList(List<String> urls) {
        urlList = new ArrayList<>();
        if (urls != null) {
            for (int i = 0; i < urls.size() && i < MAX_COUNT; i++) {
                urlList.add(urls.get(i));
            }
        }
        removeAllViews();
        for (int i = 0; i < urlList.size(); i++) {
            final int position = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundResource(R.color.topic_pic_bg);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onPicClickListener != null) {
                        onPicClickListener.picClick(position, urlList.get(position), urlList);
                    }
                }
            });
            addView(imageView);
            ImageLoader.displayImage(urlList.get(i), imageView, ImageLoader.getCommon(R.drawable.default_error));
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        int count = getChildCount();
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        columns = count == 1 ? 1 : (count == 4 ? 2 : 3);
        // A single picture takes two thirds of the width; the others share three columns.
        cellSize = count == 1 ? contentWidth * 2 / 3 : (contentWidth - 2 * spacing) / 3;
        int rows = count == 0 ? 0 : (count + columns - 1) / columns;
        int childSpec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(childSpec, childSpec);
        }
        int height = rows == 0 ? 0 : rows * cellSize + (rows - 1) * spacing;
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % columns) * (cellSize + spacing);
            int top = getPaddingTop() + (i / columns) * (cellSize + spacing);
            getChildAt(i).layout(left, top, left + cellSize, top + cellSize);
        }
    }

    public interface OnPicClickListener {
        void picClick(int position, String url, List<String> urlList);
    }
}
