/*
 * Extends BasicActivity with constants shared by the overseas screens: string keys for overseas
 * and MVNO product types, plus integer category and flag codes. It also holds the current product
 * type, which subclasses set and read. checkAndSelectVoucher records a type through setOverseaType
 * and keeps the given callback in a field.
 */
package com.app.vivopay.AppServices;

import com.app.vivo.BasicActivity;

import pp.library.Networks.NormalCallback;

public class OverseaBasicActivity extends BasicActivity {

	/**
	 * Product type keys are held as plain strings, and setOverseaType stores whatever string it is
	 * given without checking it against these.
	 */
	public static final String TYPE_IDD = "IddPackage";
	public static final String TYPE_DATA_TOPUP = "OverseasData";
	public static final String TYPE_AIRTIME = "OverseasAirtime";
	public static final String TYPE_SERVICES = "OverseasServices";
	public static final String TYPE_BEE_COMBO = "MVNOBeeCombo";
	public static final String TYPE_MVNO_IMO = "MVNOIMO";
	public static final String TYPE_MVNO_WHATSAPP = "MVNOWhatsapp";
	public static final String TYPE_MVNO_TALKTIME = "MVNOLocalTalktime";
	public static final String TYPE_MVNO_FB = "MVNOFB";
	public static final String TYPE_MVNO_DATA = "MVNOData";
	public static final String TYPE_MVNO_SMS = "MVNOSMS";
	public static final String TYPE_MVNO_MEMBERSHIP = "MVNOMembership";
	public static final String TYPE_MVNO_IDD = "MVNOIDD";
	public static final String TYPE_MVNO_BANGLADESH = "MVNOBangladesh";
	public static final String TYPE_MVNO_CHINA = "MVNOChina";
	public static final String TYPE_MVNO_INDMY = "MVNOINDMY";

	/**
	 * These codes are plain sequential numbers, so the category group and the flag group share the
	 * values 0 to 2 and cannot be told apart by value alone.
	 */
	public static final int TYPE_COUNTRY = 0;
	public static final int TYPE_INTERNATIONAL = 1;
	public static final int TYPE_LOCAL = 2;
	public static final int FLAG_NEW = 0;
	public static final int FLAG_HOT = 1;
	public static final int FLAG_PROMO = 2;
	public static final int FLAG_NORMAL = 3;

	/**
	 * Stays null until setOverseaType or checkAndSelectVoucher runs, so getOverseaType returns
	 * null before then.
	 */
	private String overseaType;
	private NormalCallback callback;
	public void setOverseaType(String type) {
		overseaType = type;
	}
	public String getOverseaType() {
		return overseaType;
	}

	/**
	 * Each call replaces both the type and the callback kept from any earlier call.
	 */
	public void checkAndSelectVoucher(String type, NormalCallback overseaCallback) {
		setOverseaType(type);
		callback = overseaCallback;
	}
}
