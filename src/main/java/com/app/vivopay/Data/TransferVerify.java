/*
 * Holds the details for checking a transfer: an identifier, the target, a credit amount as a
 * double and a WithPin string.
 */
package com.app.vivopay.Data;

public class TransferVerify {
    private String TransferID;
    private String TransferTo;
    private double TransferCredits;
    /**
     * A String rather than a boolean; this class does not interpret its contents.
     */
    private String WithPin;

    public String getTransferID() {
        return TransferID;
    }

    public void setTransferID(String transferID) {
        TransferID = transferID;
    }

    public String getTransferTo() {
        return TransferTo;
    }

    public void setTransferTo(String transferTo) {
        TransferTo = transferTo;
    }

    public double getTransferCredits() {
        return TransferCredits;
    }

    public void setTransferCredits(double transferCredits) {
        TransferCredits = transferCredits;
    }

    public String getWithPin() {
        return WithPin;
    }

    public void setWithPin(String withPin) {
        WithPin = withPin;
    }
}
