/*
 * Shared int codes and string keys for the VAS and plan screens. ComboDetailsAdapter compares
 * TYPE_COUNTRY, TYPE_INTERNATIONAL and TYPE_LOCAL with getComboType, and FLAG_NEW, FLAG_HOT and
 * FLAG_PROMO with getBeeComboTagType.
 */
package com.app.vivopay.VasAndPlan;

public class Const {

    public static final int VAS_NONE = 0;
    public static final int VAS_LOCAL_DATA = 1;
    public static final int VAS_LOCAL_TALK_TIME = 2;
    public static final int VAS_IDD_CALL = 3;
    public static final int VAS_LOCAL_SMS = 4;

    public static final String EXTRA_BUY_TYPE = "buyType";
    public static final String EXTRA_PLAN_NMBER = "planNumber";
    public static final String EXTRA_SIM_PLAN = "simPlan";
    public static final String EXTRA_VAS_TYPE = "vasType";
    public static final String EXTRA_VAS_INFO = "vasInfo";
    public static final String EXTRA_SUMMARY = "summary";

    public static final String TYPE_BEE_COMBO = "MVNOBeeCombo";

    public static final int TYPE_COUNTRY = 0;
    public static final int TYPE_INTERNATIONAL = 1;
    public static final int TYPE_LOCAL = 2;

    public static final int FLAG_NEW = 0;
    public static final int FLAG_HOT = 1;
    public static final int FLAG_PROMO = 2;
    /**
     * ComboDetailsAdapter has no branch for FLAG_NORMAL, so a combo with this tag shows no badge.
     */
    public static final int FLAG_NORMAL = 3;
}
