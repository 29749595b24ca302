/*
 * Gson model for a JSON reply carrying an "@odata.context" string and a "value" array of records,
 * each mapped to a ValueBean. Gson fills fields by reflection using their exact names, so the
 * capitalised fields such as Title or Downloads match JSON keys of the same spelling, and only the
 * two "@odata" keys need @SerializedName. The get_$/set_$ accessors are plain getters and setters
 * for those two fields. A key missing from the JSON leaves a String or Object field null and an
 * int field 0, which is why the collect adapter null-checks most string fields before display.
 */
package com.drarorel.industry.collection.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CollectBean {

    @SerializedName("@odata.context")
    private String odataContext;
    /**
     * Null when the reply has no "value" array; an empty array gives an empty list.
     */
    private java.util.List<ValueBean> value;

    public String get_$OdataContext273() {
        return odataContext;
    }

    public void set_$OdataContext273(String odataContext) {
        this.odataContext = odataContext;
    }

    public java.util.List<ValueBean> getValue() {
        return value;
    }

    public void setValue(java.util.List<ValueBean> value) {
        this.value = value;
    }

    /**
     * One collected record; the collect adapter shows title, author, publishing unit, downloads,
     * date, publication name, year, period, resource type and citation count from it.
     */
    public static class ValueBean {

        @SerializedName("@odata.type")
        private String odataType;
        private int Id;
        private String FileName;
        private String TableName;
        private String DiscNo;
        /**
         * An int, so a missing or null count reads 0 and the adapter shows "下载：0".
         */
        private int Downloads;
        private String Title;
        private String Author;
        private int CitationNumber;
        /**
         * Declared as Object, so Gson keeps whatever JSON type arrives: a string stays a String, a
         * number becomes a Double, and a nested object becomes a map.
         */
        private Object PublicationName;
        /**
         * Kept as raw text; the adapter decides by length whether to cut it to ten characters or
         * show it whole.
         */
        private String PublicationDate;
        private String ResourceType;
        private String PublisherUnit;
        /**
         * Year and Period are strings, so the adapter joins them as text rather than as numbers.
         */
        private String Year;
        private String Period;

        public String get_$OdataType1() {
            return odataType;
        }

        public void set_$OdataType1(String odataType) {
            this.odataType = odataType;
        }

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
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

        public int getDownloads() {
            return Downloads;
        }

        public void setDownloads(int Downloads) {
            this.Downloads = Downloads;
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

        public int getCitationNumber() {
            return CitationNumber;
        }

        public void setCitationNumber(int CitationNumber) {
            this.CitationNumber = CitationNumber;
        }

        public Object getPublicationName() {
            return PublicationName;
        }

        public void setPublicationName(Object PublicationName) {
            this.PublicationName = PublicationName;
        }

        public String getPublicationDate() {
            return PublicationDate;
        }

        public void setPublicationDate(String PublicationDate) {
            this.PublicationDate = PublicationDate;
        }

        public String getResourceType() {
            return ResourceType;
        }

        public void setResourceType(String ResourceType) {
            this.ResourceType = ResourceType;
        }

        public String getPublisherUnit() {
            return PublisherUnit;
        }

        public void setPublisherUnit(String PublisherUnit) {
            this.PublisherUnit = PublisherUnit;
        }

        public String getYear() {
            return Year;
        }

        public void setYear(String Year) {
            this.Year = Year;
        }

        public String getPeriod() {
            return Period;
        }

        public void setPeriod(String Period) {
            this.Period = Period;
        }
    }
}
