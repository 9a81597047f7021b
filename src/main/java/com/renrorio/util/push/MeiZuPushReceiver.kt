/*
 * Subclasses the Meizu push receiver without adding or overriding any behavior.
 */
package com.renrorio.util.push

import org.android.agoo.mezu.MeizuPushReceiver

class MeiZuPushReceiver : MeizuPushReceiver()
