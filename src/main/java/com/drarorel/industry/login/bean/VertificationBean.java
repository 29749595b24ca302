/*
 * Pairs an email address with a code id as two strings, stored and returned unchanged by plain
 * getters and setters.
 */
package com.drarorel.industry.login.bean;

public class VertificationBean {
    private String Email;
    private String CodeId;

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getCodeId() {
        return CodeId;
    }

    public void setCodeId(String codeId) {
        CodeId = codeId;
    }
}
