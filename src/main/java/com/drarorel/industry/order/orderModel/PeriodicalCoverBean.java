/*
 * Mutable holder for one label and value row; id is only stored and returned, and nothing here
 * sorts by it.
 */
package com.drarorel.industry.order.orderModel;

/**
 * One "title : value" row of a publication's info panel; id is the display order.
 */
public class PeriodicalCoverBean {
    private int id;
    private String title;
    private String value;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
