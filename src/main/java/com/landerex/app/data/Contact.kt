package com.landerex.app.data

/**
 * A saved contact.
 *
 * @property number the phone number, used to identify the contact.
 * @property name   the display name shown in the app.
 */
data class Contact(val number: String, val name: String)
