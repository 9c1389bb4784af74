package io.trigger.forge633ed212c46d11e185cd12313d1adcbe;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Constants {

    // Name of the SharedPreferences file that holds the cached AuthUserModel.
    public static final String DEFAULT_PREFERENCE = "farmlogs_preferences";

    /**
     * Formats the date in ISO 8601, in UTC, such as "2020-11-21T01:43:00.000Z".
     */
    public static String getISO8601(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
}
