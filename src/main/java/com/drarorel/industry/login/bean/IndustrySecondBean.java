/*
 * Holds one product as a home page URI, a product code, an image URI and a name, all strings set
 * and read without checks.
 */
package com.drarorel.industry.login.bean;

public class IndustrySecondBean {
    private String HomePageUri;
    private String ProductCode;
    /**
     * SelectSecondIndustryRyAdapter loads this URI only when it is non-null.
     */
    private String ProductImageUri;
    /**
     * Shown as the row text by SelectSecondIndustryRyAdapter.
     */
    private String ProductName;

    public String getHomePageUri() {
        return HomePageUri;
    }

    public void setHomePageUri(String homePageUri) {
        HomePageUri = homePageUri;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public void setProductCode(String productCode) {
        ProductCode = productCode;
    }

    public String getProductImageUri() {
        return ProductImageUri;
    }

    public void setProductImageUri(String productImageUri) {
        ProductImageUri = productImageUri;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }
}
