/*
 * Builds account endpoint URLs from the health manager API base, a separator and a path, with the
 * session token appended as a query parameter.
 */
package com.hk1949.gdd.mine.money.data.net;

import com.hk1949.gdd.url.URL;

/**
 * Account (income, withdraw password, bank card) endpoints.
 */
public class MyAccountURL extends URL {

    /**
     * 是否设置了提现密码
     */
    public static String getIsSetPwd(String token) {
        // bindBankCard below has the same shape; only the path after the separator differs.
        return getHealthManagerAPI() + getSeparator() + "doctoraccount/isSetPwd?token=" + token;
    }

    /**
     * 绑定银行卡
     */
    public static String bindBankCard(String token) {
        return getHealthManagerAPI() + getSeparator() + "doctorbankcard/bind?token=" + token;
    }
}
