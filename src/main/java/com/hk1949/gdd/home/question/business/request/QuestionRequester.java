/*
 * Posts a questionnaire send request and turns the server's answer into a callback on
 * OnSendQuestionListener. The questionnaire id and patient ids go into a map that the data parser
 * serializes as the JSON body. The body is posted asynchronously to the QuestionUrl endpoint for
 * the token.
 */
package com.hk1949.gdd.home.question.business.request;

import com.hk1949.gdd.global.business.request.impl.BusinessRequester;
import com.hk1949.gdd.global.business.request.impl.OnRequestBusinessListener;
import com.hk1949.gdd.global.data.model.BusinessResponse;
import com.hk1949.gdd.home.question.business.response.OnSendQuestionListener;
import com.hk1949.gdd.home.question.data.model.Question;
import com.hk1949.gdd.home.question.data.net.QuestionUrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a questionnaire to the given patients.
 */
public class QuestionRequester extends BusinessRequester {

    /**
     * Returns whatever postViaHttp returns for this request; the outcome arrives later through the
     * listener.
     */
    public String sendQuestionToPatient(String questionnaireId, int[] personIdNos, String token, final OnSendQuestionListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("questionnaireIdNo", questionnaireId);
        params.put("personIdNos", personIdNos);
        // The parser turns the map into the body {"questionnaireIdNo": id, "personIdNos": [..]}.
        // The int array becomes a JSON list.
        return asyncBusinessRequester.postViaHttp(QuestionUrl.sendQuestionToPatient(token), dataParser.toDataStr(params), new OnRequestBusinessListener() {
            @Override
            public void onBusinessSuccess(String response) {
                // The response is parsed twice: once into BusinessResponse for its status, then
                // again for the field that is needed.
                BusinessResponse businessResponse = dataParser.parseObject(response, BusinessResponse.class);
                if (businessResponse.success()) {
                    listener.onSendQuestionSuccess(dataParser.getValue(response, "data", Question.class));
                } else {
                    // A business-level failure carries the server's "message" text, wrapped into
                    // an exception by getErrorException.
                    listener.onSendQuestionFail(getErrorException(dataParser.getValue(response, "message", String.class)));
                }
            }

            @Override
            public void onBusinessFail(Exception error) {
                // Transport errors are passed on unchanged.
                listener.onSendQuestionFail(error);
            }
        });
    }
}
