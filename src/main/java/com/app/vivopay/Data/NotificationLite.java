/*
 * Describes one notification list entry: a numeric ID, a title, a body, a status, a type and a
 * transaction date. All fields except the ID are strings, and none is validated or parsed, so
 * dates and status values stay in whatever text form they were set with.
 */
package com.app.vivopay.Data;

public class NotificationLite {



    private String MessageTitle;
    private String MessageBody;
    private String Status;
    private String Type;
    private String TransactionDate;
    /**
     * A primitive int, so it reads 0 until set.
     */
    private int ID;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getTransactionDate() {
        return TransactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        TransactionDate = transactionDate;
    }

    public String getMessageTitle() {
        return MessageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        MessageTitle = messageTitle;
    }

    public String getMessageBody() {
        return MessageBody;
    }

    public void setMessageBody(String messageBody) {
        MessageBody = messageBody;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }
}
