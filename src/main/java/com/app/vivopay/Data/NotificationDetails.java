/*
 * Carries a notification's title and body text as two plain properties with no logic of their own.
 */
package com.app.vivopay.Data;

public class NotificationDetails {



    private String MessageTitle;
    private String MessageBody;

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
}
