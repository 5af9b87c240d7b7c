package com.hk1949.gdd.im.data.model;

/**
 * A received chat message as the app hands it on: the sender's IM id, the app's message type
 * (-1 when the text carries none) and what it shows.
 */
public class IMMessage {

    private final String from;
    private final int type;
    private final String content;

    public IMMessage(String from, int type, String content) {
        this.from = from;
        this.type = type;
        this.content = content;
    }

    public String getFrom() {
        return from;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
