package com.britenor.bluetoothplayer.util;

public class EditTextUtil {

    /**
     * True when the text must be refused: it holds anything but digits, letters, Chinese
     * characters and underscores, or it ends with an underscore.
     */
    public static boolean stringFilter(String str) {
        return !str.matches("[0-9a-zA-Z_\u4e00-\u9fa5]+") || str.endsWith("_");
    }

    /**
     * True when the text holds an emoji (pictographs, symbols and dingbats, their variation
     * selector and joiner).
     */
    public static boolean containsEmoji(String str) {
        for (int i = 0; i < str.length(); ) {
            int cp = str.codePointAt(i);
            if ((cp >= 0x1F000 && cp <= 0x1FAFF) || (cp >= 0x2300 && cp <= 0x23FF)
                    || (cp >= 0x2600 && cp <= 0x27BF) || (cp >= 0x2B00 && cp <= 0x2BFF)
                    || cp == 0xFE0F || cp == 0x200D) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }
}
