/*
 * Dropdown-kind question that carries its list of allowed values. It is either built in the
 * package with sortOrder -1 or parsed from JSON, and it turns a chosen value into an
 * SspActAnswerDropdown checked against itself.
 */
package com.calretra.sdk.ssp.model;

import com.calretra.sdk.logger.RezLog;

import java.util.List;

import org.json.JSONObject;

public class SspActQuestionDropdown extends SspActQuestion {

    private SspActQuestionDropdown() {
        super();
    }

    /**
     * The values list is stored as passed. sortOrder -1 distinguishes these instances from parsed
     * ones, which take the JSON value or 0.
     */
    SspActQuestionDropdown(String id, String title, boolean required, List<SspActQuestionValue> values) {
        this.id = id;
        this.title = title;
        this.required = required;
        this.sortOrder = -1;
        this.type = SspActQuestionType.DROPDOWN;
        this.values = values;
    }

    @Override
    public SspActAnswerDropdown answer(String value) throws IllegalArgumentException {
        SspActAnswerDropdown answer = new SspActAnswerDropdown(id, value);
        answer.validateDropdown(this);
        return answer;
    }

    /**
     * Unlike the field and date parsers, this one also reads "values". A missing key makes
     * optJSONArray return null, so values stays null. A non-object entry makes the value parser
     * return null, yet the question itself is still returned. The type is copied from the JSON,
     * not forced to DROPDOWN.
     */
    public static SspActQuestionDropdown jsonToEntity(JSONObject question) {
        if (question != null){
            try {
                SspActQuestionDropdown sspActQuestionDropdown = new SspActQuestionDropdown();
                sspActQuestionDropdown.setId(question.optString(FieldNames.ID));
                sspActQuestionDropdown.setTitle(question.optString(FieldNames.TITLE));
                sspActQuestionDropdown.setSortOrder(question.optInt(FieldNames.SORT_ORDER));
                sspActQuestionDropdown.setRequired(question.optBoolean(FieldNames.REQUIRED, false));
                sspActQuestionDropdown.setType(SspActQuestionType.fromString(question.optString(FieldNames.TYPE)));
                sspActQuestionDropdown.setValues(SspActQuestionValue.jsonArrayToList(question.optJSONArray(FieldNames.VALUES)));
                return sspActQuestionDropdown;
            } catch (Exception e) {
                RezLog.e(TAG, e.toString());
                return null;
            }
        } else {
            return null;
        }
    }
}
