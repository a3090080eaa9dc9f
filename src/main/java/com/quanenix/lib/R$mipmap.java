package com.quanenix.lib;

/**
 * Mipmap IDs use type 0x03. 2130903045 is 0x7F030005, entry 5 of that type.
 */
public final class R$mipmap
{
    public static final int emotionstore_progresscancelbtn = 2130903045;
}
