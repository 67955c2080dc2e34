package com.calretra.sdk.ssp.model;

public class SspActAnswerDate extends SspActAnswer {

    SspActAnswerDate(String questionId, String date) {
        super(questionId, date);
    }

    /**
     * The date is kept as the text given, so only the base required check applies.
     */
    void validateDate(SspActQuestion question) throws IllegalArgumentException {
        super.validate(question);
    }
}
