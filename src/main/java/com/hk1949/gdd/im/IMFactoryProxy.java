package com.hk1949.gdd.im;

/**
 * Gives the IM helpers the chat code works with.
 */
public class IMFactoryProxy {

    private static final IMFactoryProxy instance = new IMFactoryProxy();

    private final IDConvertor idConvertor = new IDConvertor();

    private IMFactoryProxy() {
    }

    public static IMFactoryProxy getInstance() {
        return instance;
    }

    public IDConvertor getIDConvertor() {
        return idConvertor;
    }
}
