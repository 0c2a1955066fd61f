/*
 * An Activity with no code of its own; it is the screen a successful login starts.
 */
package com.bralazo.crazy.up.ui

import android.app.Activity

class MainActivity : Activity()
