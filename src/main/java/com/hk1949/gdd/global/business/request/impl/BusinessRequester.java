package com.hk1949.gdd.global.business.request.impl;

import com.hk1949.baselib.dataparse.DataParser;
import com.hk1949.baselib.dataparse.DataParserFactory;

/**
 * Base of the requesters: the parser and the HTTP requester they share.
 */
public class BusinessRequester {

    protected DataParser dataParser = DataParserFactory.getDataParser();
    protected AsyncBusinessRequester asyncBusinessRequester = new AsyncBusinessRequester();

    /**
     * The failure handed to a listener when the server answers "error" with this message.
     */
    protected Exception getErrorException(String message) {
        return new Exception(message);
    }
}
