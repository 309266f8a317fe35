/*
 * Holds one referral entry: login id, name, mobile number, email, profile picture, referral code
 * and a credit amount, each with a plain getter and setter and no checks or derived values.
 */
package com.app.vivopay.Data;

public class UserReferral {
    private String LoginID;

    private String Name;

    private String MobileNo;

    /**
     * Credit is a double, so fractional amounts are kept as binary floating point.
     */
    private double Credit;

    private String ReferralCode;

    private String ProfilePicture;

    private String Email;

    public String getLoginID() {
        return LoginID;
    }

    public void setLoginID(String loginID) {
        LoginID = loginID;
    }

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

    public double getCredit() {
        return Credit;
    }

    public void setCredit(double credit) {
        Credit = credit;
    }

    public String getReferralCode() {
        return ReferralCode;
    }

    public void setReferralCode(String referralCode) {
        ReferralCode = referralCode;
    }

    public String getProfilePicture() {
        return ProfilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        ProfilePicture = profilePicture;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }
}
