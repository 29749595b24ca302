/*
 * Maps an OData response that pairs numeric ids with theme codes. Gson fills odataContext from the
 * '@odata.context' key through @SerializedName, and fills value from the JSON array, one ValueBean
 * per element, such as Id 76874 with Code IndustryTrends_3:3.
 */
package com.drarorel.industry.order.orderModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderThemeSuccessId {

    /**
     * value : [{"Id":76874,"Code":"IndustryTrends_3:3"},{"Id":77008,"Code":"IndustryPolicies_0"},{"Id":77009,"Code":"Researcher_0"}]
     */

    @SerializedName("@odata.context")
    private String odataContext;
    /**
     * Null when the key is missing; element order follows the JSON array.
     */
    private List<ValueBean> value;

    public String get_$OdataContext258() {
        return odataContext;
    }

    public void set_$OdataContext258(String odataContext) {
        this.odataContext = odataContext;
    }

    public List<ValueBean> getValue() {
        return value;
    }

    public void setValue(List<ValueBean> value) {
        this.value = value;
    }

    public static class ValueBean {
        /**
         * Id : 76874
         * Code : IndustryTrends_3:3
         */

        private int Id;
        private String Code;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getCode() {
            return Code;
        }

        public void setCode(String Code) {
            this.Code = Code;
        }
    }
}
