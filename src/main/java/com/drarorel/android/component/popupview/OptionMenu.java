/*
 * A plain holder for a menu item's id and its drawable or string resource.
 */
package com.drarorel.android.component.popupview;

/**
 * One item of an {@link OptionMenuView}: an id and either an icon or a title.
 */
public class OptionMenu {
    private int id;
    /**
     * 0 means no icon, in which case the menu view shows the title instead.
     */
    private int image;
    private int titleRes;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int drawableRes) {
        this.image = drawableRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public void setTitleRes(int stringRes) {
        this.titleRes = stringRes;
    }
}
