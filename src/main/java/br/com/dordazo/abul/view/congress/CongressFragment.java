/*
 * Shows the current congress from CongressController, with a live countdown to its begin date and
 * a five-entry menu. onCreateView binds the views, sets up the list with a divider under each row
 * and calls loadCongressInfo. That method either fills the title and menu and starts the
 * countdown, or shows a placeholder when there is no current congress. The fragment is itself the
 * Runnable that the Handler reposts each second while the begin date is still ahead. Menu taps
 * come back from CongressMenuAdapter as positions and become calls on the hosting activity, which
 * must implement CongressListener.
 */
package br.com.dordazo.abul.view.congress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.dordazo.abul.R;
import br.com.dordazo.abul.controller.CongressController;
import br.com.dordazo.abul.model.ABPCongress;
import br.com.dordazo.abul.model.ABPCongressMenu;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CongressFragment extends Fragment implements CongressMenuAdapter.CongressMenuListener, Runnable {

	private TextView txtDays;
	private TextView txtHours;
	private TextView txtMinutes;
	private TextView txtSeconds;
	private RecyclerView recyclerCongress;
	
	/**
	 * Millisecond lengths that run() uses to split the remaining time into days, hours, minutes
	 * and seconds.
	 */
	private final long DAY_TIME_MILLIS = 86400000L;		// 24 * 60 * 60 * 1000
	private final long HOUR_TIME_MILLIS = 3600000L;		// 60 * 60 * 1000
	private final long MINUTE_TIME_MILLIS = 60000L;		// 60 * 1000
	private final long SECOND_TIME_MILLIS = 1000L;		// 1 * 1000
	
	private ABPCongress congress;
	private CongressMenuAdapter adapter;
	/**
	 * The host activity, cast in onActivityCreated. It is null before then, and
	 * onCongressMenuClick ignores taps until it is set.
	 */
	private CongressListener listener;
	/**
	 * Bound to the looper of the thread that constructs the fragment. run() updates the views from
	 * that thread.
	 */
	private final Handler handler = new Handler();
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Throws ClassCastException if the host activity does not implement CongressListener.
		listener = (CongressListener)getActivity();
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_congress, container, false);
		
		txtDays = ButterKnife.findById(view, R.id.txtDays);
		txtHours = ButterKnife.findById(view, R.id.txtHours);
		txtMinutes = ButterKnife.findById(view, R.id.txtMinutes);
		txtSeconds = ButterKnife.findById(view, R.id.txtSeconds);
		recyclerCongress = ButterKnife.findById(view, R.id.recyclerCongress);
		
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(container.getContext());
		recyclerCongress.setLayoutManager(layoutManager);
		// Draws shape_line_divider under every visible row, from the left padding to the width
		// minus the right padding. Each divider starts at the child's bottom plus its bottom
		// margin and is as tall as the drawable's intrinsic height. No item offsets are added, so
		// rows are not spaced apart to make room for it.
		recyclerCongress.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
				Context context = parent.getContext();
				Drawable divider = context.getResources().getDrawable(R.drawable.shape_line_divider);

				int left = parent.getPaddingLeft();
				int right = parent.getWidth() - parent.getPaddingRight();
				final int childCount = parent.getChildCount();
				for (int i = 0; i < childCount; i++) {
					final View child = parent.getChildAt(i);
					final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
					final int top = child.getBottom() + params.bottomMargin;
					final int bottom = top + divider.getIntrinsicHeight();
					divider.setBounds(left, top, right, bottom);
					divider.draw(c);
				}
			}
		});
		
		loadCongressInfo(view);
		
		return view;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The countdown starts again with the next view, from loadCongressInfo.
		handler.removeCallbacks(this);
	}
	
	@Override
	public void onCongressMenuClick(int position) {
		if(listener != null) {
			// Positions outside 0 to 4 do nothing. congress cannot be null here, because the menu
			// exists only when loadCongressInfo found one.
			switch(position) {
				case 0:
					listener.onCongressInfoClick(congress.getGuid());
					break;
				case 1:
					listener.onCongressScheduleClick(congress.getGuid());
					break;
				case 2:
					listener.onCongressAgendaClick(congress.getGuid());
					break;
				case 3:
					listener.onCongressSpeakersClick(congress.getGuid());
					break;
				case 4:
					listener.onCongressExhibitorClick(congress.getGuid());
					break;
			}
		}
	}
	
	@Override
	public void run() {
		Date begin = congress.getBegin();
		Date current = new Date();
		
		String days = "0";
		String hours = "0";
		String minutes = "0";
		String seconds = "0";
		
		// Once the begin time is reached, no further tick is posted, so the display stays at all
		// zeros.
		if(current.before(begin)) {
			
			// Example: a diff of 90,061,000 ms gives d=1 with 3,661,000 left, then h=1 with 61,000
			// left, then m=1 and s=1, so the screen shows 1, 1, 1, 1.
			long diff = begin.getTime() - current.getTime();
			
			int d = (int)(diff / DAY_TIME_MILLIS);
			days = String.valueOf(d);
			diff = diff - (d * DAY_TIME_MILLIS);
			
			int h = (int)(diff / HOUR_TIME_MILLIS);
			hours = String.valueOf(h);
			diff = diff - (h * HOUR_TIME_MILLIS);
			
			int m = (int)(diff / MINUTE_TIME_MILLIS);
			minutes = String.valueOf(m);
			diff = diff - (m * MINUTE_TIME_MILLIS);
			
			int s = (int)(diff / SECOND_TIME_MILLIS);
			seconds = String.valueOf(s);
			
			// The repost happens only while the congress is still ahead. Removing callbacks in
			// onDestroyView is what stops it earlier.
			handler.postDelayed(this, SECOND_TIME_MILLIS);
		}
		
		txtDays.setText(days);
		txtHours.setText(hours);
		txtMinutes.setText(minutes);
		txtSeconds.setText(seconds);
	}
	
	private void loadCongressInfo(View view) {

		// Read again for every new view, so a changed current congress appears once the view is
		// rebuilt.
		congress = CongressController.getInstance().getCurrentCongress();
		View placeHolder = ButterKnife.findById(view, R.id.placeholder);
		View congressLayout = ButterKnife.findById(view, R.id.congressLayout);
		
		if(congress != null) {
			
			// INVISIBLE hides the placeholder but keeps its space in the layout.
			placeHolder.setVisibility(View.INVISIBLE);
			congressLayout.setVisibility(View.VISIBLE);
			
			TextView txtTitle = ButterKnife.findById(view, R.id.txtTitle);
			txtTitle.setText(congress.getTitle());
			
			// The order of this list sets positions 0 to 4, which onCongressMenuClick relies on.
			List<ABPCongressMenu> dataSet = new ArrayList<>();

			ABPCongressMenu infoMenu = new ABPCongressMenu();
			infoMenu.setTitle(view.getContext().getString(R.string.congress_info_menu));
			infoMenu.setIconResId(R.drawable.ic_lightbulb_congress);
			dataSet.add(infoMenu);

			ABPCongressMenu scheduleMenu = new ABPCongressMenu();
			scheduleMenu.setTitle(view.getContext().getString(R.string.congress_schedule_menu));
			scheduleMenu.setIconResId(R.drawable.ic_schedule_congress);
			dataSet.add(scheduleMenu);

			ABPCongressMenu agendaMenu = new ABPCongressMenu();
			agendaMenu.setTitle(view.getContext().getString(R.string.congress_agenda_menu));
			agendaMenu.setIconResId(R.drawable.ic_agenda_congress);
			dataSet.add(agendaMenu);

			ABPCongressMenu speakersMenu = new ABPCongressMenu();
			speakersMenu.setTitle(view.getContext().getString(R.string.congress_speakers_menu));
			speakersMenu.setIconResId(R.drawable.ic_speakers_congress);
			dataSet.add(speakersMenu);

			ABPCongressMenu exhibitorsMenu = new ABPCongressMenu();
			exhibitorsMenu.setTitle(view.getContext().getString(R.string.congress_exhibitors_menu));
			exhibitorsMenu.setIconResId(R.drawable.ic_exhibitors_congress);
			dataSet.add(exhibitorsMenu);
			
			adapter = new CongressMenuAdapter(dataSet, this);
			recyclerCongress.setAdapter(adapter);
			// Starts the countdown. Each tick schedules the next one, until the view is destroyed.
			handler.post(this);
		}
		else {
			
			placeHolder.setVisibility(View.VISIBLE);
			congressLayout.setVisibility(View.INVISIBLE);
			
			TextView txtPlaceholder = ButterKnife.findById(placeHolder, R.id.txtPlaceholder);
			txtPlaceholder.setText(view.getContext().getString(R.string.comgress_txt_placeholder));
		}
	}
	
	public interface CongressListener {
		void onCongressInfoClick(long congressGuid);
		void onCongressJoinClick(long congressGuid);
		void onCongressScheduleClick(long congressGuid);
		void onCongressAgendaClick(long congressGuid);
		void onCongressSpeakersClick(long congressGuid);
		void onCongressExhibitorClick(long congressGuid);
	}
}
