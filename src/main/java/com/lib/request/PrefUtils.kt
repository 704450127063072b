/*
 * Keeps request data on local storage. Response text goes to files under the "res" folder of the
 * app's external files directory, and version numbers go to shared preferences under the request
 * name plus "version". downloadZip fetches an archive over a URL connection, copies it to disk
 * with copyStream, then calls unzip, which runs copyStream again for each file entry. All members
 * sit in the companion object and share no state beyond the files and preferences they touch.
 */
package com.lib.request

import android.content.Context

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.io.FileWriter
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.regex.Pattern
import java.util.zip.ZipFile

class PrefUtils() {
    companion object {
        const val PREF_NAME = "req_pref_name"
        const val VERSION_KEY = "version"
        const val PREVIEW_KEY = "preview"
        /**
         * Replaces res/<reqName> with content, and Request.newRetrofitReqData reads it back with
         * readFile. Write errors are swallowed, so a failed write leaves an empty or partial file
         * behind.
         */
        fun writeResource(context: Context, reqName: String, content: String?) {
            val preDir = context.getExternalFilesDir(null)
            val resDir = File(preDir, "res").apply { mkdirs() }
            val resFile = File(resDir, reqName)
            if (resFile.exists()) {
                resFile.delete()
            }
            resFile.createNewFile()
            var bw: BufferedWriter? = null
            try {
                bw = BufferedWriter(FileWriter(resFile))
                bw.write(content)
                bw.flush()
            } catch (ignore: Exception) {
            } finally {
                // Closing in finally releases the writer even when the write threw.
                bw?.close()
            }
        }

        /**
         * The key is reqName followed by "version", so "magic_finger" gives "magic_fingerversion",
         * the key Request reads back; commit writes synchronously before returning.
         */
        fun saveVersion(context: Context, reqName: String, version: Int) {
            val pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            val editor = pref.edit()
            editor.putInt(reqName + VERSION_KEY, version)
            editor.commit()
        }

        /**
         * Appends the lines with no separator, so line breaks are lost; a missing or unreadable
         * file throws to the caller.
         */
        fun readFile(file: File): String {
            var br: BufferedReader? = null
            var line: String?
            var content = ""
            try {
                br = BufferedReader(FileReader(file))
                br.readLines().forEach {
                    line = it
                    content += line
                }
            } finally {
                br?.close()
            }
            return content
        }

        /**
         * Copies in 8 KiB chunks until end of stream. A read or write error ends the copy and is
         * rethrown. Neither stream is closed here, so callers close the output.
         */
        fun copyStream(input: InputStream, output: FileOutputStream) {
            val BUFFER_SIZE = 1024 * 8
            val inBuff = BufferedInputStream(input, BUFFER_SIZE)
            val outBuff = BufferedOutputStream(output, BUFFER_SIZE)
            val buff = ByteArray(BUFFER_SIZE)
            var len: Int
            try {
                // read returns -1 only at end of stream, and each pass writes exactly the len
                // bytes just read, so a 10000-byte stream may arrive as 8192 bytes and then 1808.
                while (inBuff.read(buff, 0, BUFFER_SIZE).also { len = it } != -1) {
                    outBuff.write(buff, 0, len)
                }
                // The flush is required because outBuff is never closed here; closing only the
                // underlying output would leave the last partial buffer unwritten.
                outBuff.flush()
            } catch (ignore: Exception) {
                throw ignore
            }
        }

        /**
         * Children are deleted first because File.delete fails on a non-empty directory.
         * runCatching swallows any exception, which leaves the remaining files in place.
         */
        fun deleteFile(file: File) {
            runCatching {
                if (file.exists()) {
                    if (file.isDirectory) {
                        file.listFiles()!!.forEach {
                            deleteFile(it)
                        }
                    }
                    file.delete()
                }
            }
        }


        /**
         * Saves the download to "<name>.zip", relative to the working directory unless name is
         * absolute, then unpacks it beside itself.
         */
        fun downloadZip(urlString: String, name: String) {
            val open = URL(urlString).openConnection() // 打开连接
            val inputStream = open.getInputStream() // 获取输入流
            val file = File("$name.zip")
            // The inner finally closes the file, and the outer one always closes the network
            // stream and disconnects, even when the copy throws.
            try {
                if (file.exists()) {
                    file.delete()
                } //判断文件目录是否存在
                file.parentFile.mkdirs()
                file.createNewFile()
                val output = FileOutputStream(file)//输出流
                try {
                    copyStream(inputStream, output) //流的拷贝
                } finally {
                    output.close()
                }
            } finally {
                inputStream.close()
                (open as? HttpURLConnection)?.disconnect()
            }
            // Unzipping starts only after the file stream is closed, so the archive is fully
            // written to disk.
            unzip(file)
        }

        /**
         * Writes every file entry into a folder next to the archive, named after it without
         * ".zip". Directory entries are skipped because each file creates its own parent folders.
         */
        fun unzip(zipFile: File) {
            val zFile = ZipFile(zipFile)//创建zip对象
            val enumeration = zFile.entries()//获取zip中的条目
            val parent = zipFile.parentFile
            // Only a trailing ".zip" is removed. For example, "a_zip.zip" becomes "a_zip".
            val name1 =
                Pattern.compile("\\.zip$").matcher(zipFile.name).replaceAll("")
            val resourceDir = File(parent, name1)
            try {
                while (enumeration.hasMoreElements()) {
                    val element = enumeration.nextElement()
                    if (!element.isDirectory) {
                        // The check below skips any entry whose canonical path leaves resourceDir,
                        // such as "../x". The trailing separator also rejects a sibling folder:
                        // for "a_zip", the entry "../a_zip2/f" resolves outside it even though it
                        // shares the prefix.
                        val file1 = File(resourceDir, element.name)

                        // 只处理解压目录内的条目
                        if (file1.canonicalPath.startsWith(resourceDir.canonicalPath + File.separator)) {
                            if (file1.exists()) {
                                file1.delete()
                            }
                            file1.parentFile.mkdirs()
                            file1.createNewFile()

                            // 获取相应的文件输入流,将文件内容写到以file为目录下的
                            val fileInputStream = zFile.getInputStream(element)
                            val output = FileOutputStream(file1)//输出流
                            // Both streams are closed for each entry, so open handles don't build
                            // up as the entry count grows.
                            try {
                                copyStream(fileInputStream, output)
                            } finally {
                                output.close()
                                fileInputStream.close()
                            }
                        }

                    }
                }
            } finally {
                // The ZipFile is released even when an entry fails, and that failure stops the
                // remaining entries.
                zFile.close()
            }
        }
    }
}
