/*
 * Mutable holder for one article reference, filled through setters. Title, author, productId,
 * productCode, tablename and filename can be read back through getters; down_times, date and cdr
 * have setters only and show up again solely in toString, which prints every field, with nulls as
 * the text null.
 */
package com.drarorel.industry.order.orderModel;

/**
 * One reference of an article. productId is the one-letter database mark (J, D, A, N, L, Z, P,
 * S); tablename, filename and productCode are empty when the reference cannot be opened.
 */
public class ReferenceArticalBean {

    private String title;
    private String author;
    /**
     * Kept as a plain string; no check here that it is one of the listed marks.
     */
    private String productId;
    private String productCode;
    private String tablename;
    private String down_times;
    private String date;
    private String cdr;
    private String filename;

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

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getTablename() {
        return tablename;
    }

    public void setTablename(String tablename) {
        this.tablename = tablename;
    }

    public void setDown_times(String down_times) {
        this.down_times = down_times;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setCdr(String cdr) {
        this.cdr = cdr;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    @Override
    public String toString() {
        // The print order differs from declaration order: filename comes before the three
        // setter-only fields.
        return "ReferenceArticalBean{title='" + title + "', author='" + author + "', productId='" + productId
                + "', productCode='" + productCode + "', tablename='" + tablename + "', filename='" + filename
                + "', down_times='" + down_times + "', date='" + date + "', cdr='" + cdr + "'}";
    }
}
