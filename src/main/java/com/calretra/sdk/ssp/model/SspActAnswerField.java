/*
 * A free-text answer checked only by the base required-answer rule.
 */
package com.calretra.sdk.ssp.model;

public class SspActAnswerField extends SspActAnswer {

    SspActAnswerField(String questionId, String answer) {
        super(questionId, answer);
    }

    void validateField(SspActQuestion question) throws IllegalArgumentException {
        super.validate(question);
    }
}
