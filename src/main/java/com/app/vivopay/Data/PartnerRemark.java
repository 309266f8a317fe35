/*
 * Stores per-partner nicknames and remarks in the local LitePal database and works out which name
 * and remark to show for a partner. Each lookup queries rows by login ID and takes the first
 * match. The display helpers fall back to the partner's own name, or to an empty remark, when no
 * row exists or the stored value is null or empty.
 */
package com.app.vivopay.Data;

import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class PartnerRemark extends DataSupport {

    private String Name;
    private String Remark;
    /**
     * LitePal enforces at most one row per login ID through a unique column, while null login IDs
     * are allowed.
     */
    @Column(unique = true, nullable = true)
    private String LoginID;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getLoginID() {
        return LoginID;
    }

    public void setLoginID(String loginID) {
        LoginID = loginID;
    }

    /**
     * Returns the first matching row, or null when no row matches. The unique column means at most
     * one row is expected for a non-null ID.
     */
    public static PartnerRemark getPartnerRemark(String loginID){
        List<PartnerRemark> partnerRemarkList = DataSupport.where("LoginID = ?", loginID).find(PartnerRemark.class);
        if (partnerRemarkList != null && partnerRemarkList.size() != 0){
            return partnerRemarkList.get(0);
        }
        return null;
    }

    public static PartnerRemark getPartnerRemark(PartnerLite partnerLite){
        String loginID = partnerLite.getLoginID();
        return getPartnerRemark(loginID);
    }

    public static PartnerRemark getPartnerRemark(Partner partner){
        String loginID = partner.getLoginID();
        return getPartnerRemark(loginID);
    }

    /**
     * Example: for a partner named "P1" with a stored nickname "N1", this returns "N1". With no
     * row, or with a null or empty nickname, it returns "P1".
     */
    public static String getNickName(PartnerLite partnerLite){
        String oldNick = partnerLite.getName();
        PartnerRemark partnerRemark = PartnerRemark.getPartnerRemark(partnerLite);
        if (partnerRemark != null){
            String nickName = partnerRemark.getName();
            if (nickName != null && nickName.length() != 0 ){
                return nickName;
            }
        }
        return oldNick;
    }

    public static String getNickName(Partner partner){
        String oldNick = partner.getName();
        PartnerRemark partnerRemark = PartnerRemark.getPartnerRemark(partner);
        if (partnerRemark != null){
            String nickName = partnerRemark.getName();
            if (nickName != null && nickName.length() != 0 ){
                return nickName;
            }
        }
        return oldNick;
    }
    /**
     * Returns the stored remark when it is non-empty; otherwise it returns an empty string, never
     * null.
     */
    public static String getRemark(PartnerLite partnerLite){
        String remark = "";
        PartnerRemark partnerRemark = PartnerRemark.getPartnerRemark(partnerLite);
        if (partnerRemark != null){
            remark = partnerRemark.getRemark();
            if (remark != null && remark.length() != 0 ){
                return remark;
            }
        }
        return "";
    }


}
