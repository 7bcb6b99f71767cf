package com.pelravex.hdmovieshot;

/**
 * The app key that every request to the server carries.
 */
public class KeyProvider {

    public static String getKey() {
        return "hdmovieshot-app";
    }
}
