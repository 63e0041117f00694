/*
 * Holds the rules dialog of a box reward as data: a title, an ordered list of ContentInfo
 * question-and-answer pairs, and the button text.
 */
package com.media.thainovel.datas.model;

import java.util.List;

/**
 * Rules of a box reward: a title, question/answer paragraphs and the button text.
 * client_reward_name is set by the client from the reward it shows.
 */
public class BoxRewardRuleBean {

    private String title;
    private String button_text;
    /**
     * The only field the server does not fill, so it stays null until the client calls the setter.
     */
    private String client_reward_name;
    /**
     * Paragraphs keep the order of the list, which is null when the answer has none.
     */
    private List<ContentInfo> content_list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public String getClient_reward_name() {
        return client_reward_name;
    }

    public void setClient_reward_name(String client_reward_name) {
        this.client_reward_name = client_reward_name;
    }

    public List<ContentInfo> getContent_list() {
        return content_list;
    }

    public void setContent_list(List<ContentInfo> content_list) {
        this.content_list = content_list;
    }

    public static class ContentInfo {

        private String query;
        private String answer;

        public String getQuery() {
            return query;
        }

        public void setQuery(String query) {
            this.query = query;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }
}
