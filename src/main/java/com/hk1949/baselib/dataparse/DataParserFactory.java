/*
 * Holds one Gson-backed DataParser, created when the class loads, and returns it to every caller.
 */
package com.hk1949.baselib.dataparse;

import com.hk1949.baselib.dataparse.json.GsonDataParser;

public class DataParserFactory {

    private static final DataParser dataParser = new GsonDataParser();

    public static DataParser getDataParser() {
        return dataParser;
    }
}
