package com.solvilin.client.view.widgets

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File

/**
 * The file path behind a picked image's uri
 */
object ImagePath {

    @JvmStatic
    fun getPath(context: Context, uri: Uri?): String? {
        if (uri == null) return null
        if (uri.scheme == "file") return uri.path
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
            val column = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
            if (column >= 0 && cursor.moveToFirst() && !cursor.isNull(column)) return cursor.getString(column)
        }
        // no file behind the uri (e.g. a document provider): copy its bytes to the cache
        val input = context.contentResolver.openInputStream(uri) ?: return null
        val file = File(context.cacheDir, "picked_${System.currentTimeMillis()}.jpg")
        input.use { stream -> file.outputStream().use { stream.copyTo(it) } }
        return file.absolutePath
    }
}
