/*
 * Plain holder for a signed-in account's profile: name, credit balance with its currency symbol,
 * picture, country, level, a token expiry time and a login attempt count. A nested TokenBean holds
 * the token's identifiers and timestamps. Every field is private and reached only through its
 * getter and setter; nothing is derived, validated or converted.
 */
package com.app.vivopay.Data;

public class User {

    private String Name;

    private double Credits;

    private String CurrencySymbol;

    private String ProfilePicture;


    private String Country;

    /**
     * The expiry time is kept as a string and never parsed here, so callers must agree on its
     * format.
     */
    private String TokenExpiredTime;

    private int LoginAttemps;

    private String Level;


    /**
     * Starts null; getToken returns whatever was last assigned, so callers must handle a missing
     * token.
     */
    private TokenBean Token;


    /**
     * Token details nested inside User; its dates are plain strings with no parsing or ordering
     * checks.
     */
    public static class TokenBean {


        private String LoginID;

        private String TokenID;

        private String CreatedDate;

        private String UpdatedDate;

        public String getLoginID() {
            return LoginID;
        }

        public void setLoginID(String LoginID) {
            this.LoginID = LoginID;
        }

        public String getTokenID() {
            return TokenID;
        }

        public void setTokenID(String TokenID) {
            this.TokenID = TokenID;
        }

        public String getCreatedDate() {
            return CreatedDate;
        }

        public void setCreatedDate(String CreatedDate) {
            this.CreatedDate = CreatedDate;
        }

        public String getUpdatedDate() {
            return UpdatedDate;
        }

        public void setUpdatedDate(String UpdatedDate) {
            this.UpdatedDate = UpdatedDate;
        }
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public TokenBean getToken() {
        return Token;
    }

    public void setToken(TokenBean Token) {
        this.Token = Token;
    }

    public double getCredits() {
        return Credits;
    }

    public void setCredits(double credits) {
        Credits = credits;
    }

    public String getCurrencySymbol() {
        return CurrencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        CurrencySymbol = currencySymbol;
    }

    public String getProfilePicture() {
        return ProfilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        ProfilePicture = profilePicture;
    }

    public String getTokenExpiredTime() {
        return TokenExpiredTime;
    }

    public void setTokenExpiredTime(String tokenExpiredTime) {
        TokenExpiredTime = tokenExpiredTime;
    }

    public int getLoginAttemps() {
        return LoginAttemps;
    }

    public void setLoginAttemps(int loginAttemps) {
        LoginAttemps = loginAttemps;
    }


    public String getLevel() {
        return Level;
    }

    public void setLevel(String level) {
        Level = level;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }
}
