/*
 * Holder for one page of notices plus an unread count; it does no counting itself and returns the
 * list reference exactly as stored.
 */
package com.media.thainovel.datas.model;

import java.util.List;

/**
 * A page of system notices with the count of unread ones.
 */
public class MessageBean {

    private List<SystemMessage> messageInfo;
    /**
     * Stored apart from messageInfo and never derived from it, so it can differ from that list's
     * size; 0 when unset.
     */
    private int unReadMsgCount;

    public List<SystemMessage> getMessageInfo() {
        return messageInfo;
    }

    public void setMessageInfo(List<SystemMessage> messageInfo) {
        this.messageInfo = messageInfo;
    }

    public int getUnReadMsgCount() {
        return unReadMsgCount;
    }

    public void setUnReadMsgCount(int unReadMsgCount) {
        this.unReadMsgCount = unReadMsgCount;
    }
}
