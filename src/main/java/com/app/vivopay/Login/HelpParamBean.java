/*
 * Carries the parameters of a verification flow between screens. LoginActivity and
 * ForgetPasswordActivity fill one, serialize it with Gson into the "LoginParam" extra and start
 * VerifyActivity. The Type code, set at construction, tells which flow it is, and only the fields
 * that flow needs are set. By default, Gson leaves out the null fields and uses the field names as
 * JSON keys.
 */
package com.app.vivopay.Login;

public class HelpParamBean {
    /**
     * The flow codes run from 10 to 20 and are stored in Type as plain ints, so any int is
     * accepted.
     */
    public static final int TYPE_FIRST_LOGIN = 10;
    public static final int TYPE_LOGIN = 11;
    public static final int TYPE_LOGIN_WITH_PIN = 12;
    public static final int TYPE_FORGOT_PASSWORD = 13;//忘记密码
    public static final int TYPE_FORGOT_PIN = 14;
    public static final int TYPE_RESET_PASSWORD = 15;//重置密码
    public static final int TYPE_RESET_PIN = 16;
    public static final int TYPE_UPDATE_NUMBER = 17;
    public static final int TYPE_UPDATE_EMAIL = 18;

    public static final int TYPE_DO_TRANSFER = 19;
    public static final int TYPE_SEND_REPORT = 20;

    /**
     * Renaming any field changes its JSON key and breaks the data read on the receiving side.
     */
    private int Type;
    public HelpParamBean(int type) {
        super();
        setType(type);
    }

    private String UserID;
    private String Country;
    private String Name;
    private String Email;
    private String Number;
    private String Password;//登录密码，或者PIN
    private String NewPassword;//新密码，或者新PIN

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String Country) {
        this.Country = Country;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String Number) {
        this.Number = Number;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public String getNewPassword() {
        return NewPassword;
    }

    public void setNewPassword(String NewPassword) {
        this.NewPassword = NewPassword;
    }
}
