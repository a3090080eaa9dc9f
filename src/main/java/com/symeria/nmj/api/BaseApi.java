/*
 * Empty type that ApiClient extends; it adds no state or behaviour.
 */
package com.symeria.nmj.api;

public class BaseApi {
}
