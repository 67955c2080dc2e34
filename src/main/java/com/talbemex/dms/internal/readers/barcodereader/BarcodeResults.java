package com.talbemex.dms.internal.readers.barcodereader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import barcode.mark.MarkInfo;

/**
 * Utility class for processing barcode results.
 */
public class BarcodeResults
{
    /**
     * These lists are only ever appended to, so each parse call adds to what an earlier call left.
     */
    private final List<MarkInfo> barcodes = new ArrayList<>();
    private final List<PerfEntry> perfData = new ArrayList<>();

    /**
     * Construct a BarcodeResults object.
     */
    BarcodeResults()
    {
    }

    /**
     * Populates barcode and performance data from the JSON results.
     *
     * @param jsonData data from decoder
     * @return true if the object is valid
     */
    public boolean parse(String jsonData)
    {
        // The barcodes, perfdata and frame keys must all be present. If any is missing this
        // returns false, though barcodes added before the failure stay in the list.
        boolean valid = false;

        try
        {
            JSONObject json = new JSONObject(jsonData);
            JSONArray barcodeArray = json.getJSONArray("barcodes");
            JSONArray perfArray = json.getJSONArray("perfdata");

            for (int i = 0; i < barcodeArray.length(); i++)
            {
                MarkInfo barcodeInfo = MarkInfo.fromJson(barcodeArray.getJSONObject(i));
                // Entries that MarkInfo cannot build are skipped rather than failing the parse.
                if (barcodeInfo != null)
                {
                    barcodes.add(barcodeInfo);
                }
            }
            for (int i = 0; i < perfArray.length(); i++)
            {
                PerfEntry entry = new PerfEntry();
                if (entry.parse(perfArray.getJSONObject(i)))
                {
                    perfData.add(entry);
                }
            }
            // The frame number is read only to require that it exists; its value is discarded.
            json.getInt("frame");
            valid = true;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return valid;
    }

    /**
     * Returns list of barcode info objects parsed from the result.
     * @return list of barcode objects
     */
    List<MarkInfo> getBarcodes()
    {
        return barcodes;
    }

    /**
     * Returns true if a barcode is present.
     *
     * @return boolean
     */
    boolean hasBarcodes()
    {
        return (barcodes.size() != 0);
    }

    public class PerfEntry
    {
        PerfEntry()
        {
        }

        /**
         * Returns true if the object is valid.
         *
         * @param json barcode data
         * @return true if the object is valid
         */
        public boolean parse(JSONObject json)
        {
            // An entry is valid only when operation, time and success are all integers. The values
            // themselves are not kept.
            boolean status = true;
            try
            {
                json.getInt("operation");
                json.getInt("time");
                json.getInt("success");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                status = false;
            }
            return status;
        }
    }
}
