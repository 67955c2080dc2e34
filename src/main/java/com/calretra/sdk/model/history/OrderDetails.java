/*
 * Builds order records with final fields from the JSON objects of an order-history response, and
 * turns lists of such objects into lists of records and back. jsonToEntity first copies the input
 * and then reads each known key through the model classes' own jsonToEntity parsers. It returns
 * null when the shipping method, price, phone, items or payment method cannot be built. Otherwise
 * it strips the known keys from the input, and what is left becomes the custom payload.
 * Serializing does not rebuild JSON from the fields; entityToJson hands back the copy taken first.
 */
package com.calretra.sdk.model.history;

import com.calretra.sdk.logger.RezLog;
import com.calretra.sdk.model.cart.Order;
import com.calretra.sdk.model.customer.Address;
import com.calretra.sdk.model.customer.Phone;
import com.calretra.sdk.model.shop.OrderProduct;
import com.calretra.sdk.model.shop.ShippingMethod;
import com.calretra.sdk.model.shop.StoreAddress;
import com.calretra.sdk.model.shop.StoreDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetails {
    private static final String TAG = "OrderDetails";
    /**
     * Compared case-sensitively with the shipping method's code in two places: in jsonToEntity,
     * where it picks the address type, and in isStorePickup.
     */
    private static final String SHIPPING_METHOD_PICKUP = "storepickup";

    private final String timestamp;
    private final OrderStatus status;
    /**
     * For store-pickup orders this is an empty Address. For other orders it is parsed from
     * shipping_address_details, falling back to an empty Address when that parse yields null.
     */
    private final Address shippingAddressDetails;
    /**
     * The mirror of shippingAddressDetails: it is parsed from the same shipping_address_details
     * key only for store-pickup orders, and is otherwise an empty StoreAddress.
     */
    private final StoreAddress pickupAddressDetails;
    /**
     * Null when the input has no shipping_details key.
     */
    private final StoreDetails storeDetails;
    private final Order price;
    private final Phone phone;
    private final String partnerId;
    private final String orderId;
    private final String merchantPhone;
    private final String merchantName;
    private final String merchantId;
    private final String merchantEmail;
    private final String firstName;
    private final String lastName;
    private final List<OrderProduct> items;
    private final String email;
    /**
     * Null when billing_address_details is absent or holds JSON null.
     */
    private final Address billingAddressDetails;
    private final CalretraLocation geoloc;
    private final ShippingMethod shippingMethod;
    private final PaymentMethod paymentMethod;

    //Anything that won't fit within other fields
    private final JSONObject customPayload;
    /**
     * Copy of the full input, taken before extractCustomPayload strips keys; entityToJson returns
     * this same object.
     */
    private final JSONObject originalJson;

    /**
     * Stores every argument as given, with no null checks and no copies. The non-null fields that
     * equals and hashCode call into are guaranteed only by jsonToEntity, so objects built directly
     * here must supply non-null values for every field that equals compares with a direct call.
     */
    public OrderDetails(String timestamp, OrderStatus status, Address shippingAddressDetails, StoreAddress pickupAddressDetails, StoreDetails storeDetails,
                        Order price, Phone phone, String partnerId, String orderId, String merchantPhone, String merchantName, String merchantId,
                        String merchantEmail, String firstName, String lastName, List<OrderProduct> items, String email, Address billingAddressDetails,
                        CalretraLocation geoloc, ShippingMethod shippingMethod, PaymentMethod paymentMethod, JSONObject customPayload, JSONObject originalJson) {
        this.timestamp = timestamp;
        this.status = status;
        this.shippingAddressDetails = shippingAddressDetails;
        this.pickupAddressDetails = pickupAddressDetails;
        this.storeDetails = storeDetails;
        this.price = price;
        this.phone = phone;
        this.partnerId = partnerId;
        this.orderId = orderId;
        this.merchantPhone = merchantPhone;
        this.merchantName = merchantName;
        this.merchantId = merchantId;
        this.merchantEmail = merchantEmail;
        this.firstName = firstName;
        this.lastName = lastName;
        this.items = items;
        this.email = email;
        this.billingAddressDetails = billingAddressDetails;
        this.geoloc = geoloc;
        this.shippingMethod = shippingMethod;
        this.paymentMethod = paymentMethod;
        this.customPayload = customPayload;
        this.originalJson = originalJson;
    }

    /**
     * Walks only the top-level names and puts each pair into a new JSONObject, so later key
     * removal on the input leaves the copy intact. A JSONException part way through is logged, and
     * the partly filled copy is returned.
     */
    private static JSONObject copyJsonObject(JSONObject jsonCopy) {
        JSONObject copy = new JSONObject();
        JSONArray keys = jsonCopy.names();
        try {
            for (int i = 0; i < keys.length(); ++i) {
                String key = keys.getString(i);
                Object val = jsonCopy.get(key);
                copy.put(key, val);
            }
        } catch (JSONException e) {
            RezLog.e(TAG, e);
        }
        return copy;
    }

    /**
     * Turns any exception into a logged null instead of throwing, so a caller sees null for every
     * order it cannot use. A successful parse also modifies the object passed in: afterwards it
     * holds only the keys not listed in FieldNames.
     */
    public static OrderDetails jsonToEntity(JSONObject jsonObject) {
        try {

            // Must run before extractCustomPayload, which removes keys from jsonObject itself;
            // without this copy, originalJson would hold only the custom keys.
            final JSONObject original = copyJsonObject(jsonObject);

            // optString yields an empty string for a missing key, so the string fields read this
            // way are not null.
            String timestamp = jsonObject.optString(FieldNames.TIMESTAMP);
            CalretraLocation geoloc = CalretraLocation.jsonToEntity(jsonObject.optJSONObject(FieldNames.GEOLOC));

            // getJSONObject throws when price is missing or is not an object; the catch below then
            // logs the error and returns null.
            Order price = Order.jsonToEntity(jsonObject.getJSONObject(FieldNames.FINAL_PRICE));

            List<OrderProduct> items = OrderProduct.jsonArrayToOrderProductList(jsonObject.optJSONArray(FieldNames.ITEMS));

            // A missing status reads as an empty string, which matches no constant, so fromString
            // gives UNKNOWN.
            OrderStatus status = OrderStatus.fromString(jsonObject.optString(FieldNames.STATUS));
            String merchantId = jsonObject.optString(FieldNames.MERCHANT_ID);
            String merchantName = jsonObject.optString(FieldNames.MERCHANT_NAME);
            String merchantEmail = jsonObject.optString(FieldNames.MERCHANT_EMAIL);
            String merchantPhone = jsonObject.optString(FieldNames.MERCHANT_PHONE);

            String orderId = jsonObject.optString(FieldNames.ORDER_ID);
            String partnerId = jsonObject.optString(FieldNames.PARTNER_ID);

            String lastName = jsonObject.optString(FieldNames.LAST_NAME);
            String firstName = jsonObject.optString(FieldNames.FIRST_NAME);
            String email = jsonObject.optString(FieldNames.EMAIL);

            ShippingMethod shippingMethod = ShippingMethod.jsonToEntity(jsonObject.optJSONObject(FieldNames.SHIPPING_METHOD));

            // The order is rejected here because the pickup test below reads the method's code.
            if (shippingMethod == null) {
                return null;
            }

            Address billingAddressDetails = jsonObject.has(FieldNames.BILLING_ADDRESS_DETAILS) &&
                                            !jsonObject.isNull(FieldNames.BILLING_ADDRESS_DETAILS) ?
                                            Address.jsonToEntity(jsonObject.optJSONObject(FieldNames.BILLING_ADDRESS_DETAILS)) :
                                            null;

            Phone phone = Phone.jsonToEntity(jsonObject.optJSONObject(FieldNames.PHONE));
            // When a payment_method key is present, type and details come from that nested object.
            // Otherwise the flat pay_with and pan4 values go to the package constructor, which
            // fills in a fixed type code; missing flat values become empty strings.
            PaymentMethod paymentMethod = jsonObject.has(FieldNames.PAYMENT_METHOD)
                ? PaymentMethod.jsonToEntity(jsonObject.optJSONObject(FieldNames.PAYMENT_METHOD))
                : new PaymentMethod(jsonObject.optString(FieldNames.PAY_WITH), jsonObject.optString(FieldNames.PAN4));

            // Example: a method code of storepickup reads shipping_address_details as a
            // StoreAddress and leaves an empty Address, while any other code, including null, does
            // the opposite.
            boolean isStorePickup = SHIPPING_METHOD_PICKUP.equals(shippingMethod.getMethodCode());

            Address shippingAddressDetails = !isStorePickup ? Address.jsonToEntity(jsonObject.optJSONObject(FieldNames.SHIPPING_ADDRESS_DETAILS)) : new Address();
            StoreAddress pickupAddressDetails = isStorePickup ? StoreAddress.jsonToEntity(jsonObject.optJSONObject(FieldNames.SHIPPING_ADDRESS_DETAILS)) : new StoreAddress();

            // Replacing null with empty instances keeps both address fields non-null, which equals
            // relies on.
            shippingAddressDetails = shippingAddressDetails == null ? new Address() : shippingAddressDetails;
            pickupAddressDetails = pickupAddressDetails == null ? new StoreAddress() : pickupAddressDetails;

            // These checks come before extractCustomPayload, so a rejected order leaves the
            // input's keys untouched.
            if (price == null) {
                return null;
            }

            if (phone == null) {
                return null;
            }

            if (items == null) {
                return null;
            }

            if (paymentMethod == null) {
                return null;
            }

            // An absent key leaves storeDetails null, which equals handles through Objects.equals.
            StoreDetails storeDetails = jsonObject.has(FieldNames.SHIPPING_DETAILS) ? StoreDetails.jsonToEntity(jsonObject.optJSONObject(FieldNames.SHIPPING_DETAILS)) : null;
            // Runs last. It strips the known keys from jsonObject in place, and that same object
            // becomes customPayload.
            JSONObject customPayload = extractCustomPayload(jsonObject);

            return new OrderDetails(timestamp, status, shippingAddressDetails, pickupAddressDetails, storeDetails,
                                    price, phone, partnerId, orderId, merchantPhone, merchantName, merchantId,
                                    merchantEmail, firstName, lastName, items, email, billingAddressDetails,
                                    geoloc, shippingMethod, paymentMethod, customPayload, original);
        } catch (Exception exp) {
            RezLog.e(TAG, exp);
            return null;
        }
    }

    /**
     * Parses each element on its own. A null array gives an empty list. An element that is not an
     * object, that throws, or that jsonToEntity rejects is logged and skipped, so the result can
     * be shorter than the input. Example: three elements where the second lacks price yield a list
     * of two.
     */
    public static List<OrderDetails> jsonArrayToList(JSONArray jsonArray) {
        List<OrderDetails> orderDetailsList = new ArrayList<>();

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); ++i) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    OrderDetails orderDetailsObject = jsonToEntity(jsonObject);
                    if (orderDetailsObject != null) {
                        orderDetailsList.add(orderDetailsObject);
                    } else {
                        RezLog.w(TAG, "Can't add orderDetails: " + jsonObject);
                    }
                } catch (Exception exp) {
                    RezLog.e(TAG, exp);
                }
            }
        }
        return orderDetailsList;
    }

    /**
     * Returns the stored input copy rather than JSON rebuilt from the fields, so custom and known
     * keys both come back. The same instance is returned on every call, so changes made to it show
     * up in later calls and in equals.
     */
    public JSONObject entityToJson() {
        return originalJson;
    }

    /**
     * A null list gives an empty array, and each element contributes its stored input copy. Null
     * is returned only when an exception is caught, for example from a null element.
     */
    public static JSONArray entityListToJsonArray(List<OrderDetails> orderDetailsList) {
        try {
            JSONArray jsonArray = new JSONArray();

            if (orderDetailsList != null) {
                for (OrderDetails orderDetailsObject : orderDetailsList) {
                    JSONObject jsonObject = orderDetailsObject.entityToJson();
                    jsonArray.put(jsonObject);
                }
            }

            return jsonArray;
        } catch (Exception exp) {
            RezLog.e(TAG, exp);
        }
        return null;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public OrderStatus getStatus() {
        return status;
    }

    public Address getShippingAddressDetails() {
        return shippingAddressDetails;
    }

    public Order getPrice() {
        return price;
    }

    public Phone getPhone() {
        return phone;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getMerchantPhone() {
        return merchantPhone;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getMerchantEmail() {
        return merchantEmail;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public List<OrderProduct> getItems() {
        return items;
    }

    public String getEmail() {
        return email;
    }

    public Address getBillingAddressDetails() {
        return billingAddressDetails;
    }

    public CalretraLocation getGeoloc() {
        return geoloc;
    }

    public ShippingMethod getShippingMethod() {
        return shippingMethod;
    }

    public StoreAddress getPickupAddressDetails() {
        return pickupAddressDetails;
    }

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    public StoreDetails getStoreDetails() {
        return storeDetails;
    }

    /**
     * Determine whether or not the order has selected "pickup" for the delivery option
     */
    public boolean isStorePickup() {
        // Each step is null-guarded, so this also works for objects built through the constructor
        // without a shipping method. For parsed objects it matches the choice jsonToEntity made
        // between the two address fields.
        return shippingMethod != null && shippingMethod.getMethodCode() != null &&
               shippingMethod.getMethodCode().equals(SHIPPING_METHOD_PICKUP);
    }

    public JSONObject getCustomPayload() {
        return customPayload;
    }

    /**
     * Lists every top-level key that jsonToEntity reads, and extractCustomPayload removes exactly
     * these. A key added here and read in jsonToEntity must also be removed there, or its value
     * will appear in customPayload as well as in its own field.
     */
    private static class FieldNames {
        static final String TIMESTAMP = "timestamp";
        static final String SHIPPING_ADDRESS_DETAILS = "shipping_address_details";
        static final String BILLING_ADDRESS_DETAILS = "billing_address_details";
        static final String GEOLOC = "geoloc";
        static final String FINAL_PRICE = "price";
        static final String ITEMS = "items";
        static final String EMAIL = "email";
        static final String PHONE = "phone";
        static final String PAY_WITH = "pay_with";
        static final String PAN4 = "pan4";
        static final String STATUS = "status";
        static final String MERCHANT_ID = "merchant_id";
        static final String MERCHANT_PHONE = "merchant_phone";
        static final String MERCHANT_NAME = "merchant_name";
        static final String MERCHANT_EMAIL = "merchant_email";
        static final String ORDER_ID = "order_id";
        static final String PARTNER_ID = "partner_id";
        static final String LAST_NAME = "last_name";
        static final String FIRST_NAME = "first_name";
        static final String SHIPPING_METHOD = "shipping_method";
        static final String SHIPPING_DETAILS = "shipping_details";
        static final String PAYMENT_METHOD = "payment_method";
    }

    /**
     * Mutates and returns the object it is given: each key from FieldNames is removed, and
     * whatever remains is the custom payload. Removing an absent key does nothing. Example: an
     * input holding order_id, price and gift_note leaves a payload holding only gift_note.
     */
    private static JSONObject extractCustomPayload(JSONObject fullMuiDetails) {
        fullMuiDetails.remove(FieldNames.TIMESTAMP);
        fullMuiDetails.remove(FieldNames.SHIPPING_ADDRESS_DETAILS);
        fullMuiDetails.remove(FieldNames.BILLING_ADDRESS_DETAILS);
        fullMuiDetails.remove(FieldNames.GEOLOC);
        fullMuiDetails.remove(FieldNames.FINAL_PRICE);
        fullMuiDetails.remove(FieldNames.ITEMS);
        fullMuiDetails.remove(FieldNames.EMAIL);
        fullMuiDetails.remove(FieldNames.PHONE);
        fullMuiDetails.remove(FieldNames.PAY_WITH);
        fullMuiDetails.remove(FieldNames.PAN4);
        fullMuiDetails.remove(FieldNames.STATUS);
        fullMuiDetails.remove(FieldNames.MERCHANT_ID);
        fullMuiDetails.remove(FieldNames.MERCHANT_PHONE);
        fullMuiDetails.remove(FieldNames.MERCHANT_NAME);
        fullMuiDetails.remove(FieldNames.MERCHANT_EMAIL);
        fullMuiDetails.remove(FieldNames.ORDER_ID);
        fullMuiDetails.remove(FieldNames.PARTNER_ID);
        fullMuiDetails.remove(FieldNames.LAST_NAME);
        fullMuiDetails.remove(FieldNames.FIRST_NAME);
        fullMuiDetails.remove(FieldNames.SHIPPING_METHOD);
        fullMuiDetails.remove(FieldNames.SHIPPING_DETAILS);
        fullMuiDetails.remove(FieldNames.PAYMENT_METHOD);

        return fullMuiDetails;
    }

    @Override
    public String toString() {
        // Includes customPayload and originalJson in full, so the resulting string carries the
        // whole input payload.
        return "OrderDetails{timestamp='" + timestamp + '\'' +
               ", status=" + status +
               ", shippingAddressDetails=" + shippingAddressDetails +
               ", pickupAddressDetails=" + pickupAddressDetails +
               ", storeDetails=" + storeDetails +
               ", price=" + price +
               ", phone=" + phone +
               ", partnerId='" + partnerId + '\'' +
               ", orderId='" + orderId + '\'' +
               ", merchantPhone='" + merchantPhone + '\'' +
               ", merchantName='" + merchantName + '\'' +
               ", merchantId='" + merchantId + '\'' +
               ", merchantEmail='" + merchantEmail + '\'' +
               ", firstName='" + firstName + '\'' +
               ", lastName='" + lastName + '\'' +
               ", items=" + items +
               ", email='" + email + '\'' +
               ", billingAddressDetails=" + billingAddressDetails +
               ", geoloc=" + geoloc +
               ", shippingMethod=" + shippingMethod +
               ", paymentMethod=" + paymentMethod +
               ", customPayload=" + customPayload +
               ", originalJson=" + originalJson +
               '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        OrderDetails that = (OrderDetails) o;
        // The direct equals calls rely on jsonToEntity never leaving those fields null;
        // storeDetails, billingAddressDetails and geoloc can be null and go through
        // Objects.equals. The two JSONObjects are compared by their toString text rather than by
        // identity.
        return timestamp.equals(that.timestamp) &&
               status == that.status &&
               shippingAddressDetails.equals(that.shippingAddressDetails) &&
               pickupAddressDetails.equals(that.pickupAddressDetails) &&
               Objects.equals(storeDetails, that.storeDetails) &&
               price.equals(that.price) &&
               phone.equals(that.phone) &&
               partnerId.equals(that.partnerId) &&
               orderId.equals(that.orderId) &&
               merchantPhone.equals(that.merchantPhone) &&
               merchantName.equals(that.merchantName) &&
               merchantId.equals(that.merchantId) &&
               merchantEmail.equals(that.merchantEmail) &&
               firstName.equals(that.firstName) &&
               lastName.equals(that.lastName) &&
               items.equals(that.items) &&
               email.equals(that.email) &&
               Objects.equals(billingAddressDetails, that.billingAddressDetails) &&
               Objects.equals(geoloc, that.geoloc) &&
               shippingMethod.equals(that.shippingMethod) &&
               paymentMethod.equals(that.paymentMethod) &&
               customPayload.toString().equals(that.customPayload.toString()) &&
               originalJson.toString().equals(that.originalJson.toString());
    }

    @Override
    public int hashCode() {
        // Hashes the two JSONObjects by their text, matching equals, so equal orders get equal
        // hash codes.
        return Objects.hash(timestamp, status, shippingAddressDetails, pickupAddressDetails, storeDetails, price,
                            phone, partnerId, orderId, merchantPhone, merchantName, merchantId, merchantEmail,
                            firstName, lastName, items, email, billingAddressDetails, geoloc, shippingMethod,
                            paymentMethod, customPayload.toString(), originalJson.toString());
    }
}
