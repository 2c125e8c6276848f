/*
 * Empty base class extended by HttpRequester; it declares no members.
 */
package com.zenlanor.cma.clauncher.menu.net.http.request;

public class HttpBase {
}
