/*
 * Plain data holder for one contact row: login id, display name, department, head-image URL,
 * catalog group label and telephone. Fields are public and also exposed through getter and setter
 * pairs, so direct field access and the accessors read and write the same values.
 */
package com.talnodex.adapter;

public final class ContactMember {
    public String loginId;
    public String name;
    public String department;
    public String headUrl;
    public String catalog;
    public String telephone;

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    /**
     * The adapter compares catalog values between neighbouring rows to decide where a group header
     * starts.
     */
    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
