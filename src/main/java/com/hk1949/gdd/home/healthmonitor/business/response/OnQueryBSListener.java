/*
 * Receives a blood sugar query's result: BloodSugarBean2 records on success, or the failure
 * exception.
 */
package com.hk1949.gdd.home.healthmonitor.business.response;

import com.hk1949.gdd.home.healthmonitor.data.model.BloodSugarBean2;

import java.util.List;

public interface OnQueryBSListener {
    void onQueryBSSuccessListener(List<BloodSugarBean2> bloodSugars);
    void onQueryBSFailListener(Exception e);
}
