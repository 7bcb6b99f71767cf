package app.movies.adapter;

/**
 * Hook that the screens hand to MovieAdapter; it declares no callback of its own.
 */
public interface AdapterListener {
}
