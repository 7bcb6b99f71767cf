/*
 * Keeps the app's SQLite store at schema version 1 with three tables: name-to-value settings from
 * the server config, home tabs ordered by a position key, and bookmarked movies keyed by id. Tabs
 * and bookmarks both travel as Movie objects, and a tab row fills only title and section. Each
 * method reaches the database through the helper, and callers close the helper when they are done.
 */
package app.movies.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import app.movies.ui.Movie;

/**
 * The app's database: the ad settings of the server's config (name to value), the home tabs and
 * the bookmarked movies.
 */
public class AdsManager extends SQLiteOpenHelper {

    /**
     * This order must match the field array in addBookmark and the cursor indexes 0 to 7 in
     * getBookmarks. Reordering one without the others puts values into the wrong fields.
     */
    private static final String[] MOVIE_COLUMNS = {"id", "title", "rating", "country", "thumbnail", "description", "detail", "year"};

    public AdsManager(Context context) {
        // onCreate runs only when the database file is first created. Existing installs keep the
        // tables they already have at this version.
        super(context, "hdmovies.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE settings (name TEXT PRIMARY KEY, value TEXT)");
        db.execSQL("CREATE TABLE tabs (position INTEGER PRIMARY KEY, title TEXT, section INTEGER)");
        db.execSQL("CREATE TABLE bookmarks (id TEXT PRIMARY KEY, title TEXT, rating TEXT, country TEXT,"
                + " thumbnail TEXT, description TEXT, detail TEXT, year TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void putSetting(String name, String value) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("value", value);
        // CONFLICT_REPLACE on the name key makes this an upsert: writing the same name twice keeps
        // only the last value.
        getWritableDatabase().insertWithOnConflict("settings", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The stored value, or null when the config never gave it. */
    public String getSetting(String name) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT value FROM settings WHERE name = ?", new String[]{name})) {
            // A stored SQL NULL value also comes back as null here.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** Replaces the home tabs with these, in this order. */
    public void setTabs(List<Movie> tabs) {
        SQLiteDatabase db = getWritableDatabase();
        // The transaction makes the delete and the reinserts one unit. If an insert throws,
        // endTransaction runs without setTransactionSuccessful and the old tabs come back.
        db.beginTransaction();
        try {
            db.delete("tabs", null, null);
            for (int i = 0; i < tabs.size(); i++) {
                ContentValues values = new ContentValues();
                // The position is the list index, so three tabs get 0, 1 and 2, and getMovies
                // returns them in that order.
                values.put("position", i);
                values.put("title", tabs.get(i).getTitle());
                values.put("section", tabs.get(i).getSection());
                db.insert("tabs", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The home tabs: title and section number. */
    public ArrayList<Movie> getMovies() {
        ArrayList<Movie> tabs = new ArrayList<>();
        // Reads title and section only; every other Movie field stays null in these tab objects.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT title, section FROM tabs ORDER BY position", null)) {
            while (c.moveToNext()) {
                tabs.add(new Movie(c.getString(0), c.getInt(1)));
            }
        }
        return tabs;
    }

    public void addBookmark(Movie movie) {
        ContentValues values = new ContentValues();
        String[] fields = {movie.getId(), movie.getTitle(), movie.getRating(), movie.getCountry(),
                movie.getThumbnail(), movie.getDescription(), movie.getDetail(), movie.getYear()};
        for (int i = 0; i < fields.length; i++) {
            values.put(MOVIE_COLUMNS[i], fields[i]);
        }
        // The id is the primary key, so bookmarking the same movie again overwrites its row
        // instead of adding a second one.
        getWritableDatabase().insertWithOnConflict("bookmarks", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeBookmark(String id) {
        getWritableDatabase().delete("bookmarks", "id = ?", new String[]{id});
    }

    public boolean isBookmarked(String id) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT 1 FROM bookmarks WHERE id = ?", new String[]{id})) {
            // Returns true when at least one row matches; SELECT 1 reads no columns.
            return c.moveToFirst();
        }
    }

    public ArrayList<Movie> getBookmarks() {
        ArrayList<Movie> movies = new ArrayList<>();
        // Rows come back sorted by title using SQLite's text comparison, not in the order they
        // were bookmarked.
        try (Cursor c = getReadableDatabase().query("bookmarks", MOVIE_COLUMNS, null, null, null, null, "title")) {
            while (c.moveToNext()) {
                Movie movie = new Movie();
                movie.setId(c.getString(0));
                movie.setTitle(c.getString(1));
                movie.setRating(c.getString(2));
                movie.setCountry(c.getString(3));
                movie.setThumbnail(c.getString(4));
                movie.setDescription(c.getString(5));
                movie.setDetail(c.getString(6));
                movie.setYear(c.getString(7));
                movies.add(movie);
            }
        }
        return movies;
    }
}
