/*
 * Wraps a single list of institution names behind a getter and setter. The list is stored by
 * reference and may be null.
 */
package com.drarorel.industry.mine.bean;

import java.util.List;

public class InstitutionPosBean {
    private List<String> InstitutionNames;

    public List<String> getInstitutionNames() {
        return InstitutionNames;
    }

    public void setInstitutionNames(List<String> institutionNames) {
        InstitutionNames = institutionNames;
    }
}
