package com.hk1949.gdd.business.params;

/**
 * Base of the builders of request bodies.
 */
public class ParamCreator {
}
