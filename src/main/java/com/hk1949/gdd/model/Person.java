/*
 * Serializable patient record holding only the integer personIdNo, with a getter and setter.
 */
package com.hk1949.gdd.model;

import java.io.Serializable;

/**
 * A patient.
 */
public class Person implements Serializable {

    private int personIdNo;

    public int getPersonIdNo() {
        return personIdNo;
    }

    public void setPersonIdNo(int personIdNo) {
        this.personIdNo = personIdNo;
    }
}
