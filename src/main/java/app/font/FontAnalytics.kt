package app.font

import android.content.Context
import java.io.File
import java.io.InputStream

/** The font files store: fonts are saved under the app's files dir, keyed by name. */
class FontAnalytics(private val context: Context) {
    /**
     * Every call makes sure the rokt_fonts directory exists, so save can open its output stream
     * straight away; mkdirs failures are ignored.
     */
    fun file(name: String) = File(File(context.filesDir, "rokt_fonts").apply { mkdirs() }, name)

    /**
     * Returns false on any exception, and use closes the input stream whether or not the copy
     * succeeds.
     */
    fun save(name: String, stream: InputStream): Boolean =
        runCatching { stream.use { input -> file(name).outputStream().use { input.copyTo(it) } } }.isSuccess

    fun exists(name: String): Boolean = file(name).exists()
    fun deleteFont(name: String): Boolean = file(name).delete()
    fun openRawResource(id: Int): InputStream = context.resources.openRawResource(id)
}
