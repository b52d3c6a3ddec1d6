/*
 * Shows a list of sponsors with dividers between rows and passes sponsor taps to the host
 * activity. The list comes from setSponsors or, if none was given by the time the fragment is
 * attached, from the fragment's own query of active sponsors sorted by name. Both setSponsors and
 * onActivityCreated call showSponsors, which waits for an attached activity, so the list may be
 * set before or after attachment. onCreateView must run first, since onActivityCreated hands the
 * adapter to the RecyclerView it finds.
 */
package br.com.dordazo.abul.view.sponsor;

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
import br.com.dordazo.abul.model.ABPSponsor;

import butterknife.ButterKnife;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class SponsorListFragment extends Fragment
    implements SponsorAdapter.SponsorListener {

    private List<ABPSponsor> sponsors;

    private SponsorAdapter adapter;
    private RecyclerView recyclerSponsor;

    private SponsorListListener listener;

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host activity must implement SponsorListListener, or the cast throws
        // ClassCastException.
        this.listener = (SponsorListListener) getActivity();

        this.adapter = new SponsorAdapter(new ArrayList<ABPSponsor>(), this);
        this.recyclerSponsor.setAdapter(this.adapter);

        this.showSponsors();
    }

    public void setSponsors(List<ABPSponsor> sponsors){
        this.sponsors = sponsors;
        this.showSponsors();
    }

    private void showSponsors(){

        if(getActivity() != null) {

            // The fragment queries the default Realm for active sponsors, ascending by name, only
            // when no list was supplied.
            if(this.sponsors == null) {
                Realm realm = Realm.getDefaultInstance();

                RealmResults<ABPSponsor> sponsors = realm.where(ABPSponsor.class)
                        .equalTo("inactive", false)
                        .findAllSorted("name", Sort.ASCENDING);
                // setSponsors re-enters showSponsors, which now has a list and passes it to the
                // adapter; the outer call then passes the same list again. An empty result becomes
                // an empty ArrayList so the adapter shows its placeholder.
                setSponsors(sponsors.size() > 0 ? sponsors.subList(0, sponsors.size()) : new ArrayList<ABPSponsor>());
                realm.close();
            }

            adapter.setDataset(this.sponsors);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_sponsor, container, false);

        this.recyclerSponsor = ButterKnife.findById(view, R.id.recyclerSponsor);

        // cria e associa o layout manager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(container.getContext());
        this.recyclerSponsor.setLayoutManager(layoutManager);

        this.recyclerSponsor.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                Context ctx = parent.getContext();
                Drawable divider = ctx.getResources().getDrawable(R.drawable.shape_line_divider);

                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                int childCount = parent.getChildCount();

                for (int i = 0; i < childCount; i++) {
                    View child = parent.getChildAt(i);
                    // o placeholder de lista vazia tem tag e fica sem divisor
                    if(child.getTag() == null) {
                        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                                .getLayoutParams();

                        // Dividers sit under each row's bottom margin, are as tall as the drawable
                        // and span the padded width; a row ending at 300 with no margin and a
                        // 2-pixel drawable gets a line from 300 to 302.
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
    public void onSponsorClick(long guid) {
        listener.onSponsorClick(guid);
    }

    public interface SponsorListListener{
        void onSponsorClick(long sponsorGuid);
    }
}
