package com.hyphenate.easeui.domain;

/**
 * Stand-in for the old EaseUI kit's EaseEmojicon: a big expression, by name and identity code.
 */
public class EaseEmojicon {

    private final String name;
    private final String identityCode;

    public EaseEmojicon(String name, String identityCode) {
        this.name = name;
        this.identityCode = identityCode;
    }

    public String getName() {
        return name;
    }

    public String getIdentityCode() {
        return identityCode;
    }
}
