package com.hk1949.gdd.event;

/**
 * The signed-in doctor changed on the server; screens showing it reload it.
 */
public class RefreshDoctor {
}
