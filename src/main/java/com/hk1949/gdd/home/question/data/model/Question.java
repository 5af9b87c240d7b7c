package com.hk1949.gdd.home.question.data.model;

/**
 * A questionnaire sent by a doctor to one or more patients, as the server answers it.
 */
public class Question {
    private String questionnaireIdNo;
    private int[] personIdNos;
    private long sendDatetime;
}
