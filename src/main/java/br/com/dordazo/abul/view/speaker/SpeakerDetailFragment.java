/*
 * Hosts the speaker detail RecyclerView and relays its row callbacks to the hosting activity,
 * which must implement SpeakerDetailListener. The congress and speaker may be set before the
 * fragment is attached. The adapter is created only once both an activity and a speaker are
 * present, either in setCongressAndSpeaker or in onActivityCreated, which runs after onCreateView
 * has created the RecyclerView. refresh rebinds the current adapter without running the query
 * again.
 */
package br.com.dordazo.abul.view.speaker;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.dordazo.abul.R;
import br.com.dordazo.abul.model.ABPCongress;
import br.com.dordazo.abul.model.ABPCongressSpeaker;

import butterknife.ButterKnife;

public class SpeakerDetailFragment extends Fragment implements SpeakerDetailAdapter.SpeakerDetailListener {
    private ABPCongress congress;
    private ABPCongressSpeaker speaker;
    private RecyclerView recyclerSpeakerDetail;
    private SpeakerDetailAdapter adapter;
    private SpeakerDetailListener listener;

    public SpeakerDetailFragment() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast throws ClassCastException if the hosting activity does not implement
        // SpeakerDetailListener.
        this.listener = (SpeakerDetailListener) getActivity();

        showSpeaker();
    }

    /**
     * Relies on showSpeaker having already created the adapter.
     */
    public void refresh() {
        this.adapter.notifyDataSetChanged();
    }

    public void setCongressAndSpeaker(ABPCongress congress, ABPCongressSpeaker speaker) {
        this.congress = congress;
        this.speaker = speaker;

        showSpeaker();
    }

    private void showSpeaker() {
        // Before attachment getActivity returns null, so the call from setCongressAndSpeaker does
        // nothing and onActivityCreated builds the adapter later.
        if ((getActivity() != null) && (this.speaker != null)) {
            // A new adapter is created each time, so its schedules are queried again.
            this.adapter = new SpeakerDetailAdapter(this.congress, this.speaker, this);

            this.recyclerSpeakerDetail.setAdapter(adapter);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_speaker_detail, container, false);

        this.recyclerSpeakerDetail = ButterKnife.findById(view, R.id.recyclerSpeakerDetail);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(container.getContext());

        this.recyclerSpeakerDetail.setLayoutManager(layoutManager);

        this.recyclerSpeakerDetail.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Converts 16dp to pixels for the current density, e.g. 32 px at density 2.0.
                int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                        getResources().getDisplayMetrics());

                outRect.left = px;
                outRect.right = px;
                outRect.bottom = px;

                // The header at position 0 gets no offsets, so it spans the full width. The first
                // row after it also gets top spacing, while each later row is separated by the
                // bottom spacing of the row above.
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.top = 0;

                    outRect.left = 0;
                    outRect.right = 0;
                    outRect.bottom = 0;
                } else if (parent.getChildLayoutPosition(view) == 1) {
                    outRect.top = px;
                }
            }
        });

        return view;
    }

    @Override
    public void onSpeakerScheduleClick(long guid) {
        // Forwarded unchanged to the hosting activity.
        this.listener.onSpeakerScheduleClick(guid);
    }

    @Override
    public void onSpeakerAgendaClick(long guid) {
        this.listener.onSpeakerAgendaClick(guid);
    }

    public interface SpeakerDetailListener {
        void onSpeakerScheduleClick(long guid);
        void onSpeakerAgendaClick(long guid);
    }
}
