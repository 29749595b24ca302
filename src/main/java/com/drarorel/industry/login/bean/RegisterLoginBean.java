/*
 * Holds a numeric user id with a login token, a user name and an IdenId string, each with an
 * unchecked getter and setter.
 */
package com.drarorel.industry.login.bean;

public class RegisterLoginBean {
    /**
     * UserId is a primitive int, so it reads 0 when never set, while the string fields read null.
     */
    private int UserId;
    private String LoginToken;
    private String UserName;
    private String IdenId;

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getLoginToken() {
        return LoginToken;
    }

    public void setLoginToken(String loginToken) {
        LoginToken = loginToken;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getIdenId() {
        return IdenId;
    }

    public void setIdenId(String idenId) {
        IdenId = idenId;
    }
}
