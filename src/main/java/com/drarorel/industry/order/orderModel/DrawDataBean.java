/*
 * Plain holder for one drawer grid cell: the label kept in month and the selection flag, both set
 * and read through the accessors.
 */
package com.drarorel.industry.order.orderModel;

/**
 * One cell of the year drawer grid: an issue (journal) or a month (newspaper), and whether it is
 * the selected one.
 */
public class DrawDataBean {
    private String month;
    private boolean select;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
