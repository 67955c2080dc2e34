/*
 * Free-text question, either built in the package with sortOrder -1 and type FIELD or parsed from
 * JSON, that turns a plain text value into an SspActAnswerField checked against itself.
 */
package com.calretra.sdk.ssp.model;

import com.calretra.sdk.logger.RezLog;

import org.json.JSONObject;

public class SspActQuestionField extends SspActQuestion {

    private SspActQuestionField() {
        super();
    }

    SspActQuestionField(String id, String title, boolean required) {
        this.id = id;
        this.title = title;
        this.required = required;
        this.sortOrder = -1;
        this.type = SspActQuestionType.FIELD;
    }

    @Override
    public SspActAnswerField answer(String value) throws IllegalArgumentException {
        SspActAnswerField answer = new SspActAnswerField(id, value);
        answer.validateField(this);
        return answer;
    }

    /**
     * Reads id, title, sortOrder, required and type with defaults of "", 0 and false, and leaves
     * values null. The type comes from the JSON, so a direct call can yield a field question typed
     * otherwise.
     */
    public static SspActQuestionField jsonToEntity(JSONObject question) {
        if (question != null){
            try {
                SspActQuestionField sspActQuestionField = new SspActQuestionField();
                sspActQuestionField.setId(question.optString(FieldNames.ID));
                sspActQuestionField.setTitle(question.optString(FieldNames.TITLE));
                sspActQuestionField.setSortOrder(question.optInt(FieldNames.SORT_ORDER));
                sspActQuestionField.setRequired(question.optBoolean(FieldNames.REQUIRED, false));
                sspActQuestionField.setType(SspActQuestionType.fromString(question.optString(FieldNames.TYPE)));
                return sspActQuestionField;
            } catch (Exception e) {
                RezLog.e(TAG, e.toString());
                return null;
            }
        } else {
            return null;
        }

    }
}
