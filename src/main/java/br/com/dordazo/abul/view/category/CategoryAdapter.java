/*
 * Shows a list of categories and highlights one of them. onBindViewHolder fills each row from the
 * dataset; when the row's position equals positionSelected it tints the title with the accent
 * color and shows the selection image, and other rows get the dark color and an image that is
 * INVISIBLE but still takes its space. Each holder remembers the position it was last bound to.
 * When its ripple finishes, it passes that position to the CategoryListener given to the
 * constructor.
 */
package br.com.dordazo.abul.view.category;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.dordazo.abul.R;
import br.com.dordazo.abul.model.ABPCategory;

import butterknife.ButterKnife;

import com.andexert.library.RippleView;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
	
	private List<ABPCategory> dataset;
	private CategoryListener listener;
	/**
	 * Index into dataset of the highlighted row. A value outside 0 to size minus one highlights no
	 * row.
	 */
	private int positionSelected;
	
	public static class ViewHolder extends RecyclerView.ViewHolder implements RippleView.OnRippleCompleteListener {
		
		/**
		 * Rewritten on every bind, so a recycled holder reports the row it now shows and not its
		 * previous one.
		 */
		public int position;
		
		public TextView txtTitle;
		public ImageView imgSelected;
		
		private CategoryListener listener;
		
		public ViewHolder(View view, CategoryListener listener) {
			super(view);
			((RippleView)view).setOnRippleCompleteListener(this);
			this.listener = listener;
			txtTitle = ButterKnife.findById(view, R.id.txtTitle);
			imgSelected = ButterKnife.findById(view, R.id.imgSelected);
		}

		@Override
		public void onComplete(RippleView rippleView) {
			listener.onCategoryClick(position);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
		return new ViewHolder(v, listener);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		ABPCategory cat = dataset.get(position);
		Context context = holder.txtTitle.getContext();
		holder.position = position;
		holder.txtTitle.setText(cat.getName());
		
		holder.txtTitle.setTextColor(context.getResources().getColor(position == positionSelected ? R.color.accent : R.color.dark));
		holder.imgSelected.setVisibility(position == positionSelected ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public int getItemCount() {
		return dataset.size();
	}

	public CategoryAdapter(List<ABPCategory> dataset, int positionSelected, CategoryListener listener) {
		this.dataset = dataset;
		this.positionSelected = positionSelected;
		this.listener = listener;
	}
	
	public void setPositionSelected(int position) {
		this.positionSelected = position;
		// Rebinds every row because both the old and the new highlighted rows must change.
		this.notifyDataSetChanged();
	}
	
	public interface CategoryListener {
		void onCategoryClick(int position);
	}
}
