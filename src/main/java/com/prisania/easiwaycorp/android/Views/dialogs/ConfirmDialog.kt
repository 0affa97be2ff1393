/*
 * Builds a two-button confirmation dialog whose title and message are hidden when null or blank.
 * Confirm runs confirmListener and then dismisses; cancel runs cancelListener and then cancels.
 * With mandatory set, the cancel button is hidden and the dialog cannot be cancelled, so only
 * confirm closes it.
 */
package com.prisania.easiwaycorp.android.Views.dialogs

import android.app.AlertDialog
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView

import com.prisania.easiwaycommon.Utils.CommonUtils
import com.prisania.easiwaycorp.android.R

class ConfirmDialog(context: Context,
                    private val title: String?,
                    private val message: String?,
                    private val cancelListener: () -> (Unit),
                    private val confirmListener: () -> (Unit),
                    private val mandatory: Boolean = false
) : AlertDialog(context, R.style.CustomDialogTheme), CommonUtils {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val windowLayoutParams = window!!.attributes

        windowLayoutParams.width  = WindowManager.LayoutParams.MATCH_PARENT
        windowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT

        window!!.attributes = windowLayoutParams

        setContentView(R.layout.dialog_normal)

        val titleTV   = findViewById<TextView>(R.id.title) as TextView
        if (title == null || title.isBlank()) {
            hide(titleTV)
        } else {
            show(titleTV)
            titleTV.text = title
        }

        val messageTV = findViewById<TextView>(R.id.message) as TextView
        if (message == null || message.isBlank()) {
            hide(messageTV)
        } else {
            show(messageTV)
            messageTV.text = message
        }

        val confirmBtn   = findViewById<Button>(R.id.confirm) as Button
        val cancelBtn    = findViewById<Button>(R.id.cancel) as Button

        confirmBtn.setTypeface(null, Typeface.NORMAL)
        cancelBtn.setTypeface(null, Typeface.NORMAL)

        // The callback runs while the dialog is still showing, so if it throws, the dialog stays
        // open.
        confirmBtn.setOnClickListener {
            confirmListener()
            dismiss()
        }

        cancelBtn.setOnClickListener {
            cancelListener()
            cancel()
        }

        if (mandatory) {
            hide(cancelBtn)
            // This blocks back-key and outside-touch cancelling, which would otherwise close the
            // dialog without calling cancelListener, since only the button invokes it.
            setCancelable(false)
        } else {
            // In the non-mandatory case the back key still cancels the dialog without reaching
            // cancelListener.
            show(cancelBtn)
        }
    }
}
