package com.garrera.data

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ShareHelper {

    /**
     * Shares the text through a chooser, with the image attached when it can be fetched into the
     * cache folder that res/xml/file_paths exposes; otherwise the text goes alone.
     */
    suspend fun shareContentWithImage(context: Context, title: String, content: String, imageUrl: String?) {
        val imageUri = imageUrl?.let { withContext(Dispatchers.IO) { fetchImage(context, it) } }
        val intent = Intent(Intent.ACTION_SEND).apply {
            putExtra(Intent.EXTRA_SUBJECT, title)
            putExtra(Intent.EXTRA_TEXT, content)
            if (imageUri != null) {
                type = "image/*"
                putExtra(Intent.EXTRA_STREAM, imageUri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } else {
                type = "text/plain"
            }
        }
        withContext(Dispatchers.Main) {
            context.startActivity(Intent.createChooser(intent, "Compartir"))
        }
    }

    private fun fetchImage(context: Context, url: String): Uri? = try {
        val file = File(context.cacheDir, "shared/share_image." + url.substringAfterLast('.', "jpg").take(4))
        file.parentFile?.mkdirs()
        URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
        FileProvider.getUriForFile(context, "com.garrera.fileprovider", file)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
