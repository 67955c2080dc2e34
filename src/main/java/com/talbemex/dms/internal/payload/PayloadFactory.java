/*
 * Picks the wrapper type for a code descriptor: ExtendedPayloadWrapper when isGc41Key or isGc42Re
 * holds, otherwise a plain PayloadWrapper.
 */
package com.talbemex.dms.internal.payload;

import barcode.CodeDescriptor;

public class PayloadFactory
{
    public static PayloadWrapper createWrapper(CodeDescriptor source)
    {
        if( source.isGc41Key() || source.isGc42Re() )
        {
            return new ExtendedPayloadWrapper(source);
        }
        return new PayloadWrapper(source);
    }
}
