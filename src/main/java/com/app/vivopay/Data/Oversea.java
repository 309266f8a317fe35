/*
 * Three distinct int constants, 0 to 2, for the top-up, data and home types.
 */
package com.app.vivopay.Data;

public class Oversea {
    public static final int TYPE_TOP_UP = 0;
    public static final int TYPE_DATA = 1;
    public static final int TYPE_HOME = 2;
}
