package app.font

import android.content.Context
import android.graphics.Typeface
import androidx.lifecycle.Lifecycle
import app.domain.model.FontFamilyEntry
import java.lang.ref.WeakReference

/** The type FontHost is bound under (AppModule.HostAccessor). */
interface Identifier

/** Holds the app context and the process lifecycle for the font lookups. */
class FontHost(val context: Context, val lifecycle: Lifecycle) : Identifier

/** The font families known to the SDK: downloaded ones, the host's font files and typefaces. */
interface TaskDispatcher {
    fun saveFamilies(families: Map<String, List<FontFamilyEntry>>)
    fun replaceFamilies(postScriptNames: Map<String, String>)
    fun loadFamilies(): Map<String, String>
    fun setFontTypefaces(typefaces: Map<String, WeakReference<Typeface>>)
}

class FontFileRegistry(private val fontFilePathMap: Map<String, String>) : TaskDispatcher {
    private val families = mutableMapOf<String, List<FontFamilyEntry>>()
    /**
     * In loadFamilies these names win over a host font file with the same key.
     */
    private val postScriptNames = mutableMapOf<String, String>()
    /**
     * The entries are weak references, so a typeface may already be collected when it is read.
     */
    val typefaces = mutableMapOf<String, WeakReference<Typeface>>()

    /**
     * This adds to the earlier families: a family saved again is replaced whole, never merged.
     */
    override fun saveFamilies(families: Map<String, List<FontFamilyEntry>>) {
        this.families.putAll(families)
    }

    /**
     * Unlike saveFamilies, this drops every earlier name before adding the new ones.
     */
    override fun replaceFamilies(postScriptNames: Map<String, String>) {
        this.postScriptNames.clear()
        this.postScriptNames.putAll(postScriptNames)
    }

    /** Family name to PostScript name, the host's font files (by their own names) included. */
    override fun loadFamilies(): Map<String, String> =
        fontFilePathMap.keys.associateWith { it } + postScriptNames

    /**
     * This adds to the typefaces already set, and a key set again is overwritten.
     */
    override fun setFontTypefaces(typefaces: Map<String, WeakReference<Typeface>>) {
        this.typefaces.putAll(typefaces)
    }
}

/** Converts the init response's font weight and style to Typeface values. */
object FontConverter {
    /**
     * A non-numeric weight gives 400, and numbers are clamped: "1200" gives 1000 and "0" gives 1.
     */
    fun convertWeight(weight: String): Int = weight.toIntOrNull()?.coerceIn(1, 1000) ?: 400

    /**
     * Only the exact lower-case strings match, so "Bold" gives NORMAL.
     */
    fun convertStyle(style: String): Int = when (style) {
        "bold" -> Typeface.BOLD
        "italic" -> Typeface.ITALIC
        else -> Typeface.NORMAL
    }
}
