/*
 * Mutable holder for ten string fields. Each field starts as the empty string, so a getter returns
 * non-null until a setter stores null. The setters accept any value without checks. toString
 * prints every field in declaration order as name='value'.
 */
package com.drarorel.industry.common.bean;

public class DataBean {
    /**
     * A String initializer here means a fresh bean never hands out null from its getters.
     */
    private String strPC = "";
    private String strTN = "";
    private String strFN = "";
    private String strZJS = "";
    private String strZJE = "";
    private String strYM = "";
    private String strCN = "";
    private String strYear = "";
    private String strType = "";
    private String strReference = "";

    public String getStrPC() {
        return strPC;
    }

    /**
     * Stores the argument unchecked; passing null replaces the empty default, and getStrPC then
     * returns null.
     */
    public void setStrPC(String strPC) {
        this.strPC = strPC;
    }

    public String getStrTN() {
        return strTN;
    }

    public void setStrTN(String strTN) {
        this.strTN = strTN;
    }

    public String getStrFN() {
        return strFN;
    }

    public void setStrFN(String strFN) {
        this.strFN = strFN;
    }

    public String getStrZJS() {
        return strZJS;
    }

    public void setStrZJS(String strZJS) {
        this.strZJS = strZJS;
    }

    public String getStrZJE() {
        return strZJE;
    }

    public void setStrZJE(String strZJE) {
        this.strZJE = strZJE;
    }

    public String getStrYM() {
        return strYM;
    }

    public void setStrYM(String strYM) {
        this.strYM = strYM;
    }

    public String getStrCN() {
        return strCN;
    }

    public void setStrCN(String strCN) {
        this.strCN = strCN;
    }

    public String getStrYear() {
        return strYear;
    }

    public void setStrYear(String strYear) {
        this.strYear = strYear;
    }

    public String getStrType() {
        return strType;
    }

    public void setStrType(String strType) {
        this.strType = strType;
    }

    public String getStrReference() {
        return strReference;
    }

    public void setStrReference(String strReference) {
        this.strReference = strReference;
    }

    @Override
    public String toString() {
        // Plain concatenation: a null field prints as the text null inside quotes, for example
        // strPC='null', so toString does not throw on unset fields.
        return "DataBean{" +
                "strPC='" + strPC + '\'' +
                ", strTN='" + strTN + '\'' +
                ", strFN='" + strFN + '\'' +
                ", strZJS='" + strZJS + '\'' +
                ", strZJE='" + strZJE + '\'' +
                ", strYM='" + strYM + '\'' +
                ", strCN='" + strCN + '\'' +
                ", strYear='" + strYear + '\'' +
                ", strType='" + strType + '\'' +
                ", strReference='" + strReference + '\'' +
                '}';
    }
}
