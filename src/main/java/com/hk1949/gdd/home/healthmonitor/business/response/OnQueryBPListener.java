/*
 * Receives a blood pressure query's result: BloodPressure records on success, or the failure
 * exception.
 */
package com.hk1949.gdd.home.healthmonitor.business.response;

import com.hk1949.gdd.home.healthmonitor.data.model.BloodPressure;

import java.util.List;

public interface OnQueryBPListener {
    void onQueryBPSuccessListener(List<BloodPressure> bloodPressures);
    void onQueryBPFailListener(Exception e);
}
