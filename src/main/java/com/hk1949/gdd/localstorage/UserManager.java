/*
 * Stores the signed-in doctor as a JSON string and the session token in the private preferences
 * file "user". Every getter reads and parses the stored JSON again, so it sees the latest save at
 * the cost of a parse per call. setAuthenticationStatus reads the doctor, changes it and saves it
 * back.
 */
package com.hk1949.gdd.localstorage;

import android.content.Context;
import android.content.SharedPreferences;

import com.hk1949.baselib.dataparse.DataParser;
import com.hk1949.baselib.dataparse.DataParserFactory;
import com.hk1949.gdd.home.mysign.data.model.DoctorBean;

/**
 * The signed-in doctor and the session token, kept in SharedPreferences (the doctor as JSON).
 */
public class UserManager {

    private static final String PREFS_NAME = "user";
    private static final String KEY_MAIN_USER = "main_user";
    private static final String KEY_TOKEN = "token";

    private final SharedPreferences prefs;
    private final DataParser dataParser = DataParserFactory.getDataParser();

    public UserManager(Context context) {
        // Uses the application context, so an instance does not hold on to an activity.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void saveMainUser(DoctorBean doctor) {
        // Saving null stores a null string, which SharedPreferences treats as removing the key.
        // apply updates memory at once and writes to disk in the background.
        prefs.edit().putString(KEY_MAIN_USER, doctor == null ? null : dataParser.toDataStr(doctor)).apply();
    }

    /**
     * @return the signed-in doctor, or null when none
     */
    public DoctorBean getMainUser() {
        return dataParser.parseObject(prefs.getString(KEY_MAIN_USER, null), DoctorBean.class);
    }

    public void saveToken(String token) {
        prefs.edit().putString(KEY_TOKEN, token).apply();
    }

    public String getToken(Context context) {
        // Gives an empty string, not null, when no token was ever saved.
        return prefs.getString(KEY_TOKEN, "");
    }

    public int getDoctorIdNo() {
        DoctorBean doctor = getMainUser();
        // Returns 0 when nobody is signed in.
        return doctor == null ? 0 : doctor.getDoctorIdNo();
    }

    public String getPersonName() {
        DoctorBean doctor = getMainUser();
        return doctor == null ? null : doctor.getPersonName();
    }

    public String getPicPath() {
        DoctorBean doctor = getMainUser();
        return doctor == null ? null : doctor.getPicPath();
    }

    public String getTechnicalTitle() {
        DoctorBean doctor = getMainUser();
        return doctor == null ? null : doctor.getTechnicalTitle();
    }

    public String getHospitalName() {
        DoctorBean doctor = getMainUser();
        if (doctor == null) {
            return null;
        }
        // Falls back to the nested hospital info only when the flat name is null. A null name with
        // nested "X" gives "X"; both missing gives null.
        if (doctor.getHospitalName() == null && doctor.getHospitalBasicInfo() != null) {
            return doctor.getHospitalBasicInfo().getHospitalName();
        }
        return doctor.getHospitalName();
    }

    public String getDeptName() {
        DoctorBean doctor = getMainUser();
        if (doctor == null) {
            return null;
        }
        // Same fallback as the hospital name, using the nested department info.
        if (doctor.getDeptName() == null && doctor.getDeptInfo() != null) {
            return doctor.getDeptInfo().getDeptName();
        }
        return doctor.getDeptName();
    }

    public String getMobilePhone() {
        DoctorBean doctor = getMainUser();
        return doctor == null ? null : doctor.getMobilePhone();
    }

    public int getAuthenticationStatus() {
        DoctorBean doctor = getMainUser();
        // Returns 0 when nobody is signed in.
        return doctor == null ? 0 : doctor.getAuthenticationStatus();
    }

    public void setAuthenticationStatus(int status) {
        DoctorBean doctor = getMainUser();
        // Does nothing when nobody is signed in; otherwise it rewrites the whole stored doctor
        // with the new status.
        if (doctor != null) {
            doctor.setAuthenticationStatus(status);
            saveMainUser(doctor);
        }
    }
}
