/*
 * Shows active events sorted by date through an EventAdapter and forwards event clicks to the
 * hosting activity. onCreateView builds the RecyclerView with a divider decoration, then
 * onActivityCreated, which runs after it, binds the listener, queries Realm once and sets the
 * adapter.
 */
package br.com.dordazo.abul.view.event;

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
import br.com.dordazo.abul.model.ABPEvent;

import butterknife.ButterKnife;

import io.realm.Realm;
import io.realm.Sort;

/**
 * Lists the active events by date. The hosting activity must implement EventListener.
 */
public class EventListFragment extends Fragment implements EventAdapter.EventAdapterListener {

    private RecyclerView recyclerEvents;

    private EventListener listener;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Throws ClassCastException if the host does not implement EventListener.
        this.listener = (EventListener) getActivity();

        Realm realm = Realm.getDefaultInstance();
        // Filters on "inactive" and sorts on "date", both named as strings, so they must match
        // ABPEvent's field names.
        this.recyclerEvents.setAdapter(new EventAdapter(realm.where(ABPEvent.class)
                .equalTo("inactive", false)
                .findAllSorted("date", Sort.ASCENDING), this));
        realm.close();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_event, container, false);

        this.recyclerEvents = ButterKnife.findById(view, R.id.recyclerEvents);
        this.recyclerEvents.setLayoutManager(new LinearLayoutManager(container.getContext()));

        // Anonymous decoration that draws a horizontal line under each event row across the padded
        // width; it reserves no offsets, and onDraw paints before the rows, so the line shows in
        // the row's bottom margin or beneath the next row.
        this.recyclerEvents.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                Context ctx = parent.getContext();
                // Fetched from the resources on every draw pass.
                Drawable divider = ctx.getResources().getDrawable(R.drawable.shape_line_divider);

                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                // getChildCount counts only the rows currently attached to the RecyclerView, so
                // only those get a line.
                int childCount = parent.getChildCount();

                for (int i = 0; i < childCount; i++) {
                    View child = parent.getChildAt(i);
                    // the empty-list placeholder has a tag and gets no divider
                    if (child.getTag() == null) {
                        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                                .getLayoutParams();

                        // Example: a child whose bottom is 200 px with an 8 px bottom margin and a
                        // 2 px divider gets a line from 208 to 210.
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
    public void onEventClick(long guid) {
        listener.onEventClick(guid);
    }

    public interface EventListener {
        void onEventClick(long guid);
    }
}
