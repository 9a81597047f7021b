/*
 * Web view screen that adds nothing to BaseWebViewActivity.
 */
package com.renrorio.mainact.webactive

import com.renrorio.mainact.webactive.basic.BaseWebViewActivity

class HorizontalWebViewActivity : BaseWebViewActivity()
