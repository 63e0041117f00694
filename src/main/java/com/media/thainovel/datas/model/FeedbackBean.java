/*
 * Feedback options: lists of type names and contact-type names, plus contact entries that each
 * hold a name and an add string.
 */
package com.media.thainovel.datas.model;

import java.util.List;

public class FeedbackBean {


    public List<String> type;
    public List<ContactBean> contact;
    public List<String> contact_type;

    public static class ContactBean {
        public String name;
        public String add;
    }
}
