/*
 * Feedback request body carrying the content, a short message, a contact string and the sender's
 * mobile, each sent under its field name.
 */
package com.evledex.mycoffee.Http.RetrofitAPI.Body;

public class SendFeedBackRequest {
    public String content;
    public String shortMessage;
    public String contact;
    public String mobile;

    public SendFeedBackRequest(String content, String shortMessage, String contact, String mobile) {
        this.content = content;
        this.shortMessage = shortMessage;
        this.contact = contact;
        this.mobile = mobile;
    }
}
