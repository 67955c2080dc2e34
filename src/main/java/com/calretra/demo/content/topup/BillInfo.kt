/*
 * Holds a bill's payment rules and amounts and makes them Parcelable, so they can travel in a
 * Bundle or Intent. The CREATOR reads fields in exactly the order writeToParcel writes them. Each
 * nullable field goes behind an int presence flag, 1 or 0.
 */
package com.calretra.demo.content.topup

import android.os.Parcel
import android.os.Parcelable

/**
 * The four var amounts default to null and may be filled in after construction, for example once
 * an inquiry returns them.
 */
data class BillInfo(
    val businessDays: Boolean,
    val daysToPost: Int,
    val excessPaymentAllowed: Boolean,
    val partialPaymentAllowed: Boolean,
    val minAmount: Double?,
    val maxAmount: Double?,
    val inquiryAvailable: Boolean,
    val transactionFee: Double,
    var billsDue: Int? = null,
    var billAmountDue: Double? = null,
    var totalAmountDue: Double? = null,
    var billAmount: Double? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<BillInfo> {
        /**
         * Argument order must mirror writeToParcel. For a null minAmount only a 0 flag was
         * written, so the reader skips readDouble, yields null, and goes straight to maxAmount's
         * flag.
         */
        override fun createFromParcel(parcel: Parcel): BillInfo = BillInfo(
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            parcel.readInt() != 0,
            parcel.readDouble(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            if (parcel.readInt() == 0) null else parcel.readDouble()
        )

        override fun newArray(size: Int): Array<BillInfo?> = arrayOfNulls(size)
    }

    /**
     * Booleans are written as 1 or 0 ints because they are read back with readInt() != 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (businessDays) 1 else 0)
        parcel.writeInt(daysToPost)
        parcel.writeInt(if (excessPaymentAllowed) 1 else 0)
        parcel.writeInt(if (partialPaymentAllowed) 1 else 0)
        // The let block returns Unit, which is non-null, so the elvis branch writes 0 only when
        // the value itself is null.
        minAmount?.let { parcel.writeInt(1); parcel.writeDouble(it) } ?: parcel.writeInt(0)
        maxAmount?.let { parcel.writeInt(1); parcel.writeDouble(it) } ?: parcel.writeInt(0)
        parcel.writeInt(if (inquiryAvailable) 1 else 0)
        parcel.writeDouble(transactionFee)
        billsDue?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        billAmountDue?.let { parcel.writeInt(1); parcel.writeDouble(it) } ?: parcel.writeInt(0)
        totalAmountDue?.let { parcel.writeInt(1); parcel.writeDouble(it) } ?: parcel.writeInt(0)
        billAmount?.let { parcel.writeInt(1); parcel.writeDouble(it) } ?: parcel.writeInt(0)
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
