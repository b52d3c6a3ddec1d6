/*
 * Displays one sponsor's logo, name, site URL, description and place. The sponsor can be handed
 * over before or after the fragment is attached. setSponsor fills the views at once only when an
 * activity is present; otherwise onActivityCreated does it, after onCreateView has found the
 * views.
 */
package br.com.dordazo.abul.view.sponsor;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.dordazo.abul.AbulApplication;
import br.com.dordazo.abul.R;
import br.com.dordazo.abul.model.ABPSponsor;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

public class SponsorDetailFragment extends Fragment {

    private ABPSponsor sponsor;

    private ImageView imgLogo;

    // label
    private TextView txtName;
    private TextView txtUrl;

    // descrição
    private TextView txtDescription;
    private TextView txtLocation;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sponsor_detail, container, false);

        this.imgLogo = ButterKnife.findById(view, R.id.imgLogo);
        this.txtName = ButterKnife.findById(view, R.id.txtName);
        this.txtUrl = ButterKnife.findById(view, R.id.txtUrl);
        this.txtDescription = ButterKnife.findById(view, R.id.txtDescription);
        this.txtLocation = ButterKnife.findById(view, R.id.txtLocation);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Covers the case where setSponsor ran before the fragment was attached.
        if(this.sponsor != null) {
            updateSponsorContent();
        }
    }

    public void setSponsor(ABPSponsor sponsor) {
        this.sponsor = sponsor;
        if(this.getActivity() != null) {
            updateSponsorContent();
        }
    }

    private void updateSponsorContent(){
        // The logo is resized to the screen width with a height of 0, so Picasso keeps the aspect
        // ratio, and onlyScaleDown leaves smaller images as they are. A 2000-pixel-wide logo on a
        // 1080-pixel screen becomes 1080 wide, while a 600-pixel one stays at 600. The placeholder
        // shows while the image loads.
        Picasso.with(this.imgLogo.getContext())
                .load(this.sponsor.getImageUrl())
                .placeholder(R.drawable.ic_placeholder)
                .resize(AbulApplication.getInstance().getScreenWidth(), 0)
                .onlyScaleDown()
                .into(this.imgLogo);
        this.txtName.setText(this.sponsor.getName());
        this.txtUrl.setText(sponsor.getSiteUrl());
        this.txtDescription.setText(this.sponsor.getDescription());
        this.txtLocation.setText(this.sponsor.getPlace());
    }
}
