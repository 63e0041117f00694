/*
 * A plain holder for one book in the reading-rewards answer, with a getter and setter for each
 * field and no logic or checks.
 */
package com.media.thainovel.datas;

/**
 * A book of a reading reward: seconds read and needed, or, for a box reward, seconds left.
 */
public class RewardsBookBean {

    private int book_id;
    private String name;
    private String img;
    private String remake;
    private boolean is_arrive;
    /**
     * Paired with total_time: 300 of 600 seconds read is halfway. is_arrive is a separate field
     * that nothing here derives from these two, so the values can disagree.
     */
    private int readed_time;
    private int total_time;
    private int expire_time;

    public int getBook_id() {
        return book_id;
    }

    public void setBook_id(int book_id) {
        this.book_id = book_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getRemake() {
        return remake;
    }

    public void setRemake(String remake) {
        this.remake = remake;
    }

    public boolean isIs_arrive() {
        return is_arrive;
    }

    public void setIs_arrive(boolean is_arrive) {
        this.is_arrive = is_arrive;
    }

    public int getReaded_time() {
        return readed_time;
    }

    public void setReaded_time(int readed_time) {
        this.readed_time = readed_time;
    }

    public int getTotal_time() {
        return total_time;
    }

    public void setTotal_time(int total_time) {
        this.total_time = total_time;
    }

    public int getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(int expire_time) {
        this.expire_time = expire_time;
    }
}
