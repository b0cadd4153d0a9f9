package com.ixrarel.utils;

import java.util.Arrays;
import java.util.Calendar;

public final class CalendarUtils {

    /**
     * Fields are ordered from largest to smallest unit. A field's index marks the start of the
     * finer fields that get cleared from it onward.
     */
    private static final int[] FIELDS = { Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND };

    private CalendarUtils() { }

    private static long roundTime(final long timeInMilliseconds, int field, int timeIncrement, boolean up) {
        Calendar temp = Calendar.getInstance();
        temp.setTimeInMillis(timeInMilliseconds);
        // Binary search on an array that is not sorted by constant value only finds some fields.
        // Fields it cannot find throw the exception below.
        int index = Arrays.binarySearch(FIELDS, field);
        if (index < 0) {
            throw new IllegalArgumentException(String.format("Field %d not recognized", field));
        }
        // Clears the chosen field and every finer one. For example, with MINUTE, 10:37:12.500
        // becomes 10:00:00.000.
        int[] clearFields = Arrays.copyOfRange(FIELDS, index, FIELDS.length);
        clearFields(temp, clearFields);
        long result = temp.getTimeInMillis();
        // When timeIncrement is zero or negative, the result is just the truncated time.
        if (timeIncrement > 0) {
            result = temp.getTimeInMillis();
            // Steps forward until the time is reached or passed. With MINUTE and 15, 10:37 walks
            // 10:00, 10:15, 10:30, 10:45.
            while (result < timeInMilliseconds) {
                temp.add(field, timeIncrement);
                result = temp.getTimeInMillis();
            }
            // Rounding down steps back one increment, giving 10:30 in the example. An input that
            // already sat exactly on a step is kept as is.
            if (!up && result > timeInMilliseconds) {
                temp.add(field, -timeIncrement);
                result = temp.getTimeInMillis();
            }
        }
        return result;
    }

    /**
     * Zero out the field(s) in the provided {@link Calendar}. The day of month is set to 1.
     *
     * @param calendar  The {@link Calendar} to modify
     * @param fields    The field(s) to zero out (ex: {@link Calendar.MONTH})
     */
    public static void clearFields(Calendar calendar, int... fields) {
        // Null or empty input leaves the calendar unchanged.
        if (fields != null && fields.length > 0) {
            for (int i : fields) {
                calendar.set(i, i == Calendar.DAY_OF_MONTH ? 1 : 0);
            }
        }
    }

    /**
     * Rounds a date/time to the nearest interval.
     *
     * @param timeInMilliseconds    date/time in milliseconds
     * @param field                 field to round (ex: {@link Calendar.MINUTE})
     * @param timeIncrement         amount to round by (ex: 15)
     * @return  rounded date/time in milliseconds
     */
    public static long roundDown(final long timeInMilliseconds, int field, int timeIncrement) {
        return roundTime(timeInMilliseconds, field, timeIncrement, false);
    }

    /**
     * Rounds a date/time to the nearest interval.
     *
     * @param timeInMilliseconds    date/time in milliseconds
     * @param field                 field to round (ex: {@link Calendar.MINUTE})
     * @param timeIncrement         amount to round by (ex: 15)
     * @return  rounded date/time in milliseconds
     */
    public static long roundUp(final long timeInMilliseconds, int field, int timeIncrement) {
        return roundTime(timeInMilliseconds, field, timeIncrement, true);
    }

}
