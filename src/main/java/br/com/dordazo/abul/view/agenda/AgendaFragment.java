/*
 * Lists one congress's flagged schedules through a ScheduleAdapter and forwards each click from
 * it, unchanged, to the hosting activity. The lifecycle order matters: onCreateView sets up the
 * RecyclerView, onActivityCreated then binds the listener and adapter and runs the first query,
 * and refresh re-runs the query whenever the congress is set or the host changes a flag.
 */
package br.com.dordazo.abul.view.agenda;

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
import br.com.dordazo.abul.model.ABPCongressSchedule;
import br.com.dordazo.abul.view.schedule.ScheduleAdapter;

import butterknife.ButterKnife;

import io.realm.Realm;
import io.realm.Sort;

/**
 * Shows the active schedules of one congress that the user flagged for the agenda. Clicks are
 * passed to the hosting activity, which must implement AgendaListener.
 */
public class AgendaFragment extends Fragment implements ScheduleAdapter.ScheduleListener {

    private ABPCongress congress;

    private ScheduleAdapter adapter;
    private RecyclerView recyclerAgenda;

    private AgendaListener listener;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Throws ClassCastException if the host does not implement AgendaListener.
        this.listener = (AgendaListener) getActivity();

        // recyclerAgenda already exists here because onCreateView runs before onActivityCreated.
        this.adapter = new ScheduleAdapter(R.string.agenda_txt_placeholder, true, this);
        this.recyclerAgenda.setAdapter(this.adapter);

        this.refresh();
    }

    /**
     * Can be called before the fragment is attached. onActivityCreated shows the list then.
     */
    public void setCongress(ABPCongress congress) {
        this.congress = congress;
        this.refresh();
    }

    /**
     * Queries again, so a schedule whose flag was just cleared leaves the list.
     */
    public void refresh() {
        // Skips the query while detached or without a congress.
        if (getActivity() != null && congress != null) {
            // Each refresh opens its own default Realm instance and closes it after handing the
            // results to the adapter.
            Realm realm = Realm.getDefaultInstance();
            // Active schedules of this congress with the agenda flag set, ordered by begin time
            // and then by title, so two sessions starting together appear alphabetically.
            adapter.setDataset(realm.where(ABPCongressSchedule.class)
                    .equalTo("inactive", false)
                    .equalTo("congress.guid", congress.getGuid())
                    .equalTo("agenda", true)
                    .findAllSorted(
                            new String[]{"begin", "title"},
                            new Sort[]{Sort.ASCENDING, Sort.ASCENDING}
                    ));
            realm.close();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agenda, container, false);

        this.recyclerAgenda = ButterKnife.findById(view, R.id.recyclerAgenda);
        // A vertical LinearLayoutManager, its default orientation.
        this.recyclerAgenda.setLayoutManager(new LinearLayoutManager(container.getContext()));
        this.recyclerAgenda.addItemDecoration(new ScheduleAdapter.ItemDecoration());

        return view;
    }

    @Override
    public void onScheduleClick(long guid) {
        listener.onScheduleClick(guid);
    }

    @Override
    public void onAgendaClick(long guid) {
        listener.onAgendaClick(guid);
    }

    @Override
    public void onCalendarClick(long guid) {
        listener.onCalendarClick(guid);
    }

    /**
     * Each method receives the guid of the clicked schedule.
     */
    public interface AgendaListener {
        void onScheduleClick(long guid);
        void onAgendaClick(long guid);
        void onCalendarClick(long guid);
    }
}
