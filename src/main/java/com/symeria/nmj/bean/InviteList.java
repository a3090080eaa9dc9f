/*
 * Two separate lists of Invite entries, requests1 and requests2.
 */
package com.symeria.nmj.bean;

import java.util.List;

public class InviteList {
    public List<Invite> requests1, requests2;

    public InviteList() {
    }
}
