/*
 * Receives a BMI query's result: BMIBean2 records on success, or the failure exception.
 */
package com.hk1949.gdd.home.healthmonitor.business.response;

import com.hk1949.gdd.home.healthmonitor.data.model.BMIBean2;

import java.util.List;

public interface OnQueryBMIListener {
    void onQueryBMISuccessListener(List<BMIBean2> bmiDatas);
    void onQueryBMIFailListener(Exception e);
}
