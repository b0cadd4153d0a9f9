/*
 * Stores text files in a dedicated subfolder of the app cache directory and runs every file
 * operation on the injected dispatcher, so failures come back as false or null rather than as
 * exceptions.
 */
package app.data

import android.content.Context
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import java.io.File

class CacheDataService(
    context: Context,
    private val ioDispatcher: CoroutineDispatcher,
) {
    /**
     * Resolved lazily, so context.cacheDir is read only when the first file operation runs.
     */
    private val cacheDir: File by lazy {
        File(context.cacheDir, "rokt_cache")
    }

    suspend fun writeFile(
        fileName: String,
        content: String,
    ): Boolean =
        withContext(ioDispatcher) {
            try {
                // The folder is recreated on each write because clearCache deletes the folder
                // itself, not just its contents.
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs()
                }
                val file = File(cacheDir, fileName)
                file.writeText(content)
                true
            } catch (e: Exception) {
                // Any I/O failure is reported as false, including a folder that could not be
                // created, which makes writeText throw.
                false
            }
        }

    suspend fun readFile(fileName: String): String? =
        withContext(ioDispatcher) {
            try {
                val file = File(cacheDir, fileName)
                // A missing file and a read error both give null, so callers cannot tell them
                // apart.
                if (file.exists()) {
                    file.readText()
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }
        }

    suspend fun clearCache() {
        withContext(ioDispatcher) {
            cacheDir.deleteRecursively()
        }
    }

    companion object
}
