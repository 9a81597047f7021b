/*
 * Builds a debug entry that offers named choices and shows them in a single-choice dialog. Each
 * choice pairs a name with a predicate, which reports whether that choice is current, and an
 * action that applies it; addChoice appends them in order. getDetail and getSummary report the
 * first choice whose predicate holds, while the dialog preselects the last one. Picking a row runs
 * that row's action, closes the dialog and then calls invokeCallback.
 */
package com.renrorio.util.debug.developer

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import java.util.LinkedList

class SingleChoiceItem(title: String) : DebugItem(title) {
    /**
     * Kept in insertion order, because the dialog's row indices map directly onto this list and
     * onChoiceSelected uses choices[i] to find the clicked entry.
     */
    private val choices: LinkedList<Triple<String, () -> Boolean, () -> Unit>> = LinkedList()

    override fun createDialog(): ((Context) -> Unit)? {
        return SingleChoiceDialog()
    }

    /**
     * Returns null when the list is empty or no predicate holds, and an exception thrown by a
     * predicate propagates from here.
     */
    override fun getDetail(): String? {
        for (choice in choices) {
            if (choice.second()) {
                return choice.first
            }
        }
        return null
    }

    override fun getSummary(): String? {
        for (choice in choices) {
            if (choice.second()) {
                // For example, the title Mode and the choice On give "Mode：On", joined by a
                // full-width colon.
                return "$title：${choice.first}"
            }
        }
        return null
    }

    fun addChoice(choiceName: String, isSelected: () -> Boolean, runnable: () -> Unit) {
        choices.add(Triple(choiceName, isSelected, runnable))
    }

    private inner class SingleChoiceDialog : (Context) -> Unit {
        override fun invoke(context: Context) {
            val builder = AlertDialog.Builder(
                context,
                android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth
            )
            // The first row stays selected when no predicate holds; when several predicates hold,
            // the later index wins.
            var selected = 0
            val names = Array<CharSequence>(choices.size) { "" }
            for ((index, choice) in choices.withIndex()) {
                names[index] = choice.first
                // A predicate that throws is logged and treated as not selected, so the dialog
                // still opens.
                try {
                    if (choice.second()) {
                        selected = index
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            builder.setSingleChoiceItems(names, selected, ::onChoiceSelected)
            builder.show()
        }

        private fun onChoiceSelected(di: DialogInterface, i: Int) {
            // Runs the action before dismissing, so invokeCallback runs after the new state has
            // been applied.
            choices[i].third()
            di.dismiss()
            invokeCallback()
        }
    }
}
