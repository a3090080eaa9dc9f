/*
 * A plain holder for three shop and detail strings, with a no-argument constructor.
 */
package com.symeria.nmj.bean;

public class BigShot {
    public String vipshop, vipshopurl, vipdetail;

    public BigShot() {
    }
}
