package com.app.vivo.Utils;

public class DataFormat {

    /**
     * Groups the PIN in fours. A null pin throws, and an empty pin returns "".
     */
    public static String formatTopUpPin(String pin){
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < pin.length(); i+=4) {
            // the last group may be shorter than four characters
            builder.append(pin.substring(i, Math.min(i+4, pin.length())));
            builder.append(" ");
        }
        // Trim drops the trailing space: "1234567890" becomes "1234 5678 90".
        return builder.toString().trim();
    }
}
