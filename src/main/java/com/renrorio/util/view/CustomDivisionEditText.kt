/*
 * Keeps the field's content grouped into blocks of four characters separated by single spaces as
 * the user types or deletes. The watcher strips spaces from each change, compares the result with
 * lastDigits, regroups it through getStr and writes it back with setTextForEdit, which restores
 * the cursor from postion. That write re-enters the watcher, so lastDigits, text and postion carry
 * state into the nested pass.
 */
package com.renrorio.util.view

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatEditText

class CustomDivisionEditText : AppCompatEditText {

    private val eachLength = 4

    private val delimiter = " "

    /**
     * Grouped form of the last accepted content; it shadows the inherited text property inside
     * this class, so the widget's own content is read through getText().
     */
    private var text: String = ""

    private var lastDigits: String = ""

    private var postion: Int = 0

    /**
     * Drops all spaces and rebuilds the content in chunks of four, with a space after each full
     * chunk, then cuts a trailing space. E.g. '123456789' gives '1234 5678 9'; '12345678' ends
     * with an empty chunk and a trailing space, so it gives '1234 5678'. Empty input gives an
     * empty result.
     */
    private fun getStr(strSrc: String): String {
        var str = ""
        if (!TextUtils.isEmpty(strSrc)) {
            //先将原字符串去掉空格后根据要分割的字符个数算出最大值，然后再取每四个字符添加一个空格
            val max = strSrc.replace((delimiter).toRegex(), "").length / eachLength
            val stringbuffer = strSrc.replace((delimiter).toRegex(), "")
            for (i in 0..max) {
                val preString : String
                preString = if (((i + 1) * eachLength) > stringbuffer.length) {
                    stringbuffer.substring(eachLength * i, stringbuffer.length)
                } else {
                    stringbuffer.substring(eachLength * i, (i + 1) * eachLength) + delimiter
                }
                str += preString
            }
            if (!TextUtils.isEmpty(str)) {
                val stringend = str.substring(str.length - 1, str.length)
                //判断最后一个字符是空格则将其去掉
                if (stringend == delimiter) {
                    str = str.substring(0, str.length - 1)
                }
            }
        }
        return str
    }

    /**
     * setText re-enters onTextChanged. The nested call sees the same digits as lastDigits and takes
     * the cursor-move branch, so lastDigits must already be updated before this runs.
     */
    private fun setTextForEdit(str: String) {
        if (!TextUtils.isEmpty(str)) {
            val strtemp = getStr(str)
            if (!TextUtils.isEmpty(strtemp)) {
                setText(strtemp)
                if(postion > getText()!!.length){
                    postion = getText()!!.length
                }
                setSelection(postion)
            }
        }
    }

    private inner class DivisionTextWatcher : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

        }

        /**
         * lastDigits holds the digits from the last pass and text holds their grouped form. Comparing
         * the new digits with lastDigits separates a real edit from our own setText or a deleted
         * delimiter.
         */
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            //假如文本框的内容不为空的话
            if (!TextUtils.isEmpty(charSequence.toString())) {
                val strTemp = charSequence.toString().replace(delimiter.toRegex(), "")
                // Unchanged space-free content means either the nested pass from setTextForEdit or
                // a deleted space.
                if (strTemp == lastDigits){//执行光标移动
                    val select = selectionStart
                    //当光标不在前2个字符的位置，且光标所在位置的字符（也就是操作前光标所在位置的字符）为空格时，使得光标移动
                    if (select > 1 && select < text.length && text.substring(select,select+1) == delimiter) {
                        // The old grouping has a space at the cursor, so the user deleted it;
                        // regrouping the old text without it restores the space and keeps the
                        // cursor at select.
                        postion = select
                        lastDigits = charSequence.toString().replace(delimiter.toRegex(), "")
                        val start = text.substring(0, select)
                        val last = text.substring(select + 1)//丢弃原光标所在位置的字符
                        val str = start + last//移动光标后的字符串
                        setTextForEdit(str)
                    }
                    //在更改完光标位置（空格前移）后光标位置应该也需要移动一下
                    if (postion > 1 && (text.length >= postion) && text.substring(postion-1,postion) == delimiter) {
                        // E.g. after typing '5' into '1234', the outer pass set postion 5 and text
                        // '1234 5'; index 4 is the space, so postion becomes 6 and the outer
                        // setTextForEdit selects after it.
                        postion++
                    }
                }else {
                    //假如操作使得字符相比之前少了，则光标位置应该前移一位
                    if (charSequence.toString().replace(delimiter.toRegex(), "").length < lastDigits.length) {
                        // E.g. deleting '5' from '1234 5678' gives start 5 and text '1234 678';
                        // index 4 is a space, so postion drops to 4, before it.
                        postion = start
                        text = getStr(charSequence.toString())
                        //移动光标不应该进过空格（操作前光标所在位置的字符为空格时，位置-1，达到跳过空格的目的）
                        if (text.length >= postion && postion > 0  && text.substring(postion-1,postion) == delimiter) {//数组下标从0开始的，所以应该是-1
                            postion--
                        }
                    } else if (charSequence.toString().replace(delimiter.toRegex(), "").length > lastDigits.length) {
                        // The cursor goes just after a single typed character; a change that keeps
                        // the length, such as replacing one character, leaves postion as it was.
                        postion = start + 1
                    }
                    //不能操作在第一位输入空格
                    text = getStr(charSequence.toString())
                    lastDigits = charSequence.toString().replace(delimiter.toRegex(), "")
                    //去中空格
                    setTextForEdit(charSequence.toString())
                }

            }
        }

        override fun afterTextChanged(editable: Editable) {

        }
    }

    private inner class DivisionFocusChangeListener : View.OnFocusChangeListener {
        override fun onFocusChange(view: View, hasFocus: Boolean) {
            if (hasFocus) {
                // The cursor goes after the last character each time the field gains focus.
                setSelection(getText().toString().length)
            }
        }
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    fun init() {
        addTextChangedListener(DivisionTextWatcher())
        onFocusChangeListener = DivisionFocusChangeListener()

    }

}
