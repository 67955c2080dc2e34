/*
 * A PayloadWrapper subtype chosen by PayloadFactory; it adds no behaviour.
 */
package com.talbemex.dms.internal.payload;

import barcode.CodeDescriptor;

public class ExtendedPayloadWrapper extends PayloadWrapper
{
    ExtendedPayloadWrapper(CodeDescriptor source)
    {
        super(source);
    }
}
