/*
 * Replaces a zip response body with the text of the archive's first entry. When the Za-Res-Type
 * header is "zip", intercept buffers the whole body and writes it to a file named after the
 * current time under the app's external files directory. It then checks entry paths with
 * checkEntries, extracts with PrefUtils.unzip, reads the first entry's file and deletes its
 * folder. Any Exception in that work is swallowed and leaves an empty body, and context must be
 * set before the first request passes through.
 */
package com.lib.request.interceptor

import android.content.Context
import com.lib.request.PrefUtils
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.DateFormat
import java.util.zip.ZipFile

class UnzipInterceptor : Interceptor {

    lateinit var context: Context

    override fun intercept(inte: Interceptor.Chain): Response {
        val request = inte.request()
        var response = inte.proceed(request)

        val body = response.body
        val type = response.headers["Za-Res-Type"]
        if (body != null && type == "zip") {
            val source = body.source()
            // Asks the source to buffer the whole body, so readByteArray returns every byte.
            source.request(Long.MAX_VALUE)
            val bytes = source.readByteArray()

            var result = ""
            val inputStream = ByteArrayInputStream(bytes)
            val targetDir = context.getExternalFilesDir(null)
            // The formatted time names both the zip file and the folder the first entry is later
            // read from.
            val dateString = DateFormat.getTimeInstance().format(System.currentTimeMillis())
            val dest = File(File(targetDir, "res"), "$dateString.zip")
            if (dest.exists()) {
                dest.delete()
            }
            dest.parentFile?.mkdirs()
            dest.createNewFile()

            try {
                // write zip
                FileOutputStream(dest).use { outputStream ->
                    PrefUtils.copyStream(inputStream, outputStream)
                }

                // unzip file
                val unzipDir = File(targetDir!!.path + "/res/" + dateString)
                // Runs before extraction, so an entry named like ../x that resolves outside
                // unzipDir throws IOException before PrefUtils.unzip is called.
                checkEntries(dest, unzipDir)
                PrefUtils.unzip(dest)

                // read file content
                ZipFile(dest).use { zipFile ->
                    if (zipFile.entries().hasMoreElements()) {
                        // Only the first entry is read; later entries are never opened here.
                        val zipEntry = zipFile.entries().nextElement()
                        val fileName = zipEntry.name
                        val path = targetDir!!.path + "/res/" + dateString

                        val dstFile = File(path)
                        val file = File(dstFile, fileName)
                        result = String(PrefUtils.readFile(file).toByteArray(Charsets.UTF_8), Charsets.UTF_8)

                        // delete dir
                        PrefUtils.deleteFile(dstFile)
                    }
                }
            } catch (e: Exception) {
                // ignore
            } finally {
                // The downloaded zip is removed whether reading succeeded or failed.
                runCatching { dest.delete() }
            }

            // build new response
            val newBuilder = response.newBuilder()
            // result is still empty when any step above failed, so the caller gets an empty body
            // that keeps the original content type.
            val newBodyString = result.toResponseBody(body.contentType())
            response = newBuilder.body(newBodyString).build()
        }

        return response
    }

    private fun checkEntries(zip: File, baseDir: File) {
        val basePath = baseDir.canonicalPath
        ZipFile(zip).use { zipFile ->
            for (entry in zipFile.entries()) {
                val entryPath = File(baseDir, entry.name).canonicalPath
                // Accepts the base folder itself or paths under base plus separator; the separator
                // stops a sibling such as res/abc2 from passing as inside res/abc.
                if (entryPath != basePath && !entryPath.startsWith(basePath + File.separator)) {
                    throw IOException("Invalid zip entry: ${entry.name}")
                }
            }
        }
    }

    companion object {
    }
}
