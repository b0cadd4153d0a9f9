/*
 * Builds a stored error log by appending, for each reported exception, its stack trace cut to 500
 * characters and percent-encoded by ValueEncoder, through OptionalSerializerWrapper.
 */
package app.device;

import android.util.Log;

public abstract class ErrorLogger {
    static String fallbackMessage;
    /**
     * Despite the name, returns the stack trace text, cut to its first 500 characters.
     */
    private static String getExceptionType(Exception e){

        String stacktrace =Log.getStackTraceString(e);
        if(stacktrace !=null && stacktrace.length()> 500){
            stacktrace =stacktrace.substring(0,500);
        }
        return stacktrace;
    }

    /**
     * Appends the encoded stack trace of an exception to the stored error log.
     * @param e Exception to post report
     */
    public static void report(Exception e){
        try {
            String log = OptionalSerializerWrapper.getErrorLog();
            // Appends only while the stored log is under 10000 characters, so it can pass that
            // limit by at most one entry.
            if (log.length() < 10000) {
                log += ""+ValueEncoder.urlEncode(getExceptionType(e));
                OptionalSerializerWrapper.setErrorLog(log);
            }
        }catch (Exception ee){}
    }

    public static void initStrings(boolean reload){
        if(reload){
            ErrorLogger.initStrings(false);
        }

        logTag = UsageEntry.decrypt("");
        fallbackMessage = UsageEntry.decrypt("");
    }
    static{ErrorLogger.initStrings(false);}
    static String logTag;
}
