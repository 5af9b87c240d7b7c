/*
 * Opens the shared plain "mine" layout with 个人资料 as its title.
 */
package com.hk1949.gdd.mine.doctorbasicinfo.ui.activity;

import com.hk1949.gdd.mine.MineScreenActivity;

/**
 * 个人资料: a plain screen.
 */
public class DoctorBasicInfoActivity extends MineScreenActivity {

    public DoctorBasicInfoActivity() {
        super("个人资料");
    }
}
