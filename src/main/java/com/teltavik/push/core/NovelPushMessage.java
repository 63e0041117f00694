/*
 * Parcelable value object for one push message, holding title, description, platform, payload,
 * pass-through flag and task id, so it can travel as an Intent extra. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, with the boolean stored as one byte. A
 * mismatch would shift every following field.
 */
package com.teltavik.push.core;

import android.os.Parcel;
import android.os.Parcelable;

public class NovelPushMessage implements Parcelable {

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel. It delegates
     * to the Parcel constructor, and newArray only allocates an empty array.
     */
    public static final Creator<NovelPushMessage> CREATOR = new Creator<NovelPushMessage>() {
        @Override
        public NovelPushMessage createFromParcel(Parcel in) {
            return new NovelPushMessage(in);
        }

        @Override
        public NovelPushMessage[] newArray(int size) {
            return new NovelPushMessage[size];
        }
    };

    /**
     * 携带的title
     */
    private String title;

    /**
     * 推送的消息
     */
    private String description;

    /**
     * 标识渠道
     */
    private String platform;

    /**
     * 携带的数据
     */
    private String payload;

    /**
     * 用来判断是否是透传消息
     */
    private boolean passThrough;

    /**
     * 消息id
     */
    private String taskId;

    public NovelPushMessage() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: title, description, platform, payload, the
     * flag byte, then task id. A new field has to go into the same position in both methods.
     */
    protected NovelPushMessage(Parcel in) {
        title = in.readString();
        description = in.readString();
        platform = in.readString();
        payload = in.readString();
        // Any non-zero byte reads as true. writeToParcel only ever writes 1 or 0.
        passThrough = in.readByte() != 0;
        taskId = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public boolean isPassThrough() {
        return passThrough;
    }

    public void setPassThrough(boolean passThrough) {
        this.passThrough = passThrough;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    @Override
    public String toString() {
        // The description field is printed under the label content.
        return "NovelPushMessage{" +
                "title='" + title + '\'' +
                ", content='" + description + '\'' +
                ", platform='" + platform + '\'' +
                ", payload='" + payload + '\'' +
                ", passThrough=" + passThrough +
                "', taskId=" + taskId +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(platform);
        dest.writeString(payload);
        dest.writeByte((byte) (passThrough ? 1 : 0));
        dest.writeString(taskId);
    }
}
