/*
 * The user a login returns: its uid and whether it is new.
 */
package com.family.apis.data.enity

data class User(val uid: String, val is_new: Boolean)
