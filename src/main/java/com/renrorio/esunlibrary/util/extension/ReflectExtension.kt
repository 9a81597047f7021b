/*
 * Tests a Class receiver as a type and any other receiver as an instance of clazz.
 */
package com.renrorio.esunlibrary.util.extension

fun Any.isSubClassOf(clazz:Class<*>):Boolean{
    return if (this is Class<*>){
        clazz.isAssignableFrom(this)
    }else clazz.isInstance(this)
}
