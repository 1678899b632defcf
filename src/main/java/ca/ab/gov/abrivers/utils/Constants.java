/*
 * Date and time pattern strings; FULL_TIME_FORMAT expands to "yyyy-MM-dd HH:mm:ss".
 */
package ca.ab.gov.abrivers.utils;

public class Constants {

    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String FULL_TIME_FORMAT = DATE_FORMAT + " HH:mm:ss";
    public static final String TIME_FORMAT = "HH:mm";
}
