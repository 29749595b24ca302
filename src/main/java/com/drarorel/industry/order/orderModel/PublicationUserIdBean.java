/*
 * Maps an OData scalar response whose value is a single int, such as 1; Gson fills odataContext
 * through @SerializedName, and a missing value reads as 0.
 */
package com.drarorel.industry.order.orderModel;

import com.google.gson.annotations.SerializedName;

public class PublicationUserIdBean {

    /**
     * value : 1
     */

    @SerializedName("@odata.context")
    private String odataContext;
    private int value;

    public String get_$OdataContext123() {
        return odataContext;
    }

    public void set_$OdataContext123(String odataContext) {
        this.odataContext = odataContext;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
