/*
 * Shows a plain AlertDialog that holds a message. onCreateDialog reads both fields only when the
 * dialog is built, so the setters must be called before the fragment is shown.
 */
package com.bralazo.crazy.up.module_base.utils

import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.os.Bundle

class LoadingView : DialogFragment() {

    /**
     * Neither field goes into the saved instance state, so a recreated fragment shows no message
     * and the default outside-touch setting.
     */
    private var message: String? = null
    private var cancelOnOutside = false

    fun setMessage(message: String) {
        this.message = message
    }

    fun setCancelOnOutside(cancel: Boolean) {
        cancelOnOutside = cancel
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(activity).setMessage(message).create().also {
            it.setCanceledOnTouchOutside(cancelOnOutside)
        }
}
