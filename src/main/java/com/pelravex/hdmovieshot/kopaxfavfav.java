/*
 * Shows the bookmarked movies in a grid sized to the screen, with a placeholder text when there
 * are none. The list is reloaded from the database in onResume, so bookmarks added or removed on a
 * detail screen appear on return.
 */
package com.pelravex.hdmovieshot;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.attribute.diblaris.HttpClient;
import com.attribute.diblaris.ItemOffsetDecoration;

import java.util.ArrayList;

import app.movies.adapter.MovieAdapter;
import app.movies.data.AdsManager;
import app.movies.ui.Movie;

/**
 * Bookmarks: the bookmarked movies as a grid, read again each time the screen shows.
 */
public class kopaxfavfav extends AppCompatActivity {

    private RecyclerView list;
    private TextView empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookmarks);
        setTitle(R.string.bookmarks);
        list = findViewById(R.id.bookmark_list);
        empty = findViewById(R.id.bookmark_empty);
        // Column count uses a 120 dp width, the same width MovieAdapter gives related cards.
        list.setLayoutManager(new GridLayoutManager(this, HttpClient.calculateColumns(this, 120f)));
        list.addItemDecoration(new ItemOffsetDecoration(this, R.dimen.offsets));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh helper is opened and closed around the read. getBookmarks builds its own list of
        // new Movie objects, so closing the helper does not affect it.
        AdsManager db = new AdsManager(getBaseContext());
        ArrayList<Movie> bookmarks = db.getBookmarks();
        db.close();
        // A new adapter replaces the old one on each resume. The filter flag is the one the
        // launcher stored from the config, or false if no config loaded.
        list.setAdapter(new MovieAdapter(this, bookmarks, "bookmark", kopaxgreat.filterFlag));
        empty.setVisibility(bookmarks.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
