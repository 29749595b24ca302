/*
 * Holds one row of the collectinfo table as plain fields. LocalDataKeeper copies each field into
 * ContentValues to write a row, and builds a new instance through the setters to read one.
 * Seventeen of the nineteen fields are public. userID and typeId are private and are reached only
 * through their accessors; together with FileName they decide whether a save updates or inserts.
 * No validation is done, so any field may be null, and the two counts default to 0.
 */
package com.drarorel.industry.common.sqlite;

/**
 * 数据库类实现 <br>
 * <code>IndustryCode, ProductCode, FileName, TableName, DiscNo, Title, Author, AuthorCode, Institution, DocSource, Year, Issue, CitedCnt, DownloadCnt, PubDate, ResourceType, CreateDate, userID, typeId;</code>
 */
public class LocalSQLInfo {
    /**
     * Filtered on by the delete methods, getTypeCount and getNoUserLocalInfo, but not by the save
     * and isExist lookup.
     */
    public String IndustryCode;
    public String ProductCode;
    /**
     * Paper identifier; together with userID and typeId it forms the key that saveLocalInfo,
     * updateLocalInfo and isExist match on.
     */
    public String FileName;
    public String TableName;
    public String DiscNo;
    public String Title;
    public String Author;
    public String AuthorCode;
    public String Institution;
    public String DocSource;
    public String Year;
    public String Issue;
    /**
     * Stored in an int column and read back with getInt; a new instance holds 0 until set.
     */
    public int CitedCnt;
    public int DownloadCnt;
    public String PubDate;
    public String ResourceType;
    public String CreateDate;
    /**
     * Owner of the row; the value "0" marks rows of the not-logged-in user that getNoUserLocalInfo
     * reads.
     */
    private String userID;
    /**
     * Batch id; it takes part in every lookup except getAllLocalInfo, deleteUserSelectLocalInfo
     * and the two broad delete methods.
     */
    private String typeId;


    /**
     * Used by LocalDataKeeper when reading, which then fills every field through the setters.
     */
    public LocalSQLInfo() {
    }

    /**
     * Leaves userID and typeId null. Set them before saving, because the save lookup binds them,
     * and a null bind value makes that query throw.
     */
    public LocalSQLInfo(String IndustryCode, String ProductCode, String FileName, String TableName, String DiscNo, String Title, String Author, String AuthorCode, String Institution, String DocSource, String Year, String Issue, int CitedCnt, int DownloadCnt, String PubDate, String ResourceType, String CreateDate) {
        this.IndustryCode = IndustryCode;
        this.ProductCode = ProductCode;
        this.FileName = FileName;
        this.TableName = TableName;
        this.DiscNo = DiscNo;
        this.Title = Title;
        this.Author = Author;
        this.AuthorCode = AuthorCode;
        this.Institution = Institution;
        this.DocSource = DocSource;
        this.Year = Year;
        this.Issue = Issue;
        this.CitedCnt = CitedCnt;
        this.DownloadCnt = DownloadCnt;
        this.PubDate = PubDate;
        this.ResourceType = ResourceType;
        this.CreateDate = CreateDate;
    }

    /**
     * Fills all nineteen fields, so the instance can be saved directly.
     */
    public LocalSQLInfo(String IndustryCode, String ProductCode, String FileName, String TableName, String DiscNo, String Title, String Author, String AuthorCode, String Institution, String DocSource, String Year, String Issue, int CitedCnt, int DownloadCnt, String PubDate, String ResourceType, String CreateDate, String userID, String typeId) {
        this.IndustryCode = IndustryCode;
        this.ProductCode = ProductCode;
        this.FileName = FileName;
        this.TableName = TableName;
        this.DiscNo = DiscNo;
        this.Title = Title;
        this.Author = Author;
        this.AuthorCode = AuthorCode;
        this.Institution = Institution;
        this.DocSource = DocSource;
        this.Year = Year;
        this.Issue = Issue;
        this.CitedCnt = CitedCnt;
        this.DownloadCnt = DownloadCnt;
        this.PubDate = PubDate;
        this.ResourceType = ResourceType;
        this.CreateDate = CreateDate;
        this.userID = userID;
        this.typeId = typeId;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getIndustryCode() {
        return IndustryCode;
    }

    public void setIndustryCode(String industryCode) {
        IndustryCode = industryCode;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public void setProductCode(String productCode) {
        ProductCode = productCode;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getTableName() {
        return TableName;
    }

    public void setTableName(String tableName) {
        TableName = tableName;
    }

    public String getDiscNo() {
        return DiscNo;
    }

    public void setDiscNo(String discNo) {
        DiscNo = discNo;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String author) {
        Author = author;
    }

    public String getAuthorCode() {
        return AuthorCode;
    }

    public void setAuthorCode(String authorCode) {
        AuthorCode = authorCode;
    }


    public String getInstitution() {
        return Institution;
    }

    public void setInstitution(String institution) {
        Institution = institution;
    }

    public String getDocSource() {
        return DocSource;
    }

    public void setDocSource(String docSource) {
        DocSource = docSource;
    }

    public String getYear() {
        return Year;
    }

    public void setYear(String year) {
        Year = year;
    }

    public String getIssue() {
        return Issue;
    }

    public void setIssue(String issue) {
        Issue = issue;
    }

    public int getCitedCnt() {
        return CitedCnt;
    }

    public void setCitedCnt(int citedCnt) {
        CitedCnt = citedCnt;
    }

    public int getDownloadCnt() {
        return DownloadCnt;
    }

    public void setDownloadCnt(int downloadCnt) {
        DownloadCnt = downloadCnt;
    }

    public String getPubDate() {
        return PubDate;
    }

    public void setPubDate(String pubDate) {
        PubDate = pubDate;
    }

    public String getResourceType() {
        return ResourceType;
    }

    public void setResourceType(String resourceType) {
        ResourceType = resourceType;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }


    /**
     * Prints all nineteen fields, the private ones too; a null String appears quoted, for example
     * userID='null'.
     */
    @Override
    public String toString() {
        return "LocalSQLInfo{" +
                "IndustryCode='" + IndustryCode + '\'' +
                ", ProductCode='" + ProductCode + '\'' +
                ", FileName='" + FileName + '\'' +
                ", TableName='" + TableName + '\'' +
                ", DiscNo='" + DiscNo + '\'' +
                ", Title='" + Title + '\'' +
                ", Author='" + Author + '\'' +
                ", AuthorCode='" + AuthorCode + '\'' +
                ", Institution='" + Institution + '\'' +
                ", DocSource='" + DocSource + '\'' +
                ", Year='" + Year + '\'' +
                ", Issue='" + Issue + '\'' +
                ", CitedCnt=" + CitedCnt +
                ", DownloadCnt=" + DownloadCnt +
                ", PubDate='" + PubDate + '\'' +
                ", ResourceType='" + ResourceType + '\'' +
                ", CreateDate='" + CreateDate + '\'' +
                ", userID='" + userID + '\'' +
                ", typeId='" + typeId + '\'' +
                '}';
    }
}
