/*
 * Shows the browse_items string array as a grid. A tap opens kopaxarea with the tapped entry text
 * as both the category and the title.
 */
package com.pelravex.hdmovieshot;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Browse: a grid of genres, countries and years; a tap lists that category in kopaxarea.
 */
public class kopaxgrid extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browse);
        setTitle(R.string.browse);
        String[] entries = getResources().getStringArray(R.array.browse_items);
        GridView grid = findViewById(R.id.browse_grid);
        grid.setAdapter(new ArrayAdapter<>(this, R.layout.listitem, entries));
        // The visible label is passed on unchanged as the category, so editing an entry in the
        // array also changes the category that kopaxarea receives.
        grid.setOnItemClickListener((parent, view, position, id) -> startActivity(
                new Intent(this, kopaxarea.class).putExtra("which", entries[position]).putExtra("title", entries[position])));
    }
}
