/*
 * Holds one GS1 application identifier entry (AI, description and value) and converts between GS1
 * element strings and lists of such entries through native routines in ImageWatermark. Parsing
 * runs parseGs1String to get JSON with an AI_List array and then parseJson to build the entries.
 * Assembling hands the list to assembleGs1String. Both native calls run under one static lock. The
 * static initializer loads the library and calls nativeInit before any of them can run.
 */
package com.talbemex.dms.internal.payload;

import com.talbemex.dms.internal.SdkInitProvider;

import java.util.ArrayList;
import java.util.List;

import loader.NativeLibraryLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import reader.DmsManager;

public class DataBarInfo
{
    public String AI;
    public String Description;
    public String Value;

    private DataBarInfo(String AI, String Description, String Value)
    {
        this.AI = AI;
        this.Description = Description;
        this.Value = Value;
    }

    /**
     * Serializes every call to the native parse and assemble routines.
     */
    private static final Object lock = new Object();

    private static final String TAG = "com.talbemex.dms.internal.payload.DataBarInfo";

    static
    {
        NativeLibraryLoader.withLogger(DmsManager.logger).loadLibrary(SdkInitProvider.getAppContext(),
                "ImageWatermark");
        nativeInit();
    }

    /**
     * Produces "DataBarInfo ( (AI: .. Value: .. Description: ..) ... )" with one group per entry,
     * or an empty string for an empty list.
     */
    private static String describe(List<DataBarInfo> obj)
    {
        StringBuilder descrStr = new StringBuilder();
        if (obj.size() > 0)
        {
            descrStr.append("DataBarInfo ( ");

            for (DataBarInfo o : obj)
            {
                descrStr.append(String.format("(AI: %s Value: %s Description: %s) ", o.AI, o.Value, o.Description));
            }

            descrStr.append(" )");
        }

        return descrStr.toString();
    }

    /**
     * Only a symbology name containing DATABAR, or a CODE128 payload starting with the ASCII group
     * separator (0x1D), is parsed. That separator is stripped first. Any other code, or a CODE128
     * payload without it, returns null.
     */
    static List<DataBarInfo> getDataBarInfoForBarcode(String b)
    {
        List<DataBarInfo> obj = null;
        symbology.BarcodeInfo info = new symbology.BarcodeInfo(b);
        if (info.getCodeName().contains("DATABAR"))
        {
            obj = getDataBarInfoForGs1String(info.getPayloadText());
        }
        else if (info.getCodeName().contains("CODE128"))
        {
            if (info.getPayloadText().startsWith(String.valueOf('\u001d')))
            {
                obj = getDataBarInfoForGs1String(info.getPayloadText().substring(1));
            }
        }

        return obj;
    }

    static List<DataBarInfo> getDataBarInfoForGs1String(String gs1String)
    {
        List<DataBarInfo> obj = null;

        synchronized (lock)
        {
            // Parsing happens inside the lock. A null from the native side gives a null list.
            String strJson = parseGs1String(gs1String);

            if (null != strJson)
            {
                obj = parseJson(strJson);
            }
        }

        return obj;
    }


    static String getDescriptions(List<DataBarInfo> infoList)
    {
        return describe(infoList);
    }

    /**
     * Passes true as forGs1, the only difference from getUnformattedList. A null from the native
     * side becomes an empty string.
     */
    static String getFormatted(List<DataBarInfo> infoList)
    {
        String result = "";
        String formattedStr = getGs1StringForDataBarInfo(infoList, true);
        if (null != formattedStr)
        {
            result = formattedStr;
        }

        return result;
    }

    static String getGs1StringForDataBarInfo(List<DataBarInfo> infoList, boolean forGs1)
    {
        String ret = null;
        synchronized (lock)
        {
            // A list that is not an ArrayList is copied into one, so the native side always
            // receives an ArrayList.
            if (!(infoList instanceof ArrayList))
            {
                infoList = new ArrayList<>(infoList);
            }

            ret = assembleGs1String(infoList, forGs1);
        }

        return ret;
    }

    static String getUnformattedList(List<DataBarInfo> infoList)
    {
        String result = "";
        String formattedStr = getGs1StringForDataBarInfo(infoList, false);
        if (null != formattedStr)
        {
            result = formattedStr;
        }

        return result;
    }

    /**
     * Returns null for an empty AI_List or for any malformed entry, and never an empty list. The
     * result is set only after the whole array parses, so a partly parsed list is discarded.
     */
    private static List<DataBarInfo> parseJson(String jsonStr)
    {
        List<DataBarInfo> infoList = null;
        JSONArray jsonArray = null;
        try
        {
            JSONObject jsonObj = new JSONObject(jsonStr);
            jsonArray = jsonObj.getJSONArray("AI_List");

            if (jsonArray.length() > 0)
            {
                List<DataBarInfo> parsedList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); ++i)
                {
                    JSONObject info = jsonArray.getJSONObject(i);
                    String AI = info.getString("AI");
                    String Desc = info.getString("Description");
                    String Value = info.getString("Value");
                    parsedList.add(new DataBarInfo(AI, Desc, Value));
                }
                infoList = parsedList;
            }
        }
        catch (JSONException e)
        {
            // Malformed data yields no result
        }

        return infoList;
    }

    private static native String assembleGs1String(List<DataBarInfo> infoList, boolean forGs1);

    private static native String parseGs1String(String str);

    public String getAI()
    {
        return AI;
    }

    String getAIDescription()
    {
        return Description;
    }

    public String getValue()
    {
        return Value;
    }

    private static native void nativeInit();
}
