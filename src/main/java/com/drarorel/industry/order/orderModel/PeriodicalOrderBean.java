/*
 * Maps an OData list response whose items each carry a type tag, id, code, name, type, a Nub
 * string, an Order string and a removal flag. Gson links the '@odata.context' and '@odata.type'
 * keys to their fields through @SerializedName. Only ValueBean implements Serializable, so single
 * items can travel by Java serialization while the wrapper cannot.
 */
package com.drarorel.industry.order.orderModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PeriodicalOrderBean {

    @Override
    public String toString() {
        // Labels the context with its getter's name and leaves out name, so two beans that differ
        // only in name print the same.
        return "PeriodicalOrderBean{" +
                "_$OdataContext310='" + odataContext + '\'' +
                ", value=" + value +
                '}';
    }

    @SerializedName("@odata.context")
    private String odataContext;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * name has no annotation and is not an OData key, so it stays null unless the response carries
     * a name key or a caller sets it.
     */
    private String name;

    private List<ValueBean> value;

    public String get_$OdataContext310() {
        return odataContext;
    }

    public void set_$OdataContext310(String odataContext) {
        this.odataContext = odataContext;
    }

    public List<ValueBean> getValue() {
        return value;
    }

    public void setValue(List<ValueBean> value) {
        this.value = value;
    }

    public static class ValueBean implements Serializable {
        @Override
        public String toString() {
            // Order is not printed, so two items that differ only in Order give the same string.
            return "ValueBean{" +
                    "_$OdataType174='" + odataType + '\'' +
                    ", Id=" + Id +
                    ", Code='" + Code + '\'' +
                    ", Name='" + Name + '\'' +
                    ", Type='" + Type + '\'' +
                    ", Nub='" + Nub + '\'' +
                    ", isRemove=" + isRemove +
                    '}';
        }

        @SerializedName("@odata.type")
        private String odataType;

        private int Id;
        private String Code;
        private String Name;
        private String Type;
        private String Nub;
        private boolean isRemove;

        public String getOrder() {
            return Order;
        }

        public void setOrder(String order) {
            Order = order;
        }

        private String Order;

        public String getNub() {
            return Nub;
        }

        public void setNub(String nub) {
            Nub = nub;
        }

        /**
         * The field isRemove is exposed as the bean property remove through isRemove and
         * setRemove, while Gson keys it by the field name isRemove.
         */
        public boolean isRemove() {
            return isRemove;
        }

        public void setRemove(boolean remove) {
            isRemove = remove;
        }

        public String get_$OdataType174() {
            return odataType;
        }

        public void set_$OdataType174(String odataType) {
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

        public String getType() {
            return Type;
        }

        public void setType(String Type) {
            this.Type = Type;
        }
    }
}
