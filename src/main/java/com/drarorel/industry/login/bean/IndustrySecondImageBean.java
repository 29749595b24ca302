/*
 * Holds a product code and name with a file path and binary data, all strings stored and returned
 * unchanged by their getters and setters.
 */
package com.drarorel.industry.login.bean;

public class IndustrySecondImageBean {
    private String ProductCode;
    private String ProductName;
    private String FilePath;
    /**
     * Kept as a String, so any binary content must already be in text form; this class does no
     * decoding.
     */
    private String BinaryData;

    public String getProductCode() {
        return ProductCode;
    }

    public void setProductCode(String productCode) {
        ProductCode = productCode;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }

    public String getBinaryData() {
        return BinaryData;
    }

    public void setBinaryData(String binaryData) {
        BinaryData = binaryData;
    }
}
