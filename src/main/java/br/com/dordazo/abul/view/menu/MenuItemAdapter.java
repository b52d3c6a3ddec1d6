/*
 * Feeds a RecyclerView with menu entries, each row showing an icon, a title and a marker that is
 * visible only on the selected position. The adapter passes its listener into every holder it
 * creates. When a row's ripple animation completes, that holder reports the position it was last
 * bound to. setPositionSelected moves the marker and redraws every row.
 */
package br.com.dordazo.abul.view.menu;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.dordazo.abul.R;

import butterknife.ButterKnife;

import com.andexert.library.RippleView;

import java.util.List;

public class MenuItemAdapter extends RecyclerView.Adapter<MenuItemAdapter.ViewHolder> {

    private List<MenuItem> dataset;
    private MenuItemListener listener;
    /**
     * Index into dataset whose marker is shown; a value outside 0..size-1 leaves every marker
     * hidden.
     */
    private int positionSelected;


    public static class ViewHolder extends RecyclerView.ViewHolder implements RippleView.OnRippleCompleteListener {
        /**
         * Rewritten on every bind, so a recycled holder reports the row it currently shows, not
         * the one it was created for.
         */
        public int position;
        public View viewSelected;
        public ImageView imgIcon;
        public TextView txtTitle;
        private MenuItemListener listener;

        /**
         * The inflated root must itself be a RippleView, or the cast in this constructor throws
         * ClassCastException.
         */
        public ViewHolder(View view, MenuItemListener listener) {
            super(view);
            ((RippleView) view).setOnRippleCompleteListener(this);
            this.listener = listener;
            imgIcon = ButterKnife.findById(view, R.id.imgIcon);
            txtTitle = ButterKnife.findById(view, R.id.txtTitle);
            viewSelected = ButterKnife.findById(view, R.id.viewSelected);
        }

        /**
         * The click is reported only after the ripple finishes, not at touch time.
         */
        @Override
        public void onComplete(RippleView rippleView) {
            listener.onMenuItemClick(position);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false);
        return new ViewHolder(v, listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MenuItem menuItem = dataset.get(position);
        holder.position = position;

        holder.txtTitle.setText(menuItem.getTitle());
        // INVISIBLE rather than GONE keeps the marker's space, so selected and unselected rows lay
        // out the same.
        holder.viewSelected.setVisibility(position == positionSelected ? View.VISIBLE : View.INVISIBLE);

        holder.imgIcon.setImageResource(menuItem.getIconRes());
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    public interface MenuItemListener {
        void onMenuItemClick(int position);
    }

    public MenuItemAdapter(List<MenuItem> dataset, int positionSelected, MenuItemListener listener) {
        this.dataset = dataset;
        this.positionSelected = positionSelected;
        this.listener = listener;
    }

    /**
     * A full rebind is needed because two rows change; e.g. moving from 2 to 5 hides the marker in
     * row 2 and shows it in row 5.
     */
    public void setPositionSelected(int position) {
        this.positionSelected = position;
        notifyDataSetChanged();
    }
}
