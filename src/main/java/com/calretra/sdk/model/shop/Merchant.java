/*
 * Maps a merchant record between org.json objects and this model. jsonToEntity reads a flat JSON
 * object into the fields, along with a nested currency object and lists of stores and terms.
 * entityToJson writes the fields back under the same FieldNames keys. Outside code gets instances
 * only from jsonToEntity or jsonArrayToList, because the constructor is private and every setter
 * except the currency one is private. Each conversion method catches any exception, logs it
 * through RezLog and returns null instead of throwing. The nested ContactInformation is built from
 * top-level keys of the same JSON object, and CurrencyInformation from the nested currency object.
 */
package com.calretra.sdk.model.shop;

import com.calretra.sdk.logger.RezLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Equality, hashing and the JSON writer dereference several fields without null checks, so they
 * rely on the non-null values that jsonToEntity assigns.
 */
public class Merchant {

    /**
     * Log tag passed to RezLog by the outer class's catch blocks.
     */
    private static final String TAG = Merchant.class.getSimpleName();

    private String id;
    private String name;
    private String tagline;
    private String banner;
    private String logo;
    /**
     * Logo thumbnail strings; jsonToEntity sets an empty list rather than null when the JSON has
     * no array.
     */
    private List<String> logoThumbs;
    private List<String> bannerThumbs;
    /**
     * Holds id, name, email and phone. Its id and name repeat the merchant's own id and name,
     * because jsonToEntity reads them from the same keys.
     */
    private ContactInformation contactInformation;
    private String partnerId;
    private String partnerName;
    private String priority;
    private List<DisplayStore> stores;
    private List<TermsAndConditions> termsAndConditionsList;
    private CurrencyInformation currencyInformation;
    /**
     * Boxed so that an absent or non-numeric distance stays null instead of NaN; see jsonToEntity.
     */
    private Double distance;

    /**
     * Private, so instances come only from jsonToEntity. That method fills contactInformation,
     * both thumbnail lists and the string fields, so the getters that dereference them see
     * non-null values.
     */
    private Merchant() {
    }

    public String getId() {
        return id;
    }

    private void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    private void setName(String name) {
        this.name = name;
    }

    public String getTagline() {
        return tagline;
    }

    private void setTagline(String tagline) {
        this.tagline = tagline;
    }

    public String getBanner() {
        return banner;
    }

    private void setBanner(String banner) {
        this.banner = banner;
    }

    public List<String> getLogoThumbs() {
        return logoThumbs;
    }

    private void setLogoThumbs(List<String> logoThumbs) {
        this.logoThumbs = logoThumbs;
    }

    public List<String> getBannerThumbs() {
        return bannerThumbs;
    }

    private void setBannerThumbs(List<String> bannerThumbs) {
        this.bannerThumbs = bannerThumbs;
    }

    public String getLogo() {
        return logo;
    }

    private void setLogo(String logo) {
        this.logo = logo;
    }

    public Double getDistance() {
        return distance;
    }

    private void setDistance(final Double distance) {
        this.distance = distance;
    }

    /**
     * For parsed instances this returns the same value as getId, since both come from the id key.
     */
    public String getInfoId() {
        return contactInformation.id;
    }

    /**
     * For parsed instances this returns the same value as getName.
     */
    public String getInfoName() {
        return contactInformation.name;
    }

    public String getInfoEmail() {
        return contactInformation.email;
    }

    /**
     * Comes from the top-level phone_number key, not from a nested object.
     */
    public String getInfoPhone() {
        return contactInformation.phone;
    }

    /**
     * currencyInformation is null when the JSON had no currency_information object, so both
     * currency getters return null in that case.
     */
    public String getCurrencySymbol() {
        return currencyInformation != null ? currencyInformation.currencySymbol : null;
    }

    public String getCurrencyCode() {
        return currencyInformation != null ? currencyInformation.currencyCode : null;
    }

    public List<TermsAndConditions> getTermsAndConditionsList() {
        return termsAndConditionsList;
    }

    private void setTermsAndConditionsList(List<TermsAndConditions> termsAndConditionsList) {
        this.termsAndConditionsList = termsAndConditionsList;
    }

    /**
     * Unlike the other setters this one is public, so callers can replace or clear the currency
     * after parsing. A null here makes the currency getters return null and drops the key from
     * entityToJson output.
     */
    public void setCurrencyInformation(CurrencyInformation currencyInformation) {
        this.currencyInformation = currencyInformation;
    }

    private void setContactInformation(final ContactInformation contactInformation) {
        this.contactInformation = contactInformation;
    }

    public String getPartnerId() {
        return partnerId;
    }

    private void setPartnerId(final String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPartnerName() {
        return partnerName;
    }

    private void setPartnerName(final String partnerName) {
        this.partnerName = partnerName;
    }

    public String getPriority() {
        return priority;
    }

    private void setPriority(final String priority) {
        this.priority = priority;
    }

    public List<DisplayStore> getStores() {
        return stores;
    }

    private void setStores(List<DisplayStore> stores) {
        this.stores = stores;
    }

    /**
     * Builds a Merchant from one JSON object. Missing string keys become empty strings through
     * optString. Missing thumbnail arrays become empty lists, and missing store or terms arrays
     * are handed to their parsers as null. Any exception, including a NullPointerException for a
     * null argument, makes it log and return null.
     */
    public static Merchant jsonToEntity(final JSONObject jsonObject) {
        try {
            Merchant merchant = new Merchant();
            merchant.setId(jsonObject.optString(FieldNames.ID));
            merchant.setName(jsonObject.optString(FieldNames.NAME));
            merchant.setBanner(jsonObject.optString(FieldNames.BANNER));
            merchant.setTagline(jsonObject.optString(FieldNames.TAGLINE));
            merchant.setLogo(jsonObject.optString(FieldNames.LOGO));

            // optDouble yields NaN when the key is missing or not numeric. For example,
            // {"distance": 2.5} sets 2.5, while an absent key leaves distance null.
            final double distance = jsonObject.optDouble(FieldNames.DISTANCE);
            if (!Double.isNaN(distance)) {
                merchant.setDistance(distance);
            }

            // The contact id and name reuse the merchant's id and name keys, while email and phone
            // come from top-level keys of the same object.
            ContactInformation contactInformation = new ContactInformation();
            contactInformation.id = jsonObject.optString(FieldNames.ID);
            contactInformation.name = jsonObject.optString(FieldNames.NAME);
            contactInformation.email = jsonObject.optString(FieldNames.EMAIL);
            contactInformation.phone = jsonObject.optString(FieldNames.PHONE);

            merchant.setContactInformation(contactInformation);

            // optJSONArray returns null when the key is absent or not an array, and the list then
            // stays empty. Each element is taken with optString, so a non-string entry is stored
            // as its string form.
            JSONArray logoThumbs = jsonObject.optJSONArray(FieldNames.LOGO_THUMBS);
            List<String> logoThumbsAsList = new ArrayList<>();
            if (logoThumbs != null) {
                for (int i = 0; i < logoThumbs.length(); i++) {
                    logoThumbsAsList.add(logoThumbs.optString(i));
                }
            }
            merchant.setLogoThumbs(logoThumbsAsList);

            // Same handling as the logo thumbnails: an absent array gives an empty list.
            JSONArray bannerThumbs = jsonObject.optJSONArray(FieldNames.BANNER_THUMBS);
            List<String> bannerThumbsAsList = new ArrayList<>();
            if (bannerThumbs != null) {
                for (int i = 0; i < bannerThumbs.length(); i++) {
                    bannerThumbsAsList.add(bannerThumbs.optString(i));
                }
            }
            merchant.setBannerThumbs(bannerThumbsAsList);
            merchant.setPartnerId(jsonObject.optString(FieldNames.PARTNER_ID));
            merchant.setPartnerName(jsonObject.optString(FieldNames.PARTNER_NAME));
            merchant.setPriority(jsonObject.optString(FieldNames.PRIORITY));

            // The array is null when the key is absent; the element parser decides what that
            // yields.
            merchant.setStores(DisplayStore.jsonArrayToList(jsonObject.optJSONArray(FieldNames.STORES)));

            merchant.setTermsAndConditionsList(TermsAndConditions.jsonArrayToList(jsonObject.optJSONArray(FieldNames.TERMS_AND_CONDITIONS)));
            // CurrencyInformation.jsonToEntity returns null for a null object, so a missing
            // currency_information leaves the field null.
            merchant.setCurrencyInformation(CurrencyInformation.jsonToEntity(jsonObject.optJSONObject(FieldNames.CURRENCY_INFORMATION)));

            return merchant;
        } catch (Exception ex) {
            // Any failure discards the partly built merchant, so callers must handle a null
            // result.
            RezLog.e(TAG, ex);
            return null;
        }
    }

    /**
     * Converts each element in order. A null array or a non-object element throws inside the try,
     * so the whole list comes back null rather than partial.
     */
    public static List<Merchant> jsonArrayToList(JSONArray jsonArray) {
        try {
            List<Merchant> result = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                result.add(jsonToEntity(jsonArray.getJSONObject(i)));
            }
            return result;
        } catch (Exception ex) {
            RezLog.e(TAG, ex);
            return null;
        }
    }

    /**
     * Writes the fields back under the keys that jsonToEntity reads, so parsing the output
     * rebuilds the contact: its id and name come back from the id and name keys. It dereferences
     * contactInformation and both thumbnail lists, which jsonToEntity always sets. Any exception
     * is logged and null is returned.
     */
    public JSONObject entityToJson() {
        try {
            JSONObject json = new JSONObject();
            json.put(FieldNames.ID, id);
            json.put(FieldNames.NAME, name);
            json.put(FieldNames.TAGLINE, tagline);
            json.put(FieldNames.BANNER, banner);
            json.put(FieldNames.LOGO, logo);
            // org.json's put removes the key when the value is null. A merchant without a distance
            // therefore gets no distance key at all, and the same applies to a null currency
            // below.
            json.put(FieldNames.DISTANCE, distance);
            // Only the contact's email and phone are written, under email and phone_number; its id
            // and name are already covered by the id and name keys.
            json.put(FieldNames.EMAIL, contactInformation.email);
            json.put(FieldNames.PHONE, contactInformation.phone);

            JSONArray logoThumbsJsonArray = new JSONArray();
            for (String url : logoThumbs) {
                logoThumbsJsonArray.put(url);
            }
            json.put(FieldNames.LOGO_THUMBS, logoThumbsJsonArray);

            JSONArray bannerThumbsJsonArray = new JSONArray();
            for (String url : bannerThumbs) {
                bannerThumbsJsonArray.put(url);
            }
            json.put(FieldNames.BANNER_THUMBS, bannerThumbsJsonArray);
            json.put(FieldNames.PARTNER_ID, partnerId);
            json.put(FieldNames.PARTNER_NAME, partnerName);
            json.put(FieldNames.PRIORITY, priority);
            // If either list helper returns null, put leaves that key out of the output.
            json.put(FieldNames.STORES, DisplayStore.entityListToJsonArray(stores));
            json.put(FieldNames.TERMS_AND_CONDITIONS, TermsAndConditions.entityListToJsonArray(termsAndConditionsList));
            json.put(FieldNames.CURRENCY_INFORMATION, currencyInformation != null ? currencyInformation.entityToJson() : null);

            return json;
        } catch (Exception ex) {
            RezLog.e(TAG, ex);
            return null;
        }
    }

    /**
     * A null list throws inside the try, and the method then returns null.
     */
    public static JSONArray entityListToJsonArray(final List<Merchant> entities) {
        try {
            final JSONArray json = new JSONArray();
            for (final Merchant entity : entities) {
                json.put(entity.entityToJson());
            }
            return json;
        } catch (final Exception ex) {
            RezLog.e(TAG, ex);
            return null;
        }
    }

    @Override
    public String toString() {
        // distance is not part of this text, although equals and hashCode use it.
        return "Merchant{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", tagline='" + tagline + '\'' +
                ", banner='" + banner + '\'' +
                ", logo='" + logo + '\'' +
                ", logoThumbs=" + logoThumbs +
                ", bannerThumbs=" + bannerThumbs +
                ", contactInformation=" + contactInformation +
                ", partnerId='" + partnerId + '\'' +
                ", partnerName='" + partnerName + '\'' +
                ", priority='" + priority + '\'' +
                ", stores=" + stores +
                ", termsAndConditionsList=" + termsAndConditionsList +
                ", currencyInformation=" + currencyInformation +
                '}';
    }

    /**
     * {@inheritDoc}
     * Includes {@code currencyInformation}.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Comparing getClass means a subclass instance never equals a Merchant.
        if (o == null || getClass() != o.getClass())
            return false;
        Merchant merchant = (Merchant) o;
        // id, name, tagline, both thumbnail lists, contactInformation, partnerId, partnerName and
        // priority are compared without null checks. They are non-null for instances from
        // jsonToEntity.
        if (!id.equals(merchant.id))
            return false;
        if (!name.equals(merchant.name))
            return false;
        if (!tagline.equals(merchant.tagline))
            return false;
        if (banner != null ? !banner.equals(merchant.banner) : merchant.banner != null)
            return false;
        if (logo != null ? !logo.equals(merchant.logo) : merchant.logo != null)
            return false;
        // Double.equals compares bit patterns, so 0.0 and -0.0 count as unequal here. NaN never
        // reaches this field through jsonToEntity.
        if (distance != null ? !distance.equals(merchant.distance) : merchant.distance != null)
            return false;
        if (!logoThumbs.equals(merchant.logoThumbs))
            return false;
        if (!bannerThumbs.equals(merchant.bannerThumbs))
            return false;
        // Delegates to ContactInformation.equals, which compares all four strings.
        if (!contactInformation.equals(merchant.contactInformation))
            return false;
        if (!partnerId.equals(merchant.partnerId))
            return false;
        if (!partnerName.equals(merchant.partnerName))
            return false;
        if (!priority.equals(merchant.priority))
            return false;
        if (stores != null ? !stores.equals(merchant.stores) : merchant.stores != null)
            return false;
        if (termsAndConditionsList != null ? !termsAndConditionsList.equals(merchant.termsAndConditionsList) : merchant.termsAndConditionsList != null)
            return false;
        // The currency objects are compared last, and two null currencies count as equal.
        return (currencyInformation != null ? currencyInformation.equals(merchant.currencyInformation) : merchant.currencyInformation == null);
    }

    /**
     * {@inheritDoc}
     * Includes {@code currencyInformation}.
     */
    @Override
    public int hashCode() {
        // Folds the same fields that equals compares, in the same order, multiplying by 31 at each
        // step, so equal merchants give equal hashes. A null-tolerant field contributes 0 when
        // null. Like equals, it assumes id, name, tagline and the other unchecked fields are
        // non-null.
        int result = id.hashCode();
        result = 31 * result + name.hashCode();
        result = 31 * result + tagline.hashCode();
        result = 31 * result + (banner != null ? banner.hashCode() : 0);
        result = 31 * result + (logo != null ? logo.hashCode() : 0);
        result = 31 * result + (distance != null ? distance.hashCode() : 0);
        result = 31 * result + logoThumbs.hashCode();
        result = 31 * result + bannerThumbs.hashCode();
        result = 31 * result + contactInformation.hashCode();
        result = 31 * result + partnerId.hashCode();
        result = 31 * result + partnerName.hashCode();
        result = 31 * result + priority.hashCode();
        result = 31 * result + (stores != null ? stores.hashCode() : 0);
        result = 31 * result + (termsAndConditionsList != null ? termsAndConditionsList.hashCode() : 0);
        result = 31 * result + (currencyInformation != null ? currencyInformation.hashCode() : 0);
        return result;
    }

    /**
     * JSON keys shared by jsonToEntity and entityToJson; changing one changes both the parsed and
     * the written form.
     */
    static class FieldNames {
        static final String ID = "id";
        static final String NAME = "name";
        static final String TAGLINE = "tagline";
        static final String BANNER = "banner";
        static final String LOGO = "logo";
        static final String LOGO_THUMBS = "logo_thumbs";
        static final String BANNER_THUMBS = "banner_thumbs";
        static final String DISTANCE = "distance";
        static final String PARTNER_ID = "partner_id";
        static final String PARTNER_NAME = "partner_name";
        static final String PRIORITY = "priority";
        static final String STORES = "stores";
        static final String TERMS_AND_CONDITIONS = "terms_and_conditions";
        static final String CURRENCY_INFORMATION = "currency_information";
        /**
         * Phone is read from and written to phone_number, not phone.
         */
        static final String PHONE = "phone_number";
        static final String EMAIL = "email";
    }

    /**
     * Nested value read from the currency_information object; its own keys carry a base_currency_
     * prefix.
     */
    static class CurrencyInformation {

        static final class FieldNames {
            static final String SYMBOL = "base_currency_symbol";
            static final String CODE = "base_currency_code";
        }

        /**
         * A separate tag, so currency failures are logged under this nested class's name.
         */
        private static final String TAG = CurrencyInformation.class.getSimpleName();

        private String currencySymbol;
        private String currencyCode;

        public String getCurrencySymbol() {
            return currencySymbol;
        }

        public void setCurrencySymbol(String currencySymbol) {
            this.currencySymbol = currencySymbol;
        }

        public String getCurrencyCode() {
            return currencyCode;
        }

        public void setCurrencyCode(String currencyCode) {
            this.currencyCode = currencyCode;
        }

        /**
         * Returns null without logging when the object is null. Otherwise missing keys become
         * empty strings through optString, so both fields are non-null and equals and hashCode can
         * dereference them.
         */
        public static CurrencyInformation jsonToEntity(final JSONObject json) {
            if (json != null) {
                try {
                    final CurrencyInformation entity = new CurrencyInformation();
                    entity.setCurrencySymbol(json.optString(FieldNames.SYMBOL));
                    entity.setCurrencyCode(json.optString(FieldNames.CODE));
                    return entity;
                } catch (final Exception ex) {
                    RezLog.e(TAG, ex);
                    return null;
                }
            } else {
                return null;
            }
        }

        /**
         * Produces an object with the same two keys that jsonToEntity reads; a null field makes
         * put drop its key.
         */
        public JSONObject entityToJson() {
            try {
                final JSONObject json = new JSONObject();
                json.put(FieldNames.SYMBOL, currencySymbol);
                json.put(FieldNames.CODE, currencyCode);
                return json;
            } catch (final Exception ex) {
                RezLog.e(TAG, ex);
                return null;
            }
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;
            CurrencyInformation that = (CurrencyInformation) o;
            // Dereferences currencySymbol and currencyCode directly, relying on the non-null
            // values that jsonToEntity sets.
            if (!currencySymbol.equals(that.currencySymbol))
                return false;
            return currencyCode.equals(that.currencyCode);
        }

        @Override
        public int hashCode() {
            // Example: symbol "$" (hash 36) and code "USD" (hash 84326) give 31 * 36 + 84326 =
            // 85442.
            int result = currencySymbol.hashCode();
            result = 31 * result + currencyCode.hashCode();
            return result;
        }
    }

    /**
     * Package-private fields set directly by Merchant.jsonToEntity; the outer class's getInfo
     * methods read them.
     */
    static class ContactInformation {
        String id;
        String name;
        String email;
        String phone;

        @Override
        public String toString() {
            return "ContactInformation{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", email='" + email + '\'' +
                    ", phone='" + phone + '\'' +
                    '}';
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;
            final ContactInformation that = (ContactInformation) o;
            // All four strings are compared without null checks; jsonToEntity fills each one
            // through optString.
            if (!id.equals(that.id))
                return false;
            if (!name.equals(that.name))
                return false;
            if (!email.equals(that.email))
                return false;
            return phone.equals(that.phone);
        }

        @Override
        public int hashCode() {
            // The same 31-multiplier fold over the four fields that equals compares.
            int result = id.hashCode();
            result = 31 * result + name.hashCode();
            result = 31 * result + email.hashCode();
            result = 31 * result + phone.hashCode();
            return result;
        }
    }
}
