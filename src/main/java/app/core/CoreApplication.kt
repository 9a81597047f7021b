package app.core

import android.app.Application

/**
 * Base Application of the app's core library: BaseEsunApplication builds on it.
 */
open class CoreApplication : Application()
