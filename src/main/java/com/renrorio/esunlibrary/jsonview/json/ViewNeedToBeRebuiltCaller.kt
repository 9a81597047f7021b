package com.renrorio.esunlibrary.jsonview.json

/** throw when needed the view to be rebuilt **/
class ViewNeedToBeRebuiltCaller private constructor(msg: String?) : Throwable(msg) {
    companion object {
        /**
         * Backticks allow the keyword as a name; the Nothing return type tells the compiler code
         * after the call is unreachable.
         */
        fun `throw`(msg: String? = null) : Nothing = throw ViewNeedToBeRebuiltCaller(msg)
    }
}
