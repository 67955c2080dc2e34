/*
 * Static helpers used across the app: a DeviceProfile from the default locale, random strings, dp
 * and pixel conversion, masked card and expiry text, a Luhn card check, monthly date lists,
 * substring extraction, banner choice, localized weekday names and bold spans. The methods hold no
 * shared state. getSubStringAfter and getSubStringBefore both rely on notEmptyAndContains to
 * decide whether the separator is present.
 */
package com.calretra.demo.utilities;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calretra.base.R;
import com.calretra.sdk.model.customer.DeviceProfile;
import com.calretra.sdk.model.shop.Merchant;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import timber.log.Timber;

public class Utils {

    public static DeviceProfile createDeviceProfile(Context context) {
        String country = Locale.getDefault().getCountry();
        // Language and country are joined by an underscore, so en and US give en_US; a locale with
        // no country leaves a trailing underscore.
        String combinedLocale = Locale.getDefault().getLanguage() + '_' + country;

        return new DeviceProfile(Installation.id(context), Build.MANUFACTURER, combinedLocale);
    }

    public static String getRandomString(){
        char[] chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < 12; i++) {
            char c = chars[random.nextInt(chars.length)];
            sb.append(c);
        }
        return sb.toString();

    }

    public static int convertDpToPixel(int dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Integer math truncates: 10 dp at 480 dpi gives 10 * 480 / 160 = 30, while 1 dp at 200
        // dpi gives 1.
        return dp * metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT;
    }

    public static float convertPixelsToDp(float px, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // This is the float inverse of convertDpToPixel, so nothing is truncated: 30 px at 480 dpi
        // is 30 / 3.0 = 10 dp.
        return px / (metrics.densityDpi / 160f);
    }

    @NonNull
    public static String setCardNumberText(String cardNumber) {
        return "**** **** **** " + cardNumber;
    }

    @NonNull
    public static String setCardExpirationDateText(String expirationDate, Context context) {
        // The first two characters go before the slash, so "1226" yields "12/26"; input shorter
        // than two characters throws StringIndexOutOfBoundsException.
        return context.getString(R.string.expires_on) +
                " " + expirationDate.substring(0, 2) + "/" +
                expirationDate.substring(2);
    }

    /**
     * Checks a card number of at least 12 digits with the Luhn algorithm
     *
     * @param value Credit Card number
     */
    public static boolean isCardValid(String value) {
        boolean isValid = false;
        try {
            boolean isSPGatewayTestCard = false;
            // One fixed number is accepted before any checksum or length test.
            if (value.equals("4000221111111111")) {
                isSPGatewayTestCard = true;
                Timber.d("SPGateway test card");
            }
            if (isSPGatewayTestCard) {
                isValid = true;
            } else {
                boolean isEven = false;
                int sum = 0;
                // Walks from the rightmost digit, doubling every second digit and subtracting 9
                // from results above 9. Any non-digit character makes parseInt throw, which is
                // caught and leaves the result false.
                for (int i = value.length() - 1; i >= 0; --i) {
                    int number = Integer.parseInt(value.substring(i, i + 1));
                    if (isEven) {
                        number *= 2;
                        if (number > 9) {
                            number -= 9;
                        }
                    }
                    sum += number;
                    isEven = !isEven;
                }
                // Length is tested only after the sum: 79927398713 sums to 70 and passes Luhn, but
                // with 11 digits it is still invalid.
                isValid = value.length() >= 12 && sum % 10 == 0;
            }
        } catch (NumberFormatException ignore) {
        }
        return isValid;
    }

    /**
     * Steps forward one month at a time from defaultDate until the date is no longer before now,
     * inserting each step at the front so the list runs newest first. defaultDate itself is never
     * included, and a start at or after now gives an empty list.
     */
    public static List<Date> datesSince(Date defaultDate) {
        Date today = new Date(System.currentTimeMillis());
        List<Date> dates = new ArrayList<>();
        Calendar start = Calendar.getInstance();
        start.setTime(defaultDate);
        while (start.getTimeInMillis() < today.getTime()) {
            start.add(Calendar.MONTH, 1);
            dates.add(0, start.getTime());
        }
        // The front entry is the first step at or after now. A start two months and five days back
        // gives steps of +3, +2 and +1 months, and +3 is dropped. A lone entry is kept even though
        // it is at or after now.
        if (dates.size() > 1) {
            dates.remove(0);
        }
        return dates;
    }

    public static String substringBetween(String str, String open, String close) {
        if (str == null || open == null || close == null) {
            return null;
        }
        int start = str.indexOf(open);
        if (start != -1) {
            // The close marker is searched only after the open marker, so
            // substringBetween("a]b[c]", "[", "]") returns "c".
            int end = str.indexOf(close, start + open.length());
            if (end != -1) {
                return str.substring(start + open.length(), end);
            }
        }
        return null;
    }

    public static String getMerchantBanner(Merchant merchant){
        List<String> bannerList = merchant.getBannerThumbs();
        String banner = merchant.getBanner();
        // The first thumbnail wins when the list is non-empty and its first entry is non-null;
        // otherwise getBanner is returned.
        if (bannerList != null && bannerList.size() > 0
                && bannerList.get(0) != null) {
            banner = bannerList.get(0);
        }

        return banner;
    }


    @Nullable
    public static String getDayOfWeekLocalized(String arg) {
        String[] days = new String[]{
                "Sunday",
                "Monday",
                "Tuesday",
                "Wednesday",
                "Thursday",
                "Friday",
                "Saturday"
        };
        String result = null;
        for (int i = 0; i < 7; i++) {
            if (days[i].equals(arg)) {
                // getWeekdays is indexed by Calendar day constants, where Sunday is 1 and index 0
                // is unused, hence i + 1. Names come from the default locale, and the English
                // match is case-sensitive.
                String[] daysLocalized = new DateFormatSymbols().getWeekdays();
                result = daysLocalized[i + 1];
                break;
            }
        }
        return result;
    }

    public static void appendTextBold(SpannableStringBuilder str, String original, String textToBold) {
        if (textToBold.length() > 0 && !textToBold.trim().equals("")) {
            String originalLowerCase = original.toLowerCase(Locale.US);
            String textToBoldLowerCase = textToBold.toLowerCase(Locale.US);
            int matchIndex = originalLowerCase.indexOf(textToBoldLowerCase);
            // The offset is the builder's current length because original is appended after the
            // existing text. With 5 characters already present, "Hello World" and "world" bold
            // positions 11 to 16; only the first case-insensitive match is bolded.
            int startIndex = matchIndex + str.length();
            int endIndex = startIndex + textToBoldLowerCase.length();

            str.append(original);
            if (matchIndex >= 0 && startIndex >= 0 && endIndex >= 0) {
                str.setSpan(new StyleSpan(Typeface.BOLD), startIndex,
                        endIndex, 0);
            }
        } else {
            str.append(original);
        }
    }

    public static boolean notEmptyAndContains(String stringToSearch, String searchFor) {
        return !TextUtils.isEmpty(stringToSearch) && stringToSearch.contains(searchFor);
    }

    public static String getSubStringAfter(String separationStr, String line){
        if(Utils.notEmptyAndContains(line, separationStr)){
            int indexOfSeparator = line.indexOf(separationStr);
            // Skips one character past the start of the separator, so "key:value" with ":" gives
            // "value".
            return line.substring(indexOfSeparator + 1);
        }
        else{
            return "";
        }
    }

    public static String getSubStringBefore(String separationStr, String line){
        if(Utils.notEmptyAndContains(line, separationStr)){
            int indexOfSeparator = line.indexOf(separationStr);
            return line.substring(0, indexOfSeparator);
        }
        else{
            // With no separator, or an empty or null line, the line is returned unchanged.
            return line;
        }
    }
}
