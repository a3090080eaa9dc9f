/*
 * Wraps a list of items, each holding one httppath string.
 */
package com.symeria.nmj.bean;

import java.util.List;

public class UploadList {
    public List<Item> items;

    public UploadList() {
    }

    public static class Item {
        public String httppath;

        public Item() {
        }
    }
}
