/*
 * Displays one exhibitor's logo, name, site, description and place. The exhibitor can be handed in
 * before or after the fragment is attached. With no activity yet, setExhibitor only stores it, and
 * onActivityCreated fills the views, since it runs after onCreateView has looked them up. Once the
 * fragment is attached, setExhibitor refreshes the views at once.
 */
package br.com.dordazo.abul.view.exhibitor;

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
import br.com.dordazo.abul.model.ABPCongressExhibitor;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

public class ExhibitorDetailFragment extends Fragment {
    private ImageView imgLogo;
    private TextView txtName, txtUrl, txtDescription, txtLocation;
    private ABPCongressExhibitor exhibitor;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exhibitor_detail, container, false);

        imgLogo = ButterKnife.findById(view, R.id.imgLogo);
        txtName = ButterKnife.findById(view, R.id.txtName);
        txtUrl = ButterKnife.findById(view, R.id.txtUrl);
        txtDescription = ButterKnife.findById(view, R.id.txtDescription);
        txtLocation = ButterKnife.findById(view, R.id.txtLocation);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The views are filled here because onCreateView has bound them by now. An exhibitor set
        // before attachment would otherwise never be shown.
        if (this.exhibitor != null) {
            updateExhibitorContent();
        }
    }

    public void setExhibitor(ABPCongressExhibitor exhibitor) {
        this.exhibitor = exhibitor;

        // The immediate update needs the views to exist already, which holds once onCreateView has
        // run.
        if (getActivity() != null) {
            updateExhibitorContent();
        }
    }

    private void updateExhibitorContent() {
        // The logo is scaled to the screen width with height 0, so Picasso keeps its aspect ratio.
        // onlyScaleDown leaves smaller images at their own size, and the placeholder shows while
        // the image loads.
        Picasso.with(imgLogo.getContext())
            .load(exhibitor.getImageUrl())
            .placeholder(R.drawable.ic_placeholder)
            .resize(AbulApplication.getInstance().getScreenWidth(), 0)
            .onlyScaleDown()
            .into(imgLogo);

        txtName.setText(exhibitor.getName());
        txtUrl.setText(exhibitor.getSiteUrl());
        txtDescription.setText(exhibitor.getDescription());
        txtLocation.setText(exhibitor.getPlace());
    }
}
