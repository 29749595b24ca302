/*
 * Models one page of a paged result: page size, total item and page counts, an offset, a
 * next-object cursor string and the page's records as a list of PageDataBean. The outer bean
 * stores the list reference it is given, so a caller that later changes that list changes what
 * getPageData and toString see. The nested PageDataBean holds one document's metadata (codes,
 * title, author, institution, source, year, issue, counts and dates) as plain strings or ints with
 * no parsing.
 */
package com.drarorel.industry.mine.bean;

import java.util.List;

public class BroulingFootBean {

    /**
     * The paging numbers are independent fields. Nothing here derives TotalPageCount from
     * TotalItemCount and PageSize or checks Offset against them, so callers must keep them
     * consistent.
     */
    private int PageSize;
    private int TotalItemCount;
    private int TotalPageCount;
    /**
     * NextObjectId is kept as an opaque string and is null when never set.
     */
    private String NextObjectId;
    private int Offset;
    /**
     * This stays null until setPageData is called, so a caller iterating it must handle that case.
     */
    private List<PageDataBean> PageData;

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int PageSize) {
        this.PageSize = PageSize;
    }

    public int getTotalItemCount() {
        return TotalItemCount;
    }

    public void setTotalItemCount(int TotalItemCount) {
        this.TotalItemCount = TotalItemCount;
    }

    public int getTotalPageCount() {
        return TotalPageCount;
    }

    public void setTotalPageCount(int TotalPageCount) {
        this.TotalPageCount = TotalPageCount;
    }

    public String getNextObjectId() {
        return NextObjectId;
    }

    public void setNextObjectId(String NextObjectId) {
        this.NextObjectId = NextObjectId;
    }

    public int getOffset() {
        return Offset;
    }

    public void setOffset(int offset) {
        Offset = offset;
    }

    public List<PageDataBean> getPageData() {
        return PageData;
    }

    public void setPageData(List<PageDataBean> PageData) {
        this.PageData = PageData;
    }

    @Override
    public String toString() {
        // Prints every paging field plus the list through its own toString, which in turn uses
        // PageDataBean.toString. For an ArrayList holding one record titled "A" by "B", the tail
        // reads PageData=[PageDataBean{Title='A', Author='B'}]}.
        return "BroulingFootBean{" +
                "PageSize=" + PageSize +
                ", TotalItemCount=" + TotalItemCount +
                ", TotalPageCount=" + TotalPageCount +
                ", NextObjectId='" + NextObjectId + '\'' +
                ", Offset=" + Offset +
                ", PageData=" + PageData +
                '}';
    }

    /**
     * The class is static nested, so instances need no outer BroulingFootBean and can be built on
     * their own.
     */
    public static class PageDataBean {

        private String IndustryCode;
        private String ProductCode;
        private String FileName;
        private String TableName;
        private String DiscNo;
        private String Title;
        private String Author;
        private String AuthorCode;
        private String Institution;
        private String DocSource;
        /**
         * Year, Issue, PubDate and CreateDate stay strings exactly as set, so any date comparison
         * or sorting must parse them first.
         */
        private String Year;
        private String Issue;
        /**
         * CitedCnt and DownloadCnt default to 0 when never set, which cannot be told apart from a
         * real zero.
         */
        private int CitedCnt;
        private int DownloadCnt;
        private String PubDate;
        private String ResourceType;
        private String CreateDate;

        public String getIndustryCode() {
            return IndustryCode;
        }

        public void setIndustryCode(String IndustryCode) {
            this.IndustryCode = IndustryCode;
        }

        public String getProductCode() {
            return ProductCode;
        }

        public void setProductCode(String ProductCode) {
            this.ProductCode = ProductCode;
        }

        public String getFileName() {
            return FileName;
        }

        public void setFileName(String FileName) {
            this.FileName = FileName;
        }

        public String getTableName() {
            return TableName;
        }

        public void setTableName(String TableName) {
            this.TableName = TableName;
        }

        public String getDiscNo() {
            return DiscNo;
        }

        public void setDiscNo(String DiscNo) {
            this.DiscNo = DiscNo;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getAuthor() {
            return Author;
        }

        public void setAuthor(String Author) {
            this.Author = Author;
        }

        public String getAuthorCode() {
            return AuthorCode;
        }

        public void setAuthorCode(String AuthorCode) {
            this.AuthorCode = AuthorCode;
        }

        public String getInstitution() {
            return Institution;
        }

        public void setInstitution(String Institution) {
            this.Institution = Institution;
        }

        public String getDocSource() {
            return DocSource;
        }

        public void setDocSource(String DocSource) {
            this.DocSource = DocSource;
        }

        public String getYear() {
            return Year;
        }

        public void setYear(String Year) {
            this.Year = Year;
        }

        public String getIssue() {
            return Issue;
        }

        public void setIssue(String Issue) {
            this.Issue = Issue;
        }

        public int getCitedCnt() {
            return CitedCnt;
        }

        public void setCitedCnt(int CitedCnt) {
            this.CitedCnt = CitedCnt;
        }

        public int getDownloadCnt() {
            return DownloadCnt;
        }

        public void setDownloadCnt(int DownloadCnt) {
            this.DownloadCnt = DownloadCnt;
        }

        public String getPubDate() {
            return PubDate;
        }

        public void setPubDate(String PubDate) {
            this.PubDate = PubDate;
        }

        public String getResourceType() {
            return ResourceType;
        }

        public void setResourceType(String ResourceType) {
            this.ResourceType = ResourceType;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }

        @Override
        public String toString() {
            // Only Title and Author are printed, so log output of a page omits codes, counts and
            // dates.
            return "PageDataBean{" +
                    "Title='" + Title + '\'' +
                    ", Author='" + Author + '\'' +
                    '}';
        }
    }
}
