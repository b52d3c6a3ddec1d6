/*
 * Binds a BaseActivity subclass's view fields to the views in its layout and later clears them.
 * bind looks up six views by id as optional, so a layout without one leaves that field null. The
 * title view is a required lookup, and the finder fails the bind when the layout lacks it. Each
 * view found is cast to its field's type. unbind sets all seven fields back to null, so the
 * activity holds no views after it runs.
 */
package br.com.dordazo.abul.view.base;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.dordazo.abul.R;

import butterknife.ButterKnife;

public class BaseActivity$$ViewBinder<T extends BaseActivity>
  implements ButterKnife.ViewBinder<T>
{

  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    View toolbarView = finder.findOptionalView(source, R.id.toolbar, null);
    target.toolbar = finder.castView(toolbarView, R.id.toolbar, "field 'toolbar'");
    View notificationsView = finder.findOptionalView(source, R.id.layout_notifications, null);
    target.layoutNotifications = finder.castView(notificationsView, R.id.layout_notifications, "field 'layoutNotifications'");
    View categoriesView = finder.findOptionalView(source, R.id.layout_categories, null);
    target.layoutCategories = finder.castView(categoriesView, R.id.layout_categories, "field 'layoutCategories'");
    View aboutView = finder.findOptionalView(source, R.id.layout_about, null);
    target.layoutAbout = finder.castView(aboutView, R.id.layout_about, "field 'layoutAbout'");
    View recyclerNotificationsView = finder.findOptionalView(source, R.id.recyclerNotifications, null);
    target.recyclerNotifications = finder.castView(recyclerNotificationsView, R.id.recyclerNotifications, "field 'recyclerNotifications'");
    View recyclerCategoriesView = finder.findOptionalView(source, R.id.recyclerCategories, null);
    target.recyclerCategories = finder.castView(recyclerCategoriesView, R.id.recyclerCategories, "field 'recyclerCategories'");
    // Title is the only required view because BaseActivity.setTitle and setSpinnerTitle use it
    // without a null check.
    View titleView = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(titleView, R.id.title, "field 'title'");
  }

  @Override
  public void unbind(T target)
  {
    // Each field bind assigned is cleared here, in the same set of seven.
    target.toolbar = null;
    target.layoutNotifications = null;
    target.layoutCategories = null;
    target.layoutAbout = null;
    target.recyclerNotifications = null;
    target.recyclerCategories = null;
    target.title = null;
  }
}
