/*
 * Holds four strings, a classify code and name, a file path and binary data, each stored and
 * returned unchanged by plain getters and setters with no checks, so any of them may be null.
 */
package com.drarorel.industry.login.bean;

public class IndustryImageBean {
    private String ClassifyCode;
    /**
     * The getter and setter keep the ClssifyName spelling, so callers must use getClssifyName and
     * setClssifyName.
     */
    private String ClssifyName;
    private String FilePath;
    private String BinaryData;

    public String getClassifyCode() {
        return ClassifyCode;
    }

    public void setClassifyCode(String classifyCode) {
        ClassifyCode = classifyCode;
    }

    public String getClssifyName() {
        return ClssifyName;
    }

    public void setClssifyName(String clssifyName) {
        ClssifyName = clssifyName;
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
