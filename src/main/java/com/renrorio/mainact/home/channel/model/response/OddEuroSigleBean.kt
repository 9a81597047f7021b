/*
 * Declares no members, so it carries only what BaseBean provides.
 */
package com.renrorio.mainact.home.channel.model.response

import com.renrorio.net.basic.BaseBean

class OddEuroSigleBean : BaseBean()
