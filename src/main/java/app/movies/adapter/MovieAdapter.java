/*
 * Binds movie rows into card views for a RecyclerView and opens kopaxbra when a card is tapped.
 * The adapter holds the caller's list by reference, so getItemCount and onBindViewHolder read
 * whatever that list holds at the time. The type string only changes the card width, and the
 * filter flag is passed unchanged to the detail screen.
 */
package app.movies.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelravex.hdmovieshot.R;
import com.pelravex.hdmovieshot.kopaxbra;

import java.util.ArrayList;

import app.movies.ui.Movie;

/**
 * Movie cards over the very list it is given, so rows that a screen adds to that list show after
 * notifyDataSetChanged. A tap opens kopaxbra with the movie and the filter flag.
 */
public class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.Holder> {

    private final Context context;
    /**
     * Kept by reference, not copied. It may be null, in which case getItemCount reports zero rows.
     */
    private ArrayList<Movie> movies;
    /**
     * Only "related" changes the layout; any other value, such as "bookmark", leaves the inflated
     * width as it is.
     */
    private final String type;
    private final Boolean filter;
    private AdapterListener listener;

    public MovieAdapter(Context context, ArrayList<Movie> movies, String type, Boolean filter) {
        this.context = context;
        this.movies = movies;
        this.type = type;
        this.filter = filter;
    }

    public void setItems(ArrayList<Movie> movies) {
        this.movies = movies;
    }

    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_movie, parent, false);
        // The related strip scrolls sideways, so its cards take a fixed width.
        if ("related".equals(type)) {
            // Converts 120 dp to pixels: at density 2.0 the card is 240 px wide. Inflating with a
            // parent and attachToRoot false still gives the view the parent's layout params, so
            // getLayoutParams is not null here.
            view.getLayoutParams().width = (int) (120 * context.getResources().getDisplayMetrics().density);
        }
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Movie movie = movies.get(position);
        holder.title.setText(movie.getTitle());
        holder.year.setText(movie.getYear());
        holder.rating.setText(movie.getRating());
        // The lambda captures this row's movie. Rebinding a recycled holder replaces the listener,
        // so a tap always opens the movie currently shown in that card.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, kopaxbra.class);
            // This works because Movie is Serializable; kopaxbra reads it back with
            // getSerializableExtra.
            intent.putExtra("movie", movie);
            // A null flag reaches kopaxbra as false, because getBooleanExtra falls back to its
            // default when the stored value is null.
            intent.putExtra("filter", filter);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return movies == null ? 0 : movies.size();
    }

    /**
     * Looks up the three text views once per inflated card, so binding does not search the view
     * tree again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView title, year, rating;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.movie_title);
            year = view.findViewById(R.id.movie_year);
            rating = view.findViewById(R.id.movie_rating);
        }
    }
}
