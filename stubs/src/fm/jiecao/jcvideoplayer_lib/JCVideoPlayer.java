/*
 * Stand-in for the video player library's JCVideoPlayer (fm.jiecao.jcvideoplayer_lib): only the
 * static helper the app calls, which opens JCFullScreenActivity to play the URL.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class JCVideoPlayer {

    public static void toFullscreenActivity(Context context, String url, String thumbUrl, String title) {
        Intent intent = new Intent(context, JCFullScreenActivity.class);
        intent.putExtra(JCFullScreenActivity.EXTRA_URL, url);
        intent.putExtra(JCFullScreenActivity.EXTRA_TITLE, title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
