/*
 * Shows a plain screen with a title bar and a back text. The title's left button and the back text
 * both simply finish the activity.
 */
package com.hk1949.gdd.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hk1949.gdd.R;
import com.hk1949.gdd.widget.CommonTitle;

public class CertificationIngActivity extends AppCompatActivity {

    @BindView(R.id.ct_title)
    CommonTitle ctTitle;
    @BindView(R.id.tv_back)
    TextView tvBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification_ing);
        // Must run before the title is used, since ctTitle is set by the binding.
        ButterKnife.bind(this);
        ctTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }
        });
    }

    /**
     * Takes no View parameter because only one view is bound to it.
     */
    @OnClick(R.id.tv_back)
    public void onViewClicked() {
        finish();
    }
}
