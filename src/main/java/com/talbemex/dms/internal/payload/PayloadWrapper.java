/*
 * Keeps the descriptor it was built with in a final field visible to its package.
 */
package com.talbemex.dms.internal.payload;

import barcode.CodeDescriptor;

public class PayloadWrapper
{
    final CodeDescriptor source;

    PayloadWrapper(CodeDescriptor source)
    {
        this.source = source;
    }
}
