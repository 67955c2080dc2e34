/*
 * Pairs a question id with the text given for it, checks that a required question got a non-empty
 * answer, and converts answers to and from JSON under the keys questionId and answer. The list
 * helpers apply the single-object conversions to every element, and the subclasses call validate
 * before their own checks.
 */
package com.calretra.sdk.ssp.model;

import android.text.TextUtils;

import com.calretra.sdk.logger.RezLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SspActAnswer {
    final static String TAG = SspActAnswer.class.getSimpleName();
    String questionId;
    String answer;

    /**
     * Throws for a required question whose answer is null or empty; a question that is not
     * required passes with any answer, including null.
     */
    void validate(SspActQuestion question) throws IllegalArgumentException {
        if (question.isRequired() && TextUtils.isEmpty(answer)) {
            throw new IllegalArgumentException("Question '" + question.title + "' is required. Provided answer is null or empty.");
        }
    }

    /**
     * Package-private, so answers are created only within this package; nothing is checked here.
     */
    SspActAnswer(String questionId, String answer) {
        this.questionId = questionId;
        this.answer = answer;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getAnswer() {
        return answer;
    }

    static class FieldNames {
        static final String QUESTION_ID = "questionId";
        static final String ANSWER = "answer";
    }

    /**
     * A null answer is left out, since org.json removes a key put with null; an exception is
     * logged and gives null.
     */
    public JSONObject entityToJson() {
        try {
            JSONObject item = new JSONObject();
            item.put(FieldNames.QUESTION_ID, questionId);
            item.put(FieldNames.ANSWER, answer);
            return item;
        } catch (Exception e) {
            RezLog.e(TAG, e);
        }

        return null;
    }

    /**
     * optString turns a missing key into an empty string, so parsed answers never hold null
     * fields; a missing answer then fails validate for a required question.
     */
    public static SspActAnswer jsonToEntity(JSONObject json) {
        if (json != null) {
            try {
                return new SspActAnswer(
                        json.optString(FieldNames.QUESTION_ID),
                        json.optString(FieldNames.ANSWER)
                );
            } catch (Exception ex) {
                RezLog.e(TAG, ex.toString());
            }
        }

        return null;
    }

    public static JSONArray entityListToJsonArray(List<SspActAnswer> entities) {
        try {
            JSONArray items = new JSONArray();
            for (SspActAnswer entity : entities) {
                items.put(entity.entityToJson());
            }
            return items;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null input returns null; an element that is not an object throws, and the whole call returns
     * null.
     */
    public static List<SspActAnswer> jsonArrayToList(JSONArray json) {
        if (json != null) {
            try {
                List<SspActAnswer> items = new ArrayList<>();
                for (int i = 0; i < json.length(); i++) {
                    JSONObject object = json.getJSONObject(i);
                    SspActAnswer item = jsonToEntity(object);
                    items.add(item);
                }
                return items;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Uses instanceof, so answers of different subclasses with the same id and text are equal.
     * Both fields must be non-null, since their equals and hashCode are called directly.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SspActAnswer)) return false;

        SspActAnswer that = (SspActAnswer) o;

        if (!questionId.equals(that.questionId)) return false;
        return answer.equals(that.answer);

    }

    @Override
    public int hashCode() {
        int result = questionId.hashCode();
        result = 31 * result + answer.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "SspActAnswer{" +
                "questionId='" + questionId + '\'' +
                ", answer='" + answer + '\'' +
                '}';
    }
}
