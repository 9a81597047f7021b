/*
 * Declares AppUpFileProvider, which adds nothing to androidx FileProvider and serves files through
 * its behaviour.
 */
package com.renrorio.util.updateprovider

import androidx.core.content.FileProvider

class AppUpFileProvider : FileProvider()
