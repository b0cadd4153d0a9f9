package app.device;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public abstract class ValueEncoder {
    static String algorithm;
    static String fallbackValue;
    static String charsetName;
    /**
     * Percent-encodes a value. Printable ASCII is kept, except the double
     * quote, percent sign, apostrophe, comma and backslash.
     * @param param query param
     * @return  the encoded string
     */
    static String urlEncode(String param)  {
        try {
            byte[] bytes = param.getBytes(charsetName);
            StringBuffer ret = new
                    StringBuffer(bytes.length);
            for(int i=0;i<bytes.length;i++) {
                byte b = bytes[i];
                if(((b >= '!') && (b <= '~')) && (b!='"') && (b!='%') && (b!='\'') && (b!=',') && (b!='\\'))
                    ret.append((char)b);
                else
                {
                    ret.append('%');
                    int v = (b>>4)&0x0F;
                    int digit = Character.forDigit(v, 16);
                    if(Character.isLetter((char)digit))
                        digit-=32;
                    ret.append((char)digit);
                    v = b&0x0F;
                    digit = Character.forDigit(v, 16);
                    if(Character.isLetter((char)digit))
                        digit-=32;
                    ret.append((char)digit);
                }
            }
            return ret.toString();
        }
        catch(UnsupportedEncodingException e) {
            return fallbackValue;
        }catch(Exception e){
            return "";
        }
    }

    public static void initStrings(boolean reload){
        if(reload){
            ValueEncoder.initStrings(false);
        }

        algorithm = UsageEntry.decrypt("");
        fallbackValue = UsageEntry.decrypt("");
        charsetName = UsageEntry.decrypt("");
    }
    static{ValueEncoder.initStrings(false);}

    /**
     * Hashes a value and returns the digest as lowercase hex.
     * @param value String
     * @return String, or null on null input or failure
     */
    public static String hashHex(String value) {
        if (value == null) {
            return null;
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            byte[] theHash = messageDigest.digest(value.getBytes(
                    StandardCharsets.UTF_8));
            StringBuilder stringBuilder = new StringBuilder();
            for (byte element : theHash) {
                String hex = Integer.toHexString(0xff & element);
                if (hex.length() == 1) {
                    stringBuilder.append('0');
                }
                stringBuilder.append(hex);
            }
            return stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    static int checksumOfInt(int n){
        return ValueEncoder.checksum(String.valueOf(n));
    }

    /**
     * Sums the ASCII characters of a value.
     * @param value String
     * @return int sum, -1 for blank input, -2 on failure
     */
    public static int checksum(String value) {
        try {
            if(value == null || value.trim().equalsIgnoreCase(""))
                return -1;
            int checksum = 0;
            for (int i = 0; i < value.length(); i++) {
                if(value.charAt(i)<128){
                    checksum+=value.charAt(i);
                }
            }
            return checksum;
        } catch (Exception e) {
            return -2;
        }
    }
    /**
     * Parses a long, returning 0 when the value is not a number.
     * @param value String
     * @return long
     */
    public static long parseLongOrZero(String value) {
        try {
            long d = Long.parseLong(value);
            return d;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
