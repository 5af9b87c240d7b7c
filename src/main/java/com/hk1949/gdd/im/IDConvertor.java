package com.hk1949.gdd.im;

/**
 * Turns the app's person ids into IM user names.
 */
public class IDConvertor {

    public String hkToIMofPerson(String personId) {
        return "person_" + personId;
    }
}
