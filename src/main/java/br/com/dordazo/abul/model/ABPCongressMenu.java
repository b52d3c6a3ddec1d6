package br.com.dordazo.abul.model;

/**
 * A row of the congress menu. Built in code, never stored.
 */
public class ABPCongressMenu {

    private String title;
    private int iconResId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }
}
