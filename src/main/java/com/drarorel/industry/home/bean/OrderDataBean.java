/*
 * Holds one sort option as a flat bean. It has titles for the ascending and descending directions,
 * the field it targets, several ids, display and status numbers, and six Object-typed values. It
 * has no logic beyond getters, setters and a toString, and nothing here derives or validates one
 * field from another.
 */
package com.drarorel.industry.home.bean;

public class OrderDataBean {

    /**
     * AscTitle : 时序正排
     * DefaultOrder : 0
     * DescTitle : 时序倒排
     * Dict :
     * Field : Z17
     * FieldAndDict : null
     * ID : 11
     * Name : null
     * OrderId : 11
     * OrderIds : null
     * ProductCode : null
     * ResourceCode : null
     * ShowOrder : 1
     * Status : 1
     * Title : 时序
     * Type : 2
     * Value : null
     */

    private String AscTitle;
    /**
     * DefaultOrder and Type are Strings even though the sample shows digits, so they must be
     * compared as text, such as with equals("0"), rather than as numbers.
     */
    private String DefaultOrder;
    private String DescTitle;
    private String Dict;
    private String Field;
    /**
     * The six Object fields are FieldAndDict, Name, OrderIds, ProductCode, ResourceCode and Value,
     * and all of them are null in the sample. Callers must check each for null and for its runtime
     * type before casting.
     */
    private Object FieldAndDict;
    /**
     * ID, OrderId, ShowOrder and Status are primitive ints and read 0 when never set, so 0 cannot
     * mark a missing value.
     */
    private int ID;
    private Object Name;
    private int OrderId;
    private Object OrderIds;
    private Object ProductCode;
    private Object ResourceCode;
    private int ShowOrder;
    private int Status;
    private String Title;
    private String Type;
    private Object Value;

    /**
     * Prints only ID, so two options with the same ID print identically even when their titles or
     * fields differ.
     */
    @Override
    public String toString() {
        return "OrderDataBean{" +
                "ID=" + ID +
                '}';
    }

    public String getAscTitle() {
        return AscTitle;
    }

    public void setAscTitle(String AscTitle) {
        this.AscTitle = AscTitle;
    }

    public String getDefaultOrder() {
        return DefaultOrder;
    }

    public void setDefaultOrder(String DefaultOrder) {
        this.DefaultOrder = DefaultOrder;
    }

    public String getDescTitle() {
        return DescTitle;
    }

    public void setDescTitle(String DescTitle) {
        this.DescTitle = DescTitle;
    }

    public String getDict() {
        return Dict;
    }

    public void setDict(String Dict) {
        this.Dict = Dict;
    }

    public String getField() {
        return Field;
    }

    public void setField(String Field) {
        this.Field = Field;
    }

    public Object getFieldAndDict() {
        return FieldAndDict;
    }

    public void setFieldAndDict(Object FieldAndDict) {
        this.FieldAndDict = FieldAndDict;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public Object getName() {
        return Name;
    }

    public void setName(Object Name) {
        this.Name = Name;
    }

    public int getOrderId() {
        return OrderId;
    }

    public void setOrderId(int OrderId) {
        this.OrderId = OrderId;
    }

    public Object getOrderIds() {
        return OrderIds;
    }

    public void setOrderIds(Object OrderIds) {
        this.OrderIds = OrderIds;
    }

    public Object getProductCode() {
        return ProductCode;
    }

    public void setProductCode(Object ProductCode) {
        this.ProductCode = ProductCode;
    }

    public Object getResourceCode() {
        return ResourceCode;
    }

    public void setResourceCode(Object ResourceCode) {
        this.ResourceCode = ResourceCode;
    }

    public int getShowOrder() {
        return ShowOrder;
    }

    public void setShowOrder(int ShowOrder) {
        this.ShowOrder = ShowOrder;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public Object getValue() {
        return Value;
    }

    public void setValue(Object Value) {
        this.Value = Value;
    }
}
