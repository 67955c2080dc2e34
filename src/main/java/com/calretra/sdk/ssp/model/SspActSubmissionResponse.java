/*
 * Wraps a stored submission with its record id, act id and creation date. The JSON is flat:
 * jsonToEntity reads id, actId and dateCreated from the same object that it passes whole to
 * SspActSubmission.jsonToEntity. entityToJson starts from the submission's JSON and adds the three
 * keys to it.
 */
package com.calretra.sdk.ssp.model;

import com.calretra.sdk.logger.RezLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SspActSubmissionResponse {

    private static final String TAG = "SspActSubmissionResponse";

    private String id;
    private String actId;
    private String dateCreated;
    /**
     * Null when the submission part of the JSON could not be parsed.
     */
    private SspActSubmission submission;

    private SspActSubmissionResponse() {
    }

    static class FieldNames {
        static final String ID = "id";
        static final String ACT_ID = "actId";
        static final String DATE_CREATED = "dateCreated";
    }

    private void setId(String id) {
        this.id = id;
    }

    private void setActId(String actId) {
        this.actId = actId;
    }

    private void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    private void setSubmission(SspActSubmission submission) {
        this.submission = submission;
    }

    public String getId() {
        return id;
    }

    public String getActId() {
        return actId;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public SspActSubmission getSubmission() {
        return submission;
    }

    public static SspActSubmissionResponse jsonToEntity(JSONObject sspActSubmissionResponse) {
        if (sspActSubmissionResponse != null){
            try {
                SspActSubmissionResponse s = new SspActSubmissionResponse();
                // Missing keys become empty strings, which is what lets equals dereference these
                // fields.
                s.setId(sspActSubmissionResponse.optString(FieldNames.ID));
                s.setActId(sspActSubmissionResponse.optString(FieldNames.ACT_ID));
                s.setDateCreated(sspActSubmissionResponse.optString(FieldNames.DATE_CREATED));
                // The whole object is passed, and the submission parser reads only its own keys.
                // If it fails it returns null, and this response is still returned with a null
                // submission.
                s.setSubmission(SspActSubmission.jsonToEntity(sspActSubmissionResponse));
                return s;
            } catch (Exception e) {
                RezLog.e(TAG, e.toString());
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Needs a submission whose own serialization succeeds. Otherwise submission or json is null, a
     * call on it throws, and the method logs and returns null. The three keys added here do not
     * overlap the submission's keys.
     */
    public JSONObject entityToJson() {
        try {
            JSONObject json = this.submission.entityToJson();
            json.put(FieldNames.ID, this.id);
            json.put(FieldNames.ACT_ID, this.actId);
            json.put(FieldNames.DATE_CREATED, this.dateCreated);

            return json;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    /**
     * A null list makes the loop throw and returns null. Elements whose serialization fails are
     * appended as returned.
     */
    public static JSONArray entityListToJsonArray(List<SspActSubmissionResponse> list) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (SspActSubmissionResponse s : list) {
                jsonArray.put(s.entityToJson());
            }
            return jsonArray;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The three strings are dereferenced directly; they come from optString and are never null
     * after parsing.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SspActSubmissionResponse)) return false;

        SspActSubmissionResponse that = (SspActSubmissionResponse) o;

        if (!id.equals(that.id)) return false;
        if (!actId.equals(that.actId)) return false;
        if (!dateCreated.equals(that.dateCreated)) return false;
        return submission != null ? submission.equals(that.submission) : that.submission == null;
    }

    @Override
    public int hashCode() {
        // Matches equals field for field, with a null submission contributing 0.
        int result = id.hashCode();
        result = 31 * result + actId.hashCode();
        result = 31 * result + dateCreated.hashCode();
        result = 31 * result + (submission != null ? submission.hashCode() : 0);
        return result;
    }
}
