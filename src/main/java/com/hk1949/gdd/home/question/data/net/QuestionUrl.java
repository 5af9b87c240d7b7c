/*
 * Builds the endpoint for sending a questionnaire, with the session token as a query parameter.
 */
package com.hk1949.gdd.home.question.data.net;

import com.hk1949.gdd.url.URL;

public class QuestionUrl extends URL {

    /**
     * 向患者发送问卷，body: {"questionnaireIdNo": id, "personIdNos": [..]}
     */
    public static String sendQuestionToPatient(String token) {
        return getHealthManagerAPI() + getSeparator() + "question" + getSeparator() + "sendToPatient?token=" + token;
    }
}
