/*
 * Immutable menu entry: both values are fixed in the constructor and can only be read afterwards.
 */
package com.drarorel.industry.mine.bean;

/**
 * One entry of the mine page menu: img is a drawable resource id written as a decimal string,
 * txt the label.
 */
public class MinePageBean {

    private String img;
    private String txt;

    public MinePageBean(String img, String txt) {
        this.img = img;
        this.txt = txt;
    }

    public String getImg() {
        return img;
    }

    public String getTxt() {
        return txt;
    }
}
