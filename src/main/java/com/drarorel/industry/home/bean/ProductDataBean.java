/*
 * Holds one product library's descriptive record as plain mutable state: names, codes, flags and
 * counters, plus a list of nested field-mapping entries. Every member is a private field with a
 * getter and setter that store and return the value unchanged. Nothing is validated or derived,
 * and no call order is required. Several values are typed Object, so whatever was assigned is kept
 * as is and a reader must check its runtime type. The nested FieldMapsBean follows the same
 * pattern and is reached through the FieldMaps list.
 */
package com.drarorel.industry.home.bean;

import java.util.List;

/**
 * 各个产品库信息实体类
 */
public class ProductDataBean {

    /**
     * Fields keep a leading capital while accessors follow the get/set convention, so the
     * JavaBeans property name derived from an accessor can differ from the field name:
     * getTotalCount gives totalCount, whereas getDBName and getID keep DBName and ID because their
     * first two letters are capitals.
     */
    private int TotalCount;
    /**
     * Object-typed fields such as this one accept any value, so the stored runtime type is
     * whatever the setter received and callers must check it before casting.
     */
    private Object BaseInfo;
    /**
     * Dates are kept as raw strings and are never parsed here, so their format is whatever was
     * assigned.
     */
    private String CreateDate;
    private String DBName;
    private String DBType;
    private String Description;
    private boolean HasAdvancedSearch;
    private int ID;
    /**
     * Kept as an int rather than a boolean, so any number is accepted; an unset instance holds 0.
     */
    private int IsPublish;
    private boolean IsSingleBase;
    private String NaviCode;
    private Object NaviName;
    private Object NaviResourceCode;
    private Object NaviViewName;
    private String OnlineDate;
    private int Order;
    private String ProductCode;
    private Object ResType;
    private String ResourceCode;
    private String ResourceName;
    private String SupplierCode;
    private String TablesName;
    private Object Type;
    private Object UserName;
    private String ViewName;
    /**
     * Unlike the capitalised fields above, this one starts lowercase, so its field name and its
     * accessor-derived property name oldProductCode match.
     */
    private String oldProductCode;
    /**
     * page and rows default to 0 and are not checked against each other or against TotalCount.
     */
    private int page;
    private Object q;
    private int rows;
    private Object servermapProductCode;
    /**
     * Null until setFieldMaps is called; null and an empty list are both possible and are not told
     * apart here.
     */
    private List<FieldMapsBean> FieldMaps;

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public Object getBaseInfo() {
        return BaseInfo;
    }

    public void setBaseInfo(Object BaseInfo) {
        this.BaseInfo = BaseInfo;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String CreateDate) {
        this.CreateDate = CreateDate;
    }

    public String getDBName() {
        return DBName;
    }

    public void setDBName(String DBName) {
        this.DBName = DBName;
    }

    public String getDBType() {
        return DBType;
    }

    public void setDBType(String DBType) {
        this.DBType = DBType;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    /**
     * For a boolean field the accessor uses the is prefix, giving isHasAdvancedSearch; the derived
     * property name is hasAdvancedSearch, not the field name HasAdvancedSearch.
     */
    public boolean isHasAdvancedSearch() {
        return HasAdvancedSearch;
    }

    public void setHasAdvancedSearch(boolean HasAdvancedSearch) {
        this.HasAdvancedSearch = HasAdvancedSearch;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getIsPublish() {
        return IsPublish;
    }

    public void setIsPublish(int IsPublish) {
        this.IsPublish = IsPublish;
    }

    /**
     * The is prefix is added to a field that already starts with Is, so the derived property is
     * isSingleBase while the field stays IsSingleBase.
     */
    public boolean isIsSingleBase() {
        return IsSingleBase;
    }

    public void setIsSingleBase(boolean IsSingleBase) {
        this.IsSingleBase = IsSingleBase;
    }

    public String getNaviCode() {
        return NaviCode;
    }

    public void setNaviCode(String NaviCode) {
        this.NaviCode = NaviCode;
    }

    public Object getNaviName() {
        return NaviName;
    }

    public void setNaviName(Object NaviName) {
        this.NaviName = NaviName;
    }

    public Object getNaviResourceCode() {
        return NaviResourceCode;
    }

    public void setNaviResourceCode(Object NaviResourceCode) {
        this.NaviResourceCode = NaviResourceCode;
    }

    public Object getNaviViewName() {
        return NaviViewName;
    }

    public void setNaviViewName(Object NaviViewName) {
        this.NaviViewName = NaviViewName;
    }

    public String getOnlineDate() {
        return OnlineDate;
    }

    public void setOnlineDate(String OnlineDate) {
        this.OnlineDate = OnlineDate;
    }

    public int getOrder() {
        return Order;
    }

    public void setOrder(int Order) {
        this.Order = Order;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public void setProductCode(String ProductCode) {
        this.ProductCode = ProductCode;
    }

    public Object getResType() {
        return ResType;
    }

    public void setResType(Object ResType) {
        this.ResType = ResType;
    }

    public String getResourceCode() {
        return ResourceCode;
    }

    public void setResourceCode(String ResourceCode) {
        this.ResourceCode = ResourceCode;
    }

    public String getResourceName() {
        return ResourceName;
    }

    public void setResourceName(String ResourceName) {
        this.ResourceName = ResourceName;
    }

    public String getSupplierCode() {
        return SupplierCode;
    }

    public void setSupplierCode(String SupplierCode) {
        this.SupplierCode = SupplierCode;
    }

    public String getTablesName() {
        return TablesName;
    }

    public void setTablesName(String TablesName) {
        this.TablesName = TablesName;
    }

    public Object getType() {
        return Type;
    }

    public void setType(Object Type) {
        this.Type = Type;
    }

    public Object getUserName() {
        return UserName;
    }

    public void setUserName(Object UserName) {
        this.UserName = UserName;
    }

    public String getViewName() {
        return ViewName;
    }

    public void setViewName(String ViewName) {
        this.ViewName = ViewName;
    }

    public String getOldProductCode() {
        return oldProductCode;
    }

    public void setOldProductCode(String oldProductCode) {
        this.oldProductCode = oldProductCode;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public Object getQ() {
        return q;
    }

    public void setQ(Object q) {
        this.q = q;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public Object getServermapProductCode() {
        return servermapProductCode;
    }

    public void setServermapProductCode(Object servermapProductCode) {
        this.servermapProductCode = servermapProductCode;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the returned list are
     * visible in this bean.
     */
    public List<FieldMapsBean> getFieldMaps() {
        return FieldMaps;
    }

    /**
     * Stores the caller's list reference directly, so later changes by the caller to that list
     * show through getFieldMaps; passing null clears it.
     */
    public void setFieldMaps(List<FieldMapsBean> FieldMaps) {
        this.FieldMaps = FieldMaps;
    }

    /**
     * One field-mapping entry: FieldMap and Text are strings, while its other members are typed
     * Object and stored untouched, like the outer bean's loose fields.
     */
    public static class FieldMapsBean {

        private Object DefaultField;
        private String FieldMap;
        /**
         * Here ID is an Object, whereas the outer bean's ID is an int, so the two cannot be
         * compared directly without a cast or conversion.
         */
        private Object ID;
        private Object ProductCode;
        private Object Remark;
        private Object ResourceCode;
        private String Text;

        public Object getDefaultField() {
            return DefaultField;
        }

        public void setDefaultField(Object DefaultField) {
            this.DefaultField = DefaultField;
        }

        public String getFieldMap() {
            return FieldMap;
        }

        public void setFieldMap(String FieldMap) {
            this.FieldMap = FieldMap;
        }

        public Object getID() {
            return ID;
        }

        public void setID(Object ID) {
            this.ID = ID;
        }

        public Object getProductCode() {
            return ProductCode;
        }

        public void setProductCode(Object ProductCode) {
            this.ProductCode = ProductCode;
        }

        public Object getRemark() {
            return Remark;
        }

        public void setRemark(Object Remark) {
            this.Remark = Remark;
        }

        public Object getResourceCode() {
            return ResourceCode;
        }

        public void setResourceCode(Object ResourceCode) {
            this.ResourceCode = ResourceCode;
        }

        public String getText() {
            return Text;
        }

        public void setText(String Text) {
            this.Text = Text;
        }
    }
}
