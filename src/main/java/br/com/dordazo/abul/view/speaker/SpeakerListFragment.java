/*
 * Shows a congress's speakers in a RecyclerView sorted by name, draws a divider under each row,
 * and passes row taps to the host activity. The list is filled by showSpeakers. Both setCongress
 * and onActivityCreated call it, and it does nothing until the fragment is attached and a congress
 * is set, so either call order works. onCreateView must run first, because onActivityCreated hands
 * the adapter to the RecyclerView found there.
 */
package br.com.dordazo.abul.view.speaker;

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
import br.com.dordazo.abul.model.ABPCongress;
import br.com.dordazo.abul.model.ABPCongressSpeaker;

import butterknife.ButterKnife;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SpeakerListFragment extends Fragment implements SpeakerAdapter.SpeakerListener {

    private ABPCongress congress;

    private SpeakerAdapter adapter;
    private RecyclerView recyclerSpeakers;

    private SpeakerListListener listener;

    /**
     * The host activity must implement SpeakerListListener, or the cast throws ClassCastException;
     * the adapter starts empty and showSpeakers fills it.
     */
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        this.listener = (SpeakerListListener) getActivity();

        this.adapter = new SpeakerAdapter(new ArrayList<ABPCongressSpeaker>(), this);
        this.recyclerSpeakers.setAdapter(this.adapter);

        this.showSpeakers();
    }

    public void setCongress(ABPCongress congress){
        this.congress = congress;
        this.showSpeakers();
    }

    private void showSpeakers(){
        if(getActivity() != null && congress != null) {
            RealmList<ABPCongressSpeaker> speakers = this.congress.getSpeakers();
            // At most 500 speakers are shown: 620 speakers give a sublist of the first 500, and 30
            // give all 30.
            List<ABPCongressSpeaker> speakerList = speakers.subList(0, Math.min(speakers.size(), 500));

            Realm realm = Realm.getDefaultInstance();
            // Collections.sort writes the new order back through the sublist into the congress's
            // managed RealmList, and Realm only allows changes to managed lists inside a write
            // transaction, so the commit also stores that order.
            realm.beginTransaction();
            Collections.sort(speakerList, new Comparator<ABPCongressSpeaker>() {
                @Override
                public int compare(ABPCongressSpeaker lhs, ABPCongressSpeaker rhs) {
                    // String.compareTo is case-sensitive, so names starting with an uppercase
                    // letter sort before lowercase ones.
                    return lhs.getName().compareTo(rhs.getName());
                }
            });
            realm.commitTransaction();
            realm.close();

            adapter.setDataset(this.congress, speakerList);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_speaker, container, false);

        this.recyclerSpeakers = ButterKnife.findById(view, R.id.recyclerSpeakers);

        // cria e associa o layout manager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(container.getContext());
        this.recyclerSpeakers.setLayoutManager(layoutManager);

        this.recyclerSpeakers.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                Context ctx = parent.getContext();
                Drawable divider = ctx.getResources().getDrawable(R.drawable.shape_line_divider);

                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                int childCount = parent.getChildCount();

                for (int i = 0; i < childCount; i++) {
                    View child = parent.getChildAt(i);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                            .getLayoutParams();

                    // Each divider starts below the child's bottom margin, is as tall as the
                    // drawable's intrinsic height and spans the padded width; a child ending at
                    // 200 with an 8 margin and a 1-pixel drawable gets bounds 208 to 209.
                    int top = child.getBottom() + params.bottomMargin;
                    int bottom = top + divider.getIntrinsicHeight();

                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
            }
        });

        return view;
    }

    @Override
    public void onSpeakerClick(long guid) {
        // Adds the current congress's guid so the host knows which congress the tapped speaker
        // belongs to.
        listener.onSpeakerClick(this.congress.getGuid(), guid);
    }

    public interface SpeakerListListener{
        void onSpeakerClick(long congressGuid, long speakerGuid);
    }
}
