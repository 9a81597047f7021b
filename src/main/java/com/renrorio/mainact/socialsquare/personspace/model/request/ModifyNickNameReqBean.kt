/*
 * Request body extending CkReqBean that carries the new nickname to submit.
 */
package com.renrorio.mainact.socialsquare.personspace.model.request

import com.renrorio.net.basic.CkReqBean

class ModifyNickNameReqBean:CkReqBean(){
    var nickname:String? = null
}
