/*
 * Models a question with a type, an ordering and optional answer values, and maps it to and from
 * JSON for three kinds: field, dropdown and date. jsonArrayToList reads each element's "type"
 * string, resolves it through SspActQuestionType.fromString and passes the object to the matching
 * subclass's jsonToEntity. entityToJson goes the other way, writing the enum label and the nested
 * value list through SspActQuestionValue. The fields are package-private so that subclass
 * constructors and parsers can fill them directly, while outside callers only read through getters
 * and create answers through answer().
 */
package com.calretra.sdk.ssp.model;

import com.calretra.sdk.logger.RezLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class SspActQuestion {
    static final String TAG = "SspActQuestion";

    String id;
    String title;
    int sortOrder;
    boolean required;
    SspActQuestionType type;
    /**
     * Only the dropdown constructor and parser set this. Parsed field and date questions keep it
     * null, which entityToJson writes as an empty array.
     */
    List<SspActQuestionValue> values;

    SspActQuestion() {
    }

    static class FieldNames {
        static final String ID = "id";
        static final String TITLE = "title";
        static final String SORT_ORDER = "sortOrder";
        static final String REQUIRED = "required";
        static final String TYPE = "type";
        static final String VALUES = "values";
    }

    void setId(String id) {
        this.id = id;
    }

    void setTitle(String title) {
        this.title = title;
    }

    void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    void setRequired(boolean required) {
        this.required = required;
    }

    void setType(SspActQuestionType type) {
        this.type = type;
    }

    void setValues(List<SspActQuestionValue> values) {
        this.values = values;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public boolean isRequired() {
        return required;
    }

    public SspActQuestionType getType() {
        return type;
    }

    public List<SspActQuestionValue> getValues() {
        return values;
    }

    /**
     * Returns null instead of throwing when serialization fails. For example, a null type makes
     * type.label throw, and that exception is logged and swallowed.
     */
    public JSONObject entityToJson() {
        try {
            JSONObject json = new JSONObject();
            json.put(FieldNames.ID, id);
            json.put(FieldNames.TITLE, title);
            json.put(FieldNames.SORT_ORDER, sortOrder);
            json.put(FieldNames.REQUIRED, required);
            json.put(FieldNames.TYPE, type.label);
            json.put(FieldNames.VALUES, SspActQuestionValue.entityListToJsonArray(values));
            return json;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    /**
     * A null list makes the loop throw, so the result is null rather than an empty array.
     */
    public static JSONArray entityListToJsonArray(List<SspActQuestion> questions) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (SspActQuestion q : questions) {
                jsonArray.put(q.entityToJson());
            }
            return jsonArray;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Entries whose type resolves to UNKNOWN match no case and are skipped, so the result can be
     * shorter than the input. For example, elements typed "Field", "Slider" and "date" give two
     * questions. Any element that is not a JSON object aborts the whole parse and returns null.
     */
    public static List<SspActQuestion> jsonArrayToList(JSONArray questions) {
        if (questions != null) {
            try {
                List<SspActQuestion> list = new ArrayList<>();
                for (int i = 0; i < questions.length(); i++) {
                    // Matching ignores case, so "date" and "DATE" both dispatch to the date
                    // parser.
                    SspActQuestionType type = SspActQuestionType.fromString(questions.getJSONObject(i).optString(FieldNames.TYPE));
                    switch (type){
                        case FIELD:
                            list.add(SspActQuestionField.jsonToEntity(questions.getJSONObject(i)));
                            break;
                        case DROPDOWN:
                            list.add(SspActQuestionDropdown.jsonToEntity(questions.getJSONObject(i)));
                            break;
                        case DATE:
                            list.add(SspActQuestionDate.jsonToEntity(questions.getJSONObject(i)));
                            break;
                    }
                }
                return list;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns prepared answer for this question answer option
     * @param value String representation of the question's answer option (text). For `fields` and
     *              `dates` just a plain text has to be provided.
     * @return SspActAnswer object with get answer string loaded with the provided value
     */
    public abstract SspActAnswer answer(String value);

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SspActQuestion)) return false;

        SspActQuestion question = (SspActQuestion) o;

        // This object's id and title must be non-null because they are dereferenced. A null id or
        // title on the other side just makes the result false, and values may be null on either
        // side.
        if (!id.equals(question.id)) return false;
        if (!title.equals(question.title)) return false;
        if (sortOrder != question.sortOrder) return false;
        if (required != question.required) return false;
        if (type != question.type) return false;
        return values != null ? values.equals(question.values) : question.values == null;
    }

    @Override
    public int hashCode() {
        // Combines the fields in the same order that equals compares them, so equal questions hash
        // equally. Like equals, it needs non-null id, title and type.
        int result = id.hashCode();
        result = 31 * result + title.hashCode();
        result = 31 * result + sortOrder;
        result = 31 * result + (required ? 1 : 0);
        result = 31 * result + type.hashCode();
        result = 31 * result + (values != null ? values.hashCode() : 0);
        return result;
    }
}
