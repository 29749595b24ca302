/*
 * Holds one user's profile record: identifiers, nickname, email, current institution, an avatar id
 * with its data string, and four usage counters, each exposed through a plain getter and setter
 * with no checks or conversion. Unset counters read as 0 and unset strings as null.
 */
package com.drarorel.industry.mine.bean;

public class AvaterBean {

    private String Id;

    private int UserId;
    private String Data;
    private String Nickname;
    private String Email;
    /**
     * The four int counters (search, download, page views, collection) are stored exactly as set,
     * and nothing here keeps them non-negative or related to each other.
     */
    private int SearchCount;

    private int DownloadCount;
    private int  Pageviews;
    private int CollectionCount;
    private String CurrentInstitution;



    public String getCurrentInstitution() {
        return CurrentInstitution;
    }

    public void setCurrentInstitution(String currentInstitution) {
        CurrentInstitution = currentInstitution;
    }

    public int getSearchCount() {
        return SearchCount;
    }

    public void setSearchCount(int searchCount) {
        SearchCount = searchCount;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }

    public String getData() {
        return Data;
    }

    public void setData(String Data) {
        this.Data = Data;
    }
    /**
     * This is an ordinary instance field even though it sits among the methods. It and AvaterData
     * are separate from Id and Data and are set independently.
     */
    private String AvaterId;

    public String getAvaterId() {
        return AvaterId;
    }

    public void setAvaterId(String avaterId) {
        AvaterId = avaterId;
    }

    public String getAvaterData() {
        return AvaterData;
    }

    public void setAvaterData(String avaterData) {
        AvaterData = avaterData;
    }

    private String AvaterData;






    public String getNickname() {
        return Nickname;
    }

    public void setNickname(String nickname) {
        Nickname = nickname;
    }

    public int getDownloadCount() {
        return DownloadCount;
    }

    public void setDownloadCount(int downloadCount) {
        DownloadCount = downloadCount;
    }

    public int getPageviews() {
        return Pageviews;
    }

    public void setPageviews(int pageviews) {
        Pageviews = pageviews;
    }

    public int getCollectionCount() {
        return CollectionCount;
    }

    public void setCollectionCount(int collectionCount) {
        CollectionCount = collectionCount;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }
}
