/*
 * Binds MainActivity's drawer panel, drawer layout and menu list from the given source once the
 * base binder has filled its own fields, and clears all three on unbind.
 */
package br.com.dordazo.abul.view.main;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import br.com.dordazo.abul.R;
import br.com.dordazo.abul.view.base.BaseActivity$$ViewBinder;

import butterknife.ButterKnife;

public class MainActivity$$ViewBinder<T extends MainActivity> extends BaseActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first, so inherited view fields are set before these ones.
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.menuDrawer, "field 'menuDrawer'");
        target.menuDrawer = view;
        view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
        target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
        // findOptionalView does not fail on a missing id, so recyclerMenu may be bound as null.
        view = finder.findOptionalView(source, R.id.recyclerMenu, null);
        target.recyclerMenu = finder.castView(view, R.id.recyclerMenu, "field 'recyclerMenu'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // Nulling the fields drops the activity's references to the views.
        target.menuDrawer = null;
        target.drawerLayout = null;
        target.recyclerMenu = null;
    }
}
