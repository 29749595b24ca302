/*
 * Letter cell whose name is fixed at construction and whose chosen flag can be changed later.
 */
package com.drarorel.industry.order.horizontalList;

/**
 * One cell of the initial-letter bar: the letter and whether it is the chosen one.
 */
public class HorizontalListViewInfo {
    private String name;
    private boolean ischick;

    public HorizontalListViewInfo(String name, boolean ischick) {
        this.name = name;
        this.ischick = ischick;
    }

    public String getName() {
        return name;
    }

    public boolean isIschick() {
        return ischick;
    }

    /**
     * The only mutable field, so moving the chosen letter means clearing one flag and setting
     * another.
     */
    public void setIschick(boolean ischick) {
        this.ischick = ischick;
    }
}
