/*
 * Status 1 alone counts as success; any other value is failure.
 */
package com.symeria.nmj.html;

public class StatusUtils
{
    public static boolean isSuccess(int status) {
        return (status == 1);
    }
}
