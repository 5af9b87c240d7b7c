// Stand-in for the share SDK's platform enum (com.umeng.socialize.bean.SHARE_MEDIA): the platforms
// the app offers, each with the name the share board shows.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈"), QQ("QQ"), QZONE("QQ空间"), SMS("短信"), EMAIL("邮件");

    private final String showWord;

    SHARE_MEDIA(String showWord) {
        this.showWord = showWord;
    }

    @Override
    public String toString() {
        return showWord;
    }
}
