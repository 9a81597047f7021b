package com.renrorio.net.basic;

/**
 * Base of every bean the app sends to or reads from the server. fastjson reads and writes the
 * subclasses' fields through their getters and setters.
 */
public class BaseBean {
}
