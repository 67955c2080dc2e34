/*
 * Date-kind question, either built in the package with sortOrder -1 and type DATE or parsed from
 * JSON, that turns a text value into an SspActAnswerDate checked against itself.
 */
package com.calretra.sdk.ssp.model;

import com.calretra.sdk.logger.RezLog;

import org.json.JSONObject;

public class SspActQuestionDate extends SspActQuestion {
    private SspActQuestionDate() {
        super();
    }

    SspActQuestionDate(String id, String title, boolean required) {
        this.id = id;
        this.title = title;
        this.required = required;
        this.sortOrder = -1;
        this.type = SspActQuestionType.DATE;
    }

    @Override
    public SspActAnswerDate answer(String value) throws IllegalArgumentException {
        SspActAnswerDate answer = new SspActAnswerDate(id, value);
        answer.validateDate(this);
        return answer;
    }

    /**
     * Copies the type from the JSON rather than forcing DATE, so a direct call on an object typed
     * "Field" yields a date question whose getType() is FIELD. Values are not read and stay null.
     * Missing keys fall back to an empty string, 0 and false.
     */
    public static SspActQuestionDate jsonToEntity(JSONObject question) {
        if (question != null){
            try {
                SspActQuestionDate sspActQuestionDate = new SspActQuestionDate();
                sspActQuestionDate.setId(question.optString(FieldNames.ID));
                sspActQuestionDate.setTitle(question.optString(FieldNames.TITLE));
                sspActQuestionDate.setSortOrder(question.optInt(FieldNames.SORT_ORDER));
                sspActQuestionDate.setRequired(question.optBoolean(FieldNames.REQUIRED, false));
                sspActQuestionDate.setType(SspActQuestionType.fromString(question.optString(FieldNames.TYPE)));
                return sspActQuestionDate;
            } catch (Exception e) {
                RezLog.e(TAG, e.toString());
                return null;
            }
        } else {
            return null;
        }
    }
}
