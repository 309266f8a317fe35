/*
 * Summarizes one transaction returned as JSON, with every field bound to its key through
 * SerializedName for Gson. It implements java.io.Serializable, so it can go into an Intent extra
 * or Bundle by Java serialization; no serialVersionUID is declared, so the runtime computes one
 * from the class shape and changing the fields changes it.
 */
package com.app.vivopay.Data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SimreplaceSummaryInfo implements Serializable {

	@SerializedName("TransactionID")
	String TransactionID;
	@SerializedName("TransactionDate")
	String TransactionDate;
	@SerializedName("MobileNumber")
	String MobileNumber;
	@SerializedName("SIMCardNumber")
	String SIMCardNumber;
	/**
	 * TotalAmount and CreditBalance are floats, so they keep less precision than the doubles used
	 * for amounts in PrepaidTransaction and TransferResult.
	 */
	@SerializedName("TotalAmount")
	float TotalAmount;
	/**
	 * Action, From and To are free strings; this class does not restrict them to any set of
	 * values.
	 */
	@SerializedName("Action")
	String Action;
	@SerializedName("From")
	String From;
	@SerializedName("To")
	String To;
	@SerializedName("Status")
	String Status;
	@SerializedName("CreditBalance")
	float CreditBalance;

	public String getTransactionID() {
		return TransactionID;
	}

	public void setTransactionID(String transactionID) {
		TransactionID = transactionID;
	}

	public String getTransactionDate() {
		return TransactionDate;
	}

	public void setTransactionDate(String transactionDate) {
		TransactionDate = transactionDate;
	}

	public String getMobileNumber() {
		return MobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		MobileNumber = mobileNumber;
	}

	public String getSIMCardNumber() {
		return SIMCardNumber;
	}

	public void setSIMCardNumber(String simCardNumber) {
		SIMCardNumber = simCardNumber;
	}

	public float getTotalAmount() {
		return TotalAmount;
	}

	public void setTotalAmount(float totalAmount) {
		TotalAmount = totalAmount;
	}

	public String getAction() {
		return Action;
	}

	public void setAction(String action) {
		Action = action;
	}

	public String getFrom() {
		return From;
	}

	public void setFrom(String from) {
		From = from;
	}

	public String getTo() {
		return To;
	}

	public void setTo(String to) {
		To = to;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public float getCreditBalance() {
		return CreditBalance;
	}

	public void setCreditBalance(float creditBalance) {
		CreditBalance = creditBalance;
	}
	
}
