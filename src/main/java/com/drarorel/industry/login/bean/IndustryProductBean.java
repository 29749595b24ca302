/*
 * Holds one entry of the first industry list as a code, an image URI and a name.
 * SelectIndustryRyAdapter shows the name and loads the image URI only when it is not null.
 */
package com.drarorel.industry.login.bean;

public class IndustryProductBean {
    private String ClsCode;
    private String ClsImageUri;
    private String ClsName;

    public String getClsCode() {
        return ClsCode;
    }

    public void setClsCode(String clsCode) {
        ClsCode = clsCode;
    }

    public String getClsImageUri() {
        return ClsImageUri;
    }

    public void setClsImageUri(String clsImageUri) {
        ClsImageUri = clsImageUri;
    }

    public String getClsName() {
        return ClsName;
    }

    public void setClsName(String clsName) {
        ClsName = clsName;
    }
}
