package com.hk1949.gdd.model;

import java.io.Serializable;

/**
 * A patient.
 */
public class Person implements Serializable {

    private int personIdNo;
    private String personName;
    private String sex;
    private int age;
    private String mobilePhone;
    private String picPath;

    public int getPersonIdNo() {
        return personIdNo;
    }

    public String getPersonName() {
        return personName;
    }

    public String getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getPicPath() {
        return picPath;
    }
}
