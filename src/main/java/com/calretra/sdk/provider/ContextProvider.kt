package com.calretra.sdk.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

/**
 * Declared in the manifest so that Android creates it before Application.onCreate; it only keeps
 * the application context for SDK code that has no Context of its own. It serves no data.
 */
class ContextProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        applicationContext = context?.applicationContext
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    companion object {
        /**
         * Null until the provider has been created.
         */
        @JvmStatic
        var applicationContext: Context? = null
            private set
    }
}
