/*
 * Stand-in for the video player library's full-screen player (fm.jiecao.jcvideoplayer_lib): plays
 * the given URL in a VideoView with media controls, title on top; tapping the title closes it.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

public class JCFullScreenActivity extends Activity {
    static final String EXTRA_URL = "url";
    static final String EXTRA_TITLE = "title";

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER));
        TextView tvTitle = new TextView(this);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setPadding(24, 24, 24, 24);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        tvTitle.setText("← " + (title == null ? "" : title));
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(tvTitle, new FrameLayout.LayoutParams(-1, -2, Gravity.TOP));
        setContentView(root);

        videoView.setMediaController(new MediaController(this));
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url != null) {
            videoView.setVideoURI(Uri.parse(url));
            videoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }
}
