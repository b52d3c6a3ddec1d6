/*
 * Shows a list of congress exhibitors in a RecyclerView, draws a divider under each row that has
 * no tag, and passes taps on a row to the hosting activity. onCreateView builds the list and its
 * divider decoration. onActivityCreated casts the activity to the listener and installs an adapter
 * that starts empty. setExhibitors stores a list, and showExhibitors hands it to the adapter once
 * an activity is attached. A tap goes from the adapter into onExhibitorClick and on to the
 * activity as a guid.
 */
package br.com.dordazo.abul.view.exhibitor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.dordazo.abul.R;
import br.com.dordazo.abul.model.ABPCongressExhibitor;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the exhibitor list given through setExhibitors. The hosting activity must implement
 * ExhibitorListListener.
 */
public class ExhibitorListFragment extends Fragment implements ExhibitorAdapter.ExhibitorListener {

    /**
     * Last list given to setExhibitors, kept so that onActivityCreated can show a list that
     * arrived earlier.
     */
    private List<ABPCongressExhibitor> exhibitors;

    private ExhibitorAdapter adapter;
    private RecyclerView recyclerExhibitors;

    private ExhibitorListListener listener;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        this.listener = (ExhibitorListListener) getActivity();

        // The adapter starts on an empty list, and showExhibitors fills it with the real data
        // right after.
        this.adapter = new ExhibitorAdapter(new ArrayList<ABPCongressExhibitor>(), this);
        this.recyclerExhibitors.setAdapter(this.adapter);

        this.showExhibitors();
    }

    /**
     * Can be called before or after attachment. If it is called before, onActivityCreated shows
     * the list.
     */
    public void setExhibitors(List<ABPCongressExhibitor> exhibitors) {
        this.exhibitors = exhibitors;
        this.showExhibitors();
    }

    /**
     * Does nothing until both an activity and a list exist, so whichever of setExhibitors or
     * onActivityCreated runs second pushes the list into the adapter.
     */
    private void showExhibitors() {
        if (getActivity() != null && this.exhibitors != null) {
            adapter.setDataset(this.exhibitors);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_exhibitor, container, false);

        this.recyclerExhibitors = ButterKnife.findById(view, R.id.recyclerExhibitors);
        this.recyclerExhibitors.setLayoutManager(new LinearLayoutManager(container.getContext()));

        this.recyclerExhibitors.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                Context ctx = parent.getContext();
                Drawable divider = ctx.getResources().getDrawable(R.drawable.shape_line_divider);

                // The divider spans the list's width inside its left and right padding.
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                int childCount = parent.getChildCount();

                for (int i = 0; i < childCount; i++) {
                    View child = parent.getChildAt(i);
                    // the empty-list placeholder has a tag and gets no divider
                    if (child.getTag() == null) {
                        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                                .getLayoutParams();

                        // A child whose bottom is at 200 px with a 4 px bottom margin gets a
                        // divider from 204 px down by the drawable's intrinsic height.
                        int top = child.getBottom() + params.bottomMargin;
                        int bottom = top + divider.getIntrinsicHeight();

                        divider.setBounds(left, top, right, bottom);
                        divider.draw(c);
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void onExhibitorClick(long guid) {
        listener.onExhibitorClick(guid);
    }

    public interface ExhibitorListListener {
        void onExhibitorClick(long exhibitorGuid);
    }
}
