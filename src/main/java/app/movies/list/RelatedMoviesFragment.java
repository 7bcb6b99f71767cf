package app.movies.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelravex.hdmovieshot.R;

import java.util.ArrayList;

import app.movies.adapter.AdapterListener;
import app.movies.adapter.MovieAdapter;
import app.movies.ui.Movie;

/**
 * Horizontal strip of related movies; its data and filter flag come from the arguments bundle
 * written by newInstance, so each instance keeps its own, also when it is restored.
 */
public class RelatedMoviesFragment extends Fragment {

    ArrayList<Movie> relatedMovies;
    MovieAdapter adapter;
    public Boolean filterFlag = false;
    public RecyclerView recyclerView;


    public RelatedMoviesFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments are stored in a Bundle, so a recreated instance reads the same list and flag.
     */
    public static RelatedMoviesFragment newInstance(ArrayList<Movie> movies, Boolean filter) {
        RelatedMoviesFragment relatedFragment = new RelatedMoviesFragment();
        Bundle args = new Bundle();
        args.putSerializable("related", movies);
        args.putBoolean("filter", filter);
        relatedFragment.setArguments(args);
        return relatedFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.bohyetwntytri, container, false);

        relatedMovies = (ArrayList<Movie>) getArguments().getSerializable("related");
        filterFlag = getArguments().getBoolean("filter");

        recyclerView = view.findViewById(R.id.recycleView);
        // Fixed size is off and nested scrolling is disabled so the strip sits inside an outer
        // scrolling parent.
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));

        com.attribute.diblaris.ItemOffsetDecoration spacingDecoration = new com.attribute.diblaris.ItemOffsetDecoration(getActivity(), R.dimen.offsets);
        recyclerView.addItemDecoration(spacingDecoration);

        adapter = new MovieAdapter(getActivity(), relatedMovies, "related", filterFlag);
        // 15 is passed to the adapter here, before it is attached.
        adapter.notifyItemChanged(15);
        recyclerView.setAdapter(adapter);
        LayoutAnimationController layoutAnimationController = AnimationUtils
                .loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);
        recyclerView.setLayoutAnimation(layoutAnimationController);
        adapter.notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();

        adapter.setListener(new AdapterListener() {
        });
        return view;
    }

}
