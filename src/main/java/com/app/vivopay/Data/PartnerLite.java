/*
 * Lighter partner record with name, mobile number, company, profile picture, referral code, login
 * ID and type. PartnerRemark uses its login ID to find a stored nickname and prefers that nickname
 * over the name here when it is non-empty.
 */
package com.app.vivopay.Data;

public class PartnerLite {

    private String Name;
    private String MobileNo;
    private String Company;
    private String ProfilePicture;
    private String ReferralCode;
    /**
     * Key for remark lookups; a null value is passed straight into the query.
     */
    private String LoginID;
    /**
     * Free text; no allowed values are enforced here.
     */
    private String Type;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getCompany() {
        return Company;
    }

    public void setCompany(String company) {
        Company = company;
    }

    public String getProfilePicture() {
        return ProfilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        ProfilePicture = profilePicture;
    }

    public String getReferralCode() {
        return ReferralCode;
    }

    public void setReferralCode(String referralCode) {
        ReferralCode = referralCode;
    }

    public String getLoginID() {
        return LoginID;
    }

    public void setLoginID(String loginID) {
        LoginID = loginID;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }
}
