/*
 * Holds one top-up payment's choices (kind, three SDK product models, number, merchant id, method)
 * so they can be written out and read back. The class is encoded by kotlinx.serialization, and its
 * three SDK fields go through the nested serializers, which flatten each model to a JSON string
 * with entityToJson and rebuild it with jsonToEntity. A round trip relies on jsonToEntity
 * accepting what entityToJson produced.
 */
package com.calretra.demo.content.topup

import com.calretra.sdk.model.cart.CheckoutProduct
import com.calretra.sdk.model.shop.DisplayProduct
import com.calretra.sdk.model.shop.Product
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import org.json.JSONObject

/**
 * Also implements java.io.Serializable, so it can go through Java serialization, a path that
 * ignores the KSerializers below.
 */
@Serializable
data class TopupPaymentData(
    val type: TopupType,
    @Serializable(with = CheckoutProductSerializer::class) val checkoutProduct: CheckoutProduct,
    @Serializable(with = DisplayProductSerializer::class) val displayProduct: DisplayProduct,
    @Serializable(with = ProductSerializer::class) val product: Product,
    val topupNumber: String,
    val merchantId: String,
    val paymentMethod: PaymentMethod,
) : java.io.Serializable {

    // SDK models are stored as their JSON string form.
    object CheckoutProductSerializer : KSerializer<CheckoutProduct> {
        /**
         * A STRING primitive kind makes formats write the model as one plain string value, not a
         * nested object.
         */
        override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("com.calretra.sdk.model.cart.CheckoutProduct", PrimitiveKind.STRING)

        override fun serialize(encoder: Encoder, obj: CheckoutProduct) {
            encoder.encodeString(obj.entityToJson().toString())
        }

        override fun deserialize(decoder: Decoder): CheckoutProduct {
            // The org.json JSONObject constructor throws JSONException when the stored string is
            // not a JSON object.
            return CheckoutProduct.jsonToEntity(JSONObject(decoder.decodeString()))
        }
    }

    object DisplayProductSerializer : KSerializer<DisplayProduct> {
        override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("com.calretra.sdk.model.shop.DisplayProduct", PrimitiveKind.STRING)

        override fun serialize(encoder: Encoder, obj: DisplayProduct) {
            encoder.encodeString(obj.entityToJson().toString())
        }

        override fun deserialize(decoder: Decoder): DisplayProduct {
            return DisplayProduct.jsonToEntity(JSONObject(decoder.decodeString()))
        }
    }

    object ProductSerializer : KSerializer<Product> {
        override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("com.calretra.sdk.model.shop.Product", PrimitiveKind.STRING)

        override fun serialize(encoder: Encoder, obj: Product) {
            encoder.encodeString(obj.entityToJson().toString())
        }

        override fun deserialize(decoder: Decoder): Product {
            return Product.jsonToEntity(JSONObject(decoder.decodeString()))
        }
    }
    /**
     * Encoded by constant name, so renaming CODI breaks reading previously stored data.
     */
    enum class PaymentMethod { CODI }
}
