/*
 * Serializable plan bean, so it can travel as an Intent extra such as the "key_service_plan" that
 * NewFollowPlanActivity reads. Plain getters and setters hold its id and name.
 */
package com.hk1949.gdd.home.serviceplan.data.model;

import java.io.Serializable;

/**
 * A follow-up (service) plan: its id and name.
 */
public class FollowUpDetailBean implements Serializable {
    private String followupId;
    private String planName;

    public String getFollowupId() {
        return followupId;
    }

    public void setFollowupId(String followupId) {
        this.followupId = followupId;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }
}
