/*
 * Formats dates with a fixed pt-BR locale, so month and weekday names stay Portuguese on any
 * device, e.g. pattern "EEEE" gives "segunda-feira".
 */
package br.com.dordazo.abul.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date formatting in Brazilian Portuguese, whatever the device language. A null date gives "".
 */
public class IntlDateFormat {

    private static final Locale LOCALE = new Locale("pt", "BR");

    /**
     * A new SimpleDateFormat on each call, since that class is not thread-safe and must not be
     * shared between threads.
     */
    public static DateFormat getFormatter(String pattern) {
        return new SimpleDateFormat(pattern, LOCALE);
    }

    public static String format(String pattern, Date date) {
        // Uses the device's default time zone.
        return format(pattern, date, TimeZone.getDefault());
    }

    public static String format(String pattern, Date date, TimeZone timeZone) {
        if (date == null) {
            return "";
        }
        DateFormat formatter = getFormatter(pattern);
        formatter.setTimeZone(timeZone);
        return formatter.format(date);
    }
}
