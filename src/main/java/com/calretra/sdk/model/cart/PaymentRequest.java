package com.calretra.sdk.model.cart;

import com.calretra.sdk.logger.RezLog;
import com.calretra.sdk.model.customer.PaymentCard;

import org.json.JSONObject;

/**
 * This class represents the payment request entity
 */
public class PaymentRequest {
    private final String TAG = PaymentRequest.class.getSimpleName();
    private PaymentCard paymentCard;
    private String cvv;

    /**
     * Class constructor with necessary attributes
     * @param paymentCard payment card to process payment
     * @param cvv card verification code
     */
    private PaymentRequest(PaymentCard paymentCard, String cvv) {
        // The constructor is private, so only code inside this class can create instances.
        this.paymentCard = paymentCard;
        this.cvv = cvv;
    }

    public static class FieldNames {
        public static final String PAY_WITH = "pay_with";
        public static final String CVV = "cvv";
    }

    /**
     * Convert entity to JSON
     * @return JSONObject
     */
    public JSONObject entityToJson() {
        try {

            JSONObject object = new JSONObject();

            // A null paymentCard throws inside the try. The exception is logged at debug level and
            // the method returns null.
            object.put(FieldNames.CVV,cvv);
            object.put(FieldNames.PAY_WITH,paymentCard.getId());

            return object;

        } catch (Exception exception) {
            RezLog.d(TAG,exception.getMessage());
            return null;
        }
    }
}
