/*
 * Holds one item's text fields as a plain bean in which every field is a String. Each getter and
 * setter stores and returns the value unchanged, with no trimming, checks or defaults, so an unset
 * field reads as null.
 */
package com.drarorel.industry.home.bean;

/**
 * function:组件数据
 */
public class CommonDataBean {

    /**
     * pubYear and pubYue are kept separate from pubDate, and nothing here derives one from
     * another, so code that sets a date must fill in each field it later reads.
     */
    private String pubYear;
    private String pubYue;
    private String content;//引用
    private String title;//标题
    private String author;//作者
    private String unit;//单位
    private String publication;//出版物
    private String pubType;//发布类型
    /**
     * downLoad and useCounts are Strings, so any arithmetic or numeric sort on them needs parsing
     * first, and the caller must handle null or non-numeric text.
     */
    private String downLoad;//下载量
    private String useCounts;//利用次数
    private String pubDate;//发布时间

    public String getPubYear() {
        return pubYear;
    }

    public void setPubYear(String pubYear) {
        this.pubYear = pubYear;
    }

    public String getPubYue() {
        return pubYue;
    }

    public void setPubYue(String pubYue) {
        this.pubYue = pubYue;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getPublication() {
        return publication;
    }

    public void setPublication(String publication) {
        this.publication = publication;
    }

    public String getPubType() {
        return pubType;
    }

    public void setPubType(String pubType) {
        this.pubType = pubType;
    }

    public String getDownLoad() {
        return downLoad;
    }

    public void setDownLoad(String downLoad) {
        this.downLoad = downLoad;
    }

    public String getUseCounts() {
        return useCounts;
    }

    public void setUseCounts(String useCounts) {
        this.useCounts = useCounts;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }
}
