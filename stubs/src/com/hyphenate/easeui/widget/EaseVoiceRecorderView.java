package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the old EaseUI kit's EaseVoiceRecorderView (press to speak). The microphone is a
 * device, so pressing writes a silent AMR file (header only) to files/voice, shown as "录音中";
 * releasing reports that file and the whole seconds held; under one second is too short.
 */
public class EaseVoiceRecorderView extends TextView {

    public interface EaseVoiceRecorderCallback {
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }

    private File voiceFile;

    public EaseVoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("录音中");
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
        setVisibility(INVISIBLE);
    }

    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, EaseVoiceRecorderCallback callback) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            File dir = new File(getContext().getFilesDir(), "voice");
            dir.mkdirs();
            voiceFile = new File(dir, "voice" + System.currentTimeMillis() + ".amr");
            try (FileOutputStream out = new FileOutputStream(voiceFile)) {
                out.write("#!AMR\n".getBytes());
                setVisibility(VISIBLE);
            } catch (IOException e) {
                voiceFile = null;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP && voiceFile != null) {
            setVisibility(INVISIBLE);
            int seconds = (int) ((event.getEventTime() - event.getDownTime()) / 1000);
            if (seconds < 1) {
                voiceFile.delete();
                Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
            } else {
                callback.onVoiceRecordComplete(voiceFile.getAbsolutePath(), seconds);
            }
            voiceFile = null;
        }
        return true;
    }
}
