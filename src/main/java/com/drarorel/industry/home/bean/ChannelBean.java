/*
 * Holds a fixed pair of name and code; ChannelActivity matches channels by code, so the code
 * identifies a channel and the name is only shown.
 */
package com.drarorel.industry.home.bean;

import java.io.Serializable;

/**
 * One home channel (tab): its display name and theme code. "首页" has the code "".
 * Serializable because channel lists travel in Bundles and Intents.
 */
public class ChannelBean implements Serializable {

    private String name;
    private String code;

    public ChannelBean(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
