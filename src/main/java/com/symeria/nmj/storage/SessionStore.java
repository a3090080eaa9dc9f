/*
 * An interface with no methods, implemented by PrefsSessionStore.
 */
package com.symeria.nmj.storage;

public interface SessionStore {
}
