/*
 * Gson model for a JSON reply whose "value" is a single integer next to an "@odata.context"
 * string; a missing "value" reads 0.
 */
package com.drarorel.industry.collection.bean;

import com.google.gson.annotations.SerializedName;

public class CollectResponseBean {

    @SerializedName("@odata.context")
    private String odataContext;
    private int value;

    public String get_$OdataContext191() {
        return odataContext;
    }

    public void set_$OdataContext191(String odataContext) {
        this.odataContext = odataContext;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
