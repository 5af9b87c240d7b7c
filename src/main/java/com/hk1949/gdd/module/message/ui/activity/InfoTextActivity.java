package com.hk1949.gdd.module.message.ui.activity;

import android.widget.TextView;

import com.hk1949.gdd.R;
import com.hk1949.gdd.mine.MineScreenActivity;

/**
 * A read-only screen under its title that shows as text what its intent carries.
 */
public abstract class InfoTextActivity extends MineScreenActivity {

    protected InfoTextActivity(String title) {
        this(title, R.layout.activity_chat_extras_info);
    }

    protected InfoTextActivity(String title, int layoutId) {
        super(layoutId, title);
    }

    /**
     * The text built from the intent's extras.
     */
    protected String getInfoText() {
        return null;
    }

    @Override
    protected void initValue() {
        ((TextView) findViewById(R.id.tv_info)).setText(getInfoText());
    }
}
