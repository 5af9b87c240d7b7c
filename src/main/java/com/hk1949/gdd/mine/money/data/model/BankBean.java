package com.hk1949.gdd.mine.money.data.model;

import java.io.Serializable;

/**
 * A bank from the bank list: label is the name shown, remarks the card type code sent to the
 * server.
 */
public class BankBean implements Serializable {
    private String label;
    private String remarks;

    public String getLabel() {
        return label;
    }

    public String getRemarks() {
        return remarks;
    }
}
