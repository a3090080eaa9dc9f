/*
 * Declares an empty package-private class with no members.
 */
package com.quanenix.lib.net;

class RequestStub {
}
