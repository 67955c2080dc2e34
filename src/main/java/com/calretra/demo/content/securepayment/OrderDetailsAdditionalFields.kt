/*
 * Holds an order's additional-fields flow string and form object, parsed from JSON by
 * jsonToEntity; both fields stay mutable, and equals and hashCode compare only these two.
 */
package com.calretra.demo.content.securepayment

import com.calretra.common.extensions.optStringOrNull
import com.calretra.sdk.logger.RezLog
import org.json.JSONObject

class OrderDetailsAdditionalFields() {

    companion object {
        val TAG = "OrderDetailsAdditionalFields"

        /**
         * Never throws: a null json leaves both fields null, a missing or non-object form gives
         * null, and any exception is logged with the entity returned as filled so far.
         */
        fun jsonToEntity(json: JSONObject?): OrderDetailsAdditionalFields {
            val entity = OrderDetailsAdditionalFields()
            try {
                entity.flow = json?.optStringOrNull(FieldNames.AF_FLOW)
                entity.form = json?.optJSONObject(FieldNames.AF_FORM)
            } catch (ex: Exception) {
                RezLog.e(TAG, ex)
            }
            return entity
        }
    }

    private object FieldNames {

        const val AF_FLOW = "flow"
        const val AF_FORM = "form"
    }

    var flow: String? = null
    var form: JSONObject? = null

    override fun toString(): String {
        return "OrderDetailsAdditionalFields{" +
                ", flow='" + flow + '\'' +
                ", form='" + form + '\'' +
                '}'
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as OrderDetailsAdditionalFields

        if (flow != other.flow) return false
        if (form != other.form) return false

        return true
    }

    /**
     * Mixes flow and form with the usual 31 multiplier, a null counting as 0, matching the fields
     * compared in equals.
     */
    override fun hashCode(): Int {
        var result = flow?.hashCode() ?: 0
        result = 31 * result + (form?.hashCode() ?: 0)
        return result
    }
}
