package com.talbemex.dms.internal.payload;

import symbology.Barcode;

public class PayloadState
{
    private Barcode lastPayload;

    /**
     * Update payload value.
     *
     * @param newPayload new payload value
     * @return true if last call to updatePayload had a different barcode or if clearPayload method
     *               was called after last updatePayload call,
     *         false if the same payload value as the last call
     */
    public boolean updatePayload( Barcode newPayload )
    {
        boolean isNewPayload = ( !newPayload.equals( lastPayload ));
        lastPayload = newPayload;
        return( isNewPayload );
    }

    /**
     * Clear tracked barcode value.
     *
     * Call of this method will make next call of updatePayload to return true.
     */
    public void clearPayload()
    {
        lastPayload = null;
    }
}
