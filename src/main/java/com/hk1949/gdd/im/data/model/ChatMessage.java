package com.hk1949.gdd.im.data.model;

/**
 * The JSON a chat text carries: {"type": kind of message, "data": its content}.
 */
public class ChatMessage<T> {

    private int type;
    private T data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
