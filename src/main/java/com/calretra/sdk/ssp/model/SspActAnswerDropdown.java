/*
 * An answer whose text is the id of one of the question's options.
 */
package com.calretra.sdk.ssp.model;

public class SspActAnswerDropdown extends SspActAnswer {


    SspActAnswerDropdown(String questionId, String answerValueId) {
        super(questionId, answerValueId);
    }

    void validateDropdown(SspActQuestion question) throws IllegalArgumentException {
        super.validate(question);
        // Empty answers skip the option check; they get here only when the base check passed, so
        // the question is not required.
        if (answer == null || "".equals(answer)) {
            return;
        }
        boolean found = false;
        for (SspActQuestionValue option : question.values) {
            if (option.getId().equals(answer)) {
                found = true;
                break;
            }
        }

        if (!found) {
            throw new IllegalArgumentException("Provided answer: '" + answer + "' doesn't match any of the question values.");
        }
    }
}
