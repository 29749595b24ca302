/*
 * Holds one theme entry as a Java-serializable value: an id, name, code and expression, the user
 * and product ids it belongs to, an order string, removal and type flags, an icon resource id, and
 * an optional nested industry descriptor. All state lives in private fields reached only through
 * getters and setters, so nothing here checks or derives a value. Callers fill it field by field,
 * or through a mapper that writes the fields, then read it back or hand it on through Java
 * serialization. The capitalised field names match the JSON keys in the sample comments.
 */
package com.drarorel.industry.order.orderModel;

import java.io.Serializable;

public class OrderThemeBean implements Serializable {
    /**
     * Id : 2
     * Name : 化工专利动态
     * Expression :
     * IndustryDTO : {"Id":1,"Code":"SpecializedDocument","Name":"专题情报","Products":null}
     */

    private int Id;
    private String Name;

    /**
     * Code : IndustryTrends_1:2
     * ThemeUserId : 23
     * IndustryProductId : 1025
     */

    private String Code;
    private int ThemeUserId;
    private int IndustryProductId;
    /**
     * type, appIcomResId and isRemove do not appear in the sample payload; as primitives they read
     * 0 or false until set, so an unset value cannot be told apart from a real 0 or false.
     */
    private int type;
    private int appIcomResId;
    private boolean isRemove;

    public String getIndustryProductCode() {
        return IndustryProductCode;
    }

    public void setIndustryProductCode(String industryProductCode) {
        IndustryProductCode = industryProductCode;
    }

    /**
     * Order and IndustryProductCode also sit outside the sample payload and stay null until a
     * caller sets them.
     */
    private String Order;
    private String IndustryProductCode;

    public String getOrder() {
        return Order;
    }

    public void setOrder(String order) {
        Order = order;
    }

    /**
     * The getter isRemove and the setter setRemove expose a bean property named remove, while the
     * field itself is named isRemove; tools that bind by field name and tools that bind by
     * property name therefore use different keys.
     */
    public boolean isRemove() {
        return isRemove;
    }

    public void setRemove(boolean remove) {
        isRemove = remove;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public int getThemeUserId() {
        return ThemeUserId;
    }

    public void setThemeUserId(int themeUserId) {
        ThemeUserId = themeUserId;
    }

    public int getIndustryProductId() {
        return IndustryProductId;
    }

    public void setIndustryProductId(int industryProductId) {
        IndustryProductId = industryProductId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAppIcomResId() {
        return appIcomResId;
    }

    public void setAppIcomResId(int appIcomResId) {
        this.appIcomResId = appIcomResId;
    }

    private String Expression;

    /**
     * IndustryDTOBean implements Serializable, so this object can be Java-serialized with a
     * non-null IndustryDTO.
     */
    private IndustryDTOBean IndustryDTO;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getExpression() {
        return Expression;
    }

    public void setExpression(String Expression) {
        this.Expression = Expression;
    }

    public IndustryDTOBean getIndustryDTO() {
        return IndustryDTO;
    }

    public void setIndustryDTO(IndustryDTOBean IndustryDTO) {
        this.IndustryDTO = IndustryDTO;
    }

    @Override
    public String toString() {
        // Prints every field; IndustryDTO goes through IndustryDTOBean's inherited
        // Object.toString, which yields its class name and hash code rather than its contents, or
        // the literal null when unset.
        return "OrderThemeBean{" +
                "Id=" + Id +
                ", Name='" + Name + '\'' +
                ", Expression='" + Expression + '\'' +
                ", IndustryDTO=" + IndustryDTO +
                ", appIcomResId=" + appIcomResId +
                ", type=" + type +
                ", Code='" + Code + '\'' +
                ", ThemeUserId=" + ThemeUserId +
                ", IndustryProductId=" + IndustryProductId +
                ", isRemove=" + isRemove +
                ", Order='" + Order + '\'' +
                ", IndustryProductCode='" + IndustryProductCode + '\'' +
                '}';
    }

    public static class IndustryDTOBean implements Serializable {
        /**
         * Id : 1
         * Code : SpecializedDocument
         * Name : 专题情报
         * Products : null
         */

        private int Id;
        private String Code;
        private String Name;
        /**
         * Typed as Object, so it accepts any value (null in the sample); Java-serializing the
         * enclosing bean succeeds only while this holds null or a Serializable object, otherwise
         * writeObject throws NotSerializableException.
         */
        private Object Products;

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

        public Object getProducts() {
            return Products;
        }

        public void setProducts(Object Products) {
            this.Products = Products;
        }
    }
}
