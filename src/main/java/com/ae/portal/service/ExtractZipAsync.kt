/*
 * Unpacks every entry of a zip into the paths that StaticResourceHelper.getDocumentFile maps entry
 * names to, and registers each extracted file with putDocument. It returns an empty string on
 * success, otherwise the message of the first exception. The zip is deleted only after all entries
 * succeed.
 */
package com.ae.portal.service

import com.ae.portal.StaticResourceHelper
import com.ae.portal.Utils

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

suspend fun extractZipAsync(zipFile: File): String {
    var zipStream: ZipInputStream? = null
    try {
        zipStream = ZipInputStream(FileInputStream(zipFile))
        var zipEntry: ZipEntry? = null

        while ({ zipEntry = zipStream.nextEntry;zipEntry }() != null) {
            val zipEntryName = zipEntry!!.name
            // A ".." entry aborts the whole run; entries extracted before it stay on disk and the
            // zip is kept.
            if (hasParentSegment(zipEntryName)) {
                throw Exception("Invalid zip entry: $zipEntryName")
            }
            val targetFile = StaticResourceHelper.getDocumentFile(zipEntry!!.name)
            if (targetFile.exists()) {
                // For a non-empty directory delete fails, so the exists check below skips mkdirs
                // and the directory is reused.
                targetFile.delete()
            }
            if (zipEntry!!.isDirectory) {
                if (!targetFile.exists()) {
                    targetFile.mkdirs()
                }
            } else {
                FileOutputStream(targetFile).use { fos -> Utils.copyFile(zipStream, fos) }

                StaticResourceHelper.putDocument(zipEntryName)
            }
        }
        if (zipFile.exists()) {
            zipFile.delete()
        }
    } catch (ex: Exception) {
        return ex.message ?: ""
    } finally {
        zipStream?.close()
    }
    return ""
}

private fun hasParentSegment(entryName: String): Boolean {
    // Backslashes are normalised first, so "a\..\b" is rejected as well as "a/../b".
    return entryName.replace('\\', '/').split('/').any { it == ".." }
}
