/*
 * Shows a bottom-anchored confirm dialog built from notice_dialog_layout, with a left view that
 * only closes it and a right view that closes it and then notifies a registered listener.
 * onCreateView keeps the inflated root, onViewCreated looks up both views in it and wires their
 * clicks, and onResume sizes and places the window.
 */
package com.renrorio.util.view

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.renrorio.mesportstore.R

/**
 * Bottom-anchored confirm dialog; setListener must be called before the right button is tapped, or
 * the tap only dismisses the dialog.
 */
class NoticeDialogFragment : DialogFragment() {

    private lateinit var mLeftTv: TextView
    private lateinit var mRightTv: TextView
    private lateinit var rootView: View
    private lateinit var mListener: DialogOnclickListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this fragment object across configuration changes, so a listener passed to
        // setListener is still held after the host activity is re-created.
        retainInstance = true
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_style)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.notice_dialog_layout, container, false)
        return rootView
    }

    interface DialogOnclickListener {
        fun onRight()
    }

    override fun onResume() {
        super.onResume()
        // The dialog window is only shown by onResume, so full width, wrapped height and bottom
        // gravity are applied here.
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.bottomDialogAnim)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses rootView, which onCreateView has assigned by this point.
        mLeftTv = rootView.findViewById(R.id.left_tv)
        mRightTv = rootView.findViewById(R.id.right_tv)
        initEvents()
    }

    private fun initEvents() {
        mLeftTv.setOnClickListener { dismiss() }
        mRightTv.setOnClickListener {
            // dismiss runs before onRight, so the listener is called after the dialog has already
            // been asked to close.
            dismiss()
            if (::mListener.isInitialized) mListener.onRight()
        }

    }

    fun setListener(dialogOnclickListener: DialogOnclickListener) {
        this.mListener = dialogOnclickListener
    }

}
