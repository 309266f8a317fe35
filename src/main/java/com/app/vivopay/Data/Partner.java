/*
 * Describes a partner account: name, company name, mobile number, login ID, registration date,
 * status, remark and a profile picture string. PartnerRemark finds local nickname and remark rows
 * by this login ID, so the login ID is the field that links the two classes.
 */
package com.app.vivopay.Data;

public class Partner {

    private String Name;
    private String CompanyName;
    private String MobileNo;
    private String LoginID;
    /**
     * The registration date is a string; no parsing or format check happens here.
     */
    private String RegisterDate;
    private String Status;
    private String Remark;
    /**
     * Held as a string; this class neither loads nor checks it.
     */
    private String ProfilePicture;

    public String getProfilePicture() {
        return ProfilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        ProfilePicture = profilePicture;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getLoginID() {
        return LoginID;
    }

    public void setLoginID(String loginID) {
        LoginID = loginID;
    }

    public String getRegisterDate() {
        return RegisterDate;
    }

    public void setRegisterDate(String registerDate) {
        RegisterDate = registerDate;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }
}
