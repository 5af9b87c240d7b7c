package com.hk1949.gdd.im;

/**
 * Turns the app's person and doctor ids into IM user names and back.
 */
public class IDConvertor {

    private static final String PERSON_PREFIX = "person_";
    private static final String DOCTOR_PREFIX = "doctor_";

    public String hkToIMofPerson(String personId) {
        return PERSON_PREFIX + personId;
    }

    public String hkToIMofDoctor(String doctorId) {
        return DOCTOR_PREFIX + doctorId;
    }

    /**
     * @return the person id of a patient's IM user name, or null for any other user
     */
    public String imToHKofPerson(String imId) {
        return imId != null && imId.startsWith(PERSON_PREFIX) ? imId.substring(PERSON_PREFIX.length()) : null;
    }
}
