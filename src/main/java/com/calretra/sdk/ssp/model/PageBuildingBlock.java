/*
 * Models one building block of a form page, parsed from a JSON object and written back to one.
 * jsonToEntity reads the block's own keys and hands the same whole object to Data and Link, so
 * their fields sit at the top level beside id and name rather than under a nested key. The
 * constructor derives a matching SspActQuestion from the type and data. That question is kept only
 * in memory, because entityToJson, equals and hashCode leave it out. Parse and list failures are
 * caught and come back as null.
 */
package com.calretra.sdk.ssp.model;

import com.calretra.sdk.core.utils.ParsingUtils;
import com.calretra.sdk.logger.RezLog;
import com.calretra.sdk.ssp.model.form.Data;
import com.calretra.sdk.ssp.model.form.SelectionOption;
import com.calretra.sdk.ssp.model.form.Style;
import com.calretra.sdk.ssp.model.form.Type;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PageBuildingBlock {
    private static final String TAG = "PageBuildingBlock";

    private final String id;
    private final String name;
    private final boolean required;
    private final Style style;
    private final Type type;
    private final Data data;
    /**
     * Set once in the constructor from type: a date, dropdown or text question, and null for every
     * other type.
     */
    private final SspActQuestion sspActQuestion;

    private final String content;
    private final Link link;

    private PageBuildingBlock(
            String id, String name, boolean required,
            Style style, Data data, Type type, String content, Link link) {
        this.id = id;
        this.name = name;
        this.required = required;
        this.style = style;
        this.data = data;
        this.type = type;
        this.content = content;
        this.link = link;

        // The switch needs a non-null type, and the three question cases need a non-null data.
        // Either one missing throws here, which jsonToEntity catches and turns into a null result.
        switch (type) {
            case DATE_FIELD:
                sspActQuestion = new SspActQuestionDate(id, data.getText(), required);
                break;
            case SELECT:
                // Each selection option becomes a question value whose key is the option value
                // turned into text, so a value 3 gives "3". A null option list yields an empty
                // dropdown rather than an error.
                List<SspActQuestionValue> values = new ArrayList<>();
                if (data.getSelectionOptions() != null) {
                    for (SelectionOption selection : data.getSelectionOptions()) {
                        values.add(new SspActQuestionValue(String.valueOf(selection.getValue()), selection.getDescription()));
                    }
                }
                sspActQuestion = new SspActQuestionDropdown(id, data.getText(), required, values);
                break;
            case TEXT_FIELD:
                sspActQuestion = new SspActQuestionField(id, data.getText(), required);
                break;
            default:
                sspActQuestion = null;
                break;
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isRequired() {
        return required;
    }

    public Style getStyle() {
        return style;
    }

    public Link getLink() {
        return link;
    }

    public Data getData() {
        return data;
    }

    public Type getType() {
        return type;
    }

    public SspActQuestion getSspActQuestion() {
        return sspActQuestion;
    }

    public String getContent() {
        return content;
    }

    public static PageBuildingBlock jsonToEntity(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {

                // optString and optBoolean turn missing keys into "" and false, so id and name are
                // never null on this path, which equals and hashCode rely on.
                return new PageBuildingBlock(
                        jsonObject.optString(FieldNames.ID),
                        jsonObject.optString(FieldNames.NAME),
                        jsonObject.optBoolean(FieldNames.REQUIRED),
                        Style.jsonToEntity(jsonObject.optJSONObject(FieldNames.STYLE)),
                        Data.jsonToEntity(jsonObject),
                        Type.fromString(jsonObject.optString(FieldNames.TYPE)),
                        ParsingUtils._optString(jsonObject, FieldNames.CONTENT),
                        Link.jsonToEntity(jsonObject));
            } catch (Exception e) {
                RezLog.e(TAG, e.toString());
            }
        }

        return null;
    }

    public JSONObject entityToJson() {
        JSONObject json = null;

        try {
            // Data's JSON is the starting object and the block's keys are written over it, so a
            // key present in both ends up with the block's value. Link fields are then merged into
            // the same object. Putting a null content removes the key, as JSONObject.put does with
            // null.
            json = data.entityToJson();

            json.put(FieldNames.ID, id);
            json.put(FieldNames.NAME, name);
            json.put(FieldNames.REQUIRED, required);
            if (style != null) json.put(FieldNames.STYLE, style.entityToJson());
            json.put(FieldNames.TYPE, type.getValue());
            json.put(FieldNames.CONTENT, content);

            if (link != null) link.addEntityToJson(json);

        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }

        return json;
    }

    public static JSONArray entityListToJsonArray(List<PageBuildingBlock> entityList) {
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray();

            for (PageBuildingBlock entity : entityList) {
                jsonArray.put(entity.entityToJson());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return jsonArray;
    }

    /**
     * A single non-object element makes the whole call return null, while an element whose parsing
     * fails is kept as a null entry in the list.
     */
    public static List<PageBuildingBlock> jsonArrayToList(JSONArray jsonArray) {

        if (jsonArray != null) {
            try {
                List<PageBuildingBlock> entityList = new ArrayList<>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    PageBuildingBlock entity = jsonToEntity(jsonArray.getJSONObject(i));
                    entityList.add(entity);
                }

                return entityList;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PageBuildingBlock)) return false;

        PageBuildingBlock that = (PageBuildingBlock) o;

        // id, name and data are compared without null checks, so both sides must carry them;
        // style, link and content may be null on either side.
        if (!id.equals(that.id)) return false;
        if (!name.equals(that.name)) return false;
        if (required != that.required) return false;
        if (style != null ? !style.equals(that.style) : that.style != null) return false;
        if (link != null ? !link.equals(that.link) : that.link != null) return false;
        if (!data.equals(that.data)) return false;
        if (type != that.type) return false;
        return !(content != null ? !content.equals(that.content) : that.content != null);

    }

    @Override
    public int hashCode() {
        // Hashes the same fields equals compares, using the same 31-multiplied steps, and likewise
        // skips sspActQuestion since it is derived from the other fields.
        int result = id.hashCode();
        result = 31 * result + name.hashCode();
        result = 31 * result + (required ? 1 : 0);
        result = 31 * result + (style != null ? style.hashCode() : 0);
        result = 31 * result + (link != null ? link.hashCode() : 0);
        result = 31 * result + data.hashCode();
        result = 31 * result + type.hashCode();
        result = 31 * result + (content != null ? content.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PageBuildingBlock{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", required=" + required +
                ", style=" + style +
                ", data=" + data +
                ", type=" + type +
                ", sspActQuestion=" + sspActQuestion +
                ", link=" + link +
                ", content='" + content + '\'' +
                '}';
    }

    static class FieldNames {
        final static String ID = "id";
        final static String NAME = "name";
        final static String REQUIRED = "required";
        final static String STYLE = "style";
        final static String TYPE = "type";
        final static String CONTENT = "content";
        final static String LINK = "link";
    }
}
