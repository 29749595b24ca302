/*
 * Holds one institution user entry: a numeric id, a name, an account and a flag for whether it is
 * currently associated, with plain accessors.
 */
package com.drarorel.industry.mine.bean;

public class InstitutionUserBean {
    private int Id;
    private String Name;
    private String Account;
    private boolean IsCurrentAssociated;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    /**
     * The getter keeps the doubled prefix, isIsCurrentAssociated, so callers must use that exact
     * name.
     */
    public boolean isIsCurrentAssociated() {
        return IsCurrentAssociated;
    }

    public void setIsCurrentAssociated(boolean isCurrentAssociated) {
        IsCurrentAssociated = isCurrentAssociated;
    }
}
