/*
 * Holds a total vote number and a VoteList list that Gson reads from voteLists or voteInfo.
 */
package com.media.thainovel.datas.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VoteListHead implements Serializable{

    public int voteNum;
    @SerializedName(value = "voteLists", alternate = {"voteInfo"})
    public List<VoteList> voteLists;
}
