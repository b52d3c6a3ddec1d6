/*
 * Displays a congress's title, begin date and HTML description. The congress can be set before or
 * after the fragment is attached. setCongress fills the views at once only when an activity is
 * present; otherwise onActivityCreated fills them later, so either order ends with the content
 * shown.
 */
package br.com.dordazo.abul.view.congress;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.dordazo.abul.AbulApplication;
import br.com.dordazo.abul.R;
import br.com.dordazo.abul.model.ABPCongress;
import br.com.dordazo.abul.util.IntlDateFormat;

import butterknife.ButterKnife;

import java.util.Date;

public class CongressDetailFragment extends Fragment {

	private TextView txtDate;
	private TextView txtTitle;
	private TextView txtContent;
	
	/**
	 * Stays null until setCongress is called. If it is still null in onActivityCreated, the views
	 * are left empty.
	 */
	private ABPCongress congress;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_congress_detail, container, false);
		txtDate = ButterKnife.findById(view, R.id.txtDate);
		txtTitle = ButterKnife.findById(view, R.id.txtTitle);
		txtContent = ButterKnife.findById(view, R.id.txtContent);
		
		return view;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		if(congress != null) {
			updateCongressContent();
		}
	}
	
	public void setCongress(ABPCongress congress) {
		this.congress = congress;
		
		//if this fragment is already attached to its activity.
		if(getActivity() != null) {
			updateCongressContent();
		}
	}
	
	private void updateCongressContent() {
		txtTitle.setText(congress.getTitle());
		txtDate.setText(formatDate(congress.getBegin()));
		// A null description clears the text instead of passing null to Html.fromHtml.
		txtContent.setText(congress.getDescription() != null ? Html.fromHtml(congress.getDescription()) : null);
	}
	
	private String formatDate(Date date) {
		// The pattern string is read through the application instance, so formatting does not
		// depend on the fragment being attached.
		return IntlDateFormat.format(AbulApplication.getInstance().getString(R.string.schedule_date_format), date);
	}
	
}
