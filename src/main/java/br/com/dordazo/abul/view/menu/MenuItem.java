package br.com.dordazo.abul.view.menu;

/**
 * One drawer entry. The toolbar shows the entry's title when it is selected.
 */
public class MenuItem {

    private String title;
    private int iconRes;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getToolbarTitle() {
        return title;
    }
}
