/*
 * Adds an Anko DSL builder that creates a MemberPartPlane with theme 0 and runs init on it.
 */
@file:JvmName("MemberPartPlaneKt")

package com.renrorio.mainact.home.channel.view

import android.view.ViewManager

import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.memberPartPlane(init: MemberPartPlane.() -> Unit) = ankoView({ MemberPartPlane(
        it
) }, theme = 0, init = init)
