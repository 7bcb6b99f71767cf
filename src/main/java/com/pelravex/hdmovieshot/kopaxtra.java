package com.pelravex.hdmovieshot;

import android.os.Bundle;

/**
 * Search results: kopaxarea for the text in the "ibalpunsamo" extra, used as both the category
 * and the title.
 */
public class kopaxtra extends kopaxarea {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String query = getIntent().getStringExtra("ibalpunsamo");
        getIntent().putExtra("which", query).putExtra("title", query);
        super.onCreate(savedInstanceState);
    }
}
