package com.midavik.emojis.network.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Envelope of every emoji list answer: {"ret":0,"data":[...]}. A ret other than 0 marks a failed
 * request.
 */
public class ListResponse<T> {

    @SerializedName("ret")
    private int ret;

    @SerializedName("data")
    private List<T> data;

    public int getRet() {
        return ret;
    }

    public List<T> getData() {
        return data;
    }
}
