/*
 * IOException whose message reads "domain: message", so a handler can see which name failed.
 */
package com.renrorio.net.util.cache

import java.io.IOException

open class DnsException(domain: String, message: String) : IOException("$domain: $message")
