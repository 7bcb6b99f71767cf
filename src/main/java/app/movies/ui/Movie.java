/*
 * Serializable value object used both for movies in lists and for home tabs. A movie's fields are
 * all strings, set one at a time through setters. A tab comes from the two-argument constructor
 * and carries only title and section; section has a getter but no setter.
 */
package app.movies.ui;

import java.io.Serializable;

/**
 * One movie of a list, or one home tab: a tab uses the title and the section number
 * that its MovieListFragment appends to every request.
 */
public class Movie implements Serializable {

    private String id, title, rating, country, thumbnail, description, detail, year;
    private int section;

    public Movie() {
    }

    /**
     * Used for tab rows; every other field stays null.
     */
    public Movie(String title, int section) {
        this.title = title;
        this.section = section;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getRating() { return rating; }
    public void setRating(String rating) { this.rating = rating; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getThumbnail() { return thumbnail; }
    public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getDetail() { return detail; }
    public void setDetail(String detail) { this.detail = detail; }
    public String getYear() { return year; }
    public void setYear(String year) { this.year = year; }
    public int getSection() { return section; }

    @Override
    public String toString() {
        // Returns the title, so any view that shows items by toString lists them by name.
        return title;
    }
}
