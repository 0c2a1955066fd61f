/*
 * Turns three switches into system UI visibility flags and ORs them into the window's decor view.
 * Flags that are already set are kept, and clearing a switch never removes its flag.
 */
package com.bralazo.crazy.up.utils

import android.view.View
import android.view.Window

class SystemUI {
    var isLayoutFromStatusBar = false
    var isLightStatusBar = false
    var isLayoutFullScreen = false

    fun apply(window: Window) {
        var flags = window.decorView.systemUiVisibility
        // Example: with isLayoutFromStatusBar and isLightStatusBar both true, LAYOUT_FULLSCREEN
        // and LIGHT_STATUS_BAR get set, which is the pair the login screen test checks.
        if (isLayoutFromStatusBar) flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (isLightStatusBar) flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        if (isLayoutFullScreen) flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        window.decorView.systemUiVisibility = flags
    }
}
