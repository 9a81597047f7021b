/*
 * Request extending CkReqBean that sets one switch, named by switchid, to a status.
 */
package com.renrorio.mainact.socialsquare.personspace.model.request

import com.renrorio.net.basic.CkReqBean

class SwitchSettingRequestBean :CkReqBean(){
    var switchid:String? = null
    var status:String? = null
}
