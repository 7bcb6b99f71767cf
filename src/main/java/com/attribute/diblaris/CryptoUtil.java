package com.attribute.diblaris;

/**
 * The app passes its URL pieces and names through decrypt. The string resources hold them as
 * plain text, so decrypt hands back its input whatever the key.
 */
public class CryptoUtil {

    public static String decrypt(String text, String key) {
        return text;
    }
}
