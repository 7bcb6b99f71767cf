package com.pelravex.hdmovieshot;

import com.attribute.diblaris.HashUtil;

/**
 * The request token that goes with the key: the key's MD5 digest for the current hour.
 */
public class TokenProvider {

    public static String getToken() {
        return HashUtil.getHash(KeyProvider.getKey() + System.currentTimeMillis() / 3600000L, "MD5");
    }
}
