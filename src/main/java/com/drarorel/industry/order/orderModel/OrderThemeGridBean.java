/*
 * Maps an OData list response: a context string plus a value array whose items carry a type tag,
 * id, code, name, user id and product id. Gson binds JSON to the fields directly, so
 * @SerializedName is what links the keys starting with '@', which are not legal Java identifiers,
 * to odataContext and odataType. The getter and setter names play no part in that binding.
 */
package com.drarorel.industry.order.orderModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderThemeGridBean {

    /**
     * value : [{"@odata.type":"#CNKI.INDUSTRY.API.Provider.Models.IndustryThemeUser.V_IPT_IndustryThemeUser",
     *           "Id":294624,"Code":"IndustryTrends_3:3","Name":"分析检测动态","ThemeUserId":31,"IndustryProductId":19}]
     */

    @SerializedName("@odata.context")
    private String odataContext;
    /**
     * Stays null when the response has no value key, and is empty for an empty array, so both
     * cases need checking before iterating.
     */
    private List<ValueBean> value;

    public String get_$OdataContext191() {
        return odataContext;
    }

    public void set_$OdataContext191(String odataContext) {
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
         * @odata.type : #CNKI.INDUSTRY.API.Provider.Models.IndustryThemeUser.V_IPT_IndustryThemeUser
         * Id : 294624
         * Code : IndustryTrends_3:3
         * Name : 分析检测动态
         * ThemeUserId : 31
         * IndustryProductId : 19
         */

        @SerializedName("@odata.type")
        private String odataType;
        /**
         * Primitive ints read 0 when their key is missing, so an Id of 0 cannot be told from an
         * absent one.
         */
        private int Id;
        private String Code;
        private String Name;
        private int ThemeUserId;
        private int IndustryProductId;

        public String get_$OdataType109() {
            return odataType;
        }

        public void set_$OdataType109(String odataType) {
            this.odataType = odataType;
        }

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

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public int getThemeUserId() {
            return ThemeUserId;
        }

        public void setThemeUserId(int ThemeUserId) {
            this.ThemeUserId = ThemeUserId;
        }

        public int getIndustryProductId() {
            return IndustryProductId;
        }

        public void setIndustryProductId(int IndustryProductId) {
            this.IndustryProductId = IndustryProductId;
        }
    }
}
