/*
 * Callback pair through which QuestionRequester reports a sent questionnaire or its failure.
 */
package com.hk1949.gdd.home.question.business.response;

import com.hk1949.gdd.home.question.data.model.Question;

public interface OnSendQuestionListener {
    void onSendQuestionSuccess(Question question);

    void onSendQuestionFail(Exception exception);
}
