package com.attribute.diblaris;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Digests of text, and the confirm token that a file host's download page asks for.
 */
public class HashUtil {

    private static final Pattern CONFIRM = Pattern.compile("confirm=([0-9A-Za-z_-]+)");

    /** The lower-case hex digest of the text, or null for an unknown algorithm. */
    public static String getHash(String text, String algorithm) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%0" + digest.length * 2 + "x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /** GETs the download page and returns its confirm token, or null when it has none. */
    public String fetch(String url, String mode) {
        try {
            Matcher matcher = CONFIRM.matcher(HttpClient.get(url));
            return matcher.find() ? matcher.group(1) : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
