/*
 * Lists congress menu entries, each with a title and an icon resource, in the order of the given
 * list. Every holder keeps the position it was last bound to. When the click ripple on its row
 * completes, the holder hands that position to the CongressMenuListener passed to the constructor.
 * The listener must therefore map positions to actions in the same order as the list.
 */
package br.com.dordazo.abul.view.congress;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.dordazo.abul.R;
import br.com.dordazo.abul.model.ABPCongressMenu;

import butterknife.ButterKnife;

import com.andexert.library.RippleView;

import java.util.List;

public class CongressMenuAdapter extends RecyclerView.Adapter<CongressMenuAdapter.ViewHolder> {
	
	private List<ABPCongressMenu> dataset;
	private CongressMenuListener listener;
	
	public static class ViewHolder extends RecyclerView.ViewHolder implements RippleView.OnRippleCompleteListener {
		
		/**
		 * Rewritten on every bind, so a recycled holder reports its current row.
		 */
		public int position;
		
		public ImageView imgIcon;
		public TextView txtTitle;
		
		private CongressMenuListener listener;
		
		public ViewHolder(View view, CongressMenuListener listener) {
			super(view);
			((RippleView)view).setOnRippleCompleteListener(this);
			this.listener = listener;
			imgIcon = ButterKnife.findById(view, R.id.imgIcon);
			txtTitle = ButterKnife.findById(view, R.id.txtTitle);
		}

		@Override
		public void onComplete(RippleView rippleView) {
			listener.onCongressMenuClick(position);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_congress_menu, parent, false);
		return new ViewHolder(v, listener);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		ABPCongressMenu menu = dataset.get(position);
		holder.txtTitle.setText(menu.getTitle());
		// The stored id is a drawable resource, set from R.drawable when CongressFragment builds
		// the list.
		holder.imgIcon.setImageResource(menu.getIconResId());
		holder.position = position;
	}

	@Override
	public int getItemCount() {
		return dataset.size();
	}

	public CongressMenuAdapter(List<ABPCongressMenu> dataset, CongressMenuListener listener) {
		this.dataset = dataset;
		this.listener = listener;
	}
	
	public interface CongressMenuListener {
		void onCongressMenuClick(int position);
	}
}
