/*
 * Robolectric tests that map layout JSON with LayoutSchemaMapper, render the model with
 * LayoutUiModelFactory inside a real ComponentActivity, and then read the Compose semantics tree.
 * draw sets the content, idles the main looper so composition finishes, and flattens the semantics
 * tree. The tests then filter that list by text, content description or click action. Offer
 * position and custom state come from the OfferUiState passed in, and dark mode from the night
 * qualifier, so each test sets these to steer the When branches.
 */
package app.component

import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.modifier.CollectionItem
import app.modifier.CreativeResponse
import app.modifier.ItemProperties
import app.modifier.LinkMode
import app.style.LayoutSchemaMapper
import com.raltetia.modelmapper.data.BindData
import com.raltetia.modelmapper.model.NetworkResponseOption
import com.raltetia.network.model.LayoutNode
import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEvent
import com.raltetia.roktux.viewmodel.layout.OfferUiState
import kotlinx.collections.immutable.persistentListOf
import kotlinx.serialization.json.Json
import network.model.NetworkSignalType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class LayoutRenderTest {
    /**
     * Pre-order traversal: the node itself, then each child's subtree in turn, so texts come out
     * in layout order.
     */
    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    private fun draw(model: app.modifier.ComponentModel, state: OfferUiState, events: MutableList<LayoutEvent>): List<SemanticsNode> {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            // Every event the layout emits is appended to the caller's list, which the tests
            // inspect afterwards.
            LayoutUiModelFactory().renderModel(model, Modifier, false, state, false, 0) { events += it }
        }
        // Idling the main looper lets setContent compose and lay out before the semantics tree is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        // The first child of the content frame is the ComposeView added by setContent, and its own
        // first child is the Compose root that owns the semantics.
        val content = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        // The unmerged tree keeps each text node separate instead of folding it into its clickable
        // parent.
        return (content.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode.all()
    }

    /**
     * A node's Text list is joined into one string, and nodes without text are dropped.
     */
    private fun List<SemanticsNode>.texts() = mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() }

    @Test
    fun drawsTheMappedLayoutAndAResponseButtonSendsItsOption() {
        val layout = Json.decodeFromString(LayoutNode.serializer(), javaClass.getResource("/sdk/layout.json")!!.readText())
        val option = NetworkResponseOption("o1", null, "g", "t", NetworkSignalType.SignalResponse, "Yes", "Yes", "Done", true)
        // The single collection item supplies the "yes" response that the fixture's response node
        // binds to; its option, with id "o1", is what a click must send.
        val items = app.modifier.StackedItems(persistentListOf(CollectionItem("c", ItemProperties(mapOf("yes" to CreativeResponse(option))))))
        // The bind function returns each value as written, with null turned into "", and ignores
        // the response key, so texts read exactly as in the JSON.
        val model = LayoutSchemaMapper(items) { value, _ -> BindData.Value(value.orEmpty()) }.map(layout)!!
        val events = mutableListOf<LayoutEvent>()

        val nodes = draw(model, OfferUiState(), events)
        // The When branch needs dark mode, so its row stays hidden.
        assertEquals(listOf("Hello", "Yes"), nodes.texts())

        // Runs the action of the first clickable node in layout order, which is the response
        // button.
        nodes.first { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!()
        val selected = events.single() as LayoutEvent.ResponseOptionSelected
        assertEquals(LinkMode.Internally, selected.openLinks)
        // Metadata keys are typed MetadataKeys, so the id is found by the key's name.
        assertEquals("o1", selected.responseOptionProperties.metadata().entries.first { it.key.name == "id" }.value)
    }

    @Test
    fun aToggleFlipsItsCustomStateWhichWhenNodesAndTheProgressIndicatorFollow() {
        val layout = Json.decodeFromString(LayoutNode.serializer(), """{"type":"Column","node":{"children":[
            {"type":"ToggleButtonStateTrigger","node":{"customStateKey":"k","children":[{"type":"BasicText","node":{"value":"Toggle"}}]}},
            {"type":"When","node":{"predicates":[{"type":"CustomState","predicate":{"key":"k","condition":"is","value":1}}],
              "children":[{"type":"BasicText","node":{"value":"On"}}]}},
            {"type":"ProgressIndicator","node":{"indicator":"x"}}]}}""")
        val model = LayoutSchemaMapper(null) { value, _ -> BindData.Value(value.orEmpty()) }.map(layout)!!
        val events = mutableListOf<LayoutEvent>()
        // Offer index 1 with last index 2 gives 1+1 of 2+1, so the progress text reads "Offer 2 of
        // 3"; custom state k = 1 satisfies the When predicate and shows "On".
        val nodes = draw(model, OfferUiState(currentOfferIndex = 1, lastOfferIndex = 2, customState = mapOf("k" to 1)), events)

        assertEquals(listOf("Toggle", "On"), nodes.texts().take(2))
        assertEquals("Offer 2 of 3", nodes.firstNotNullOf { it.config.getOrNull(SemanticsProperties.ContentDescription) }.single())
        nodes.first { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!()
        // With k at 1 the toggle asks for 0 through a SetCustomState event; the state passed in to
        // draw is left unchanged.
        assertEquals(listOf<LayoutEvent>(LayoutEvent.SetCustomState("k", 0)), events)
    }

    @Test
    @Config(qualifiers = "night")
    fun whenNodesFollowDarkModeAndTheOffersPosition() {
        // Builds a When node with one predicate of the given type and a single text child.
        fun whenText(type: String, predicate: String, text: String) =
            """{"type":"When","node":{"predicates":[{"type":"$type","predicate":$predicate}],"children":[{"type":"BasicText","node":{"value":"$text"}}]}}"""
        val layout = Json.decodeFromString(LayoutNode.serializer(), """{"type":"Column","node":{"children":[
            ${whenText("DarkMode", """{"condition":"is","value":true}""", "Dark")},
            ${whenText("DarkMode", """{"condition":"is-not","value":true}""", "Light")},
            ${whenText("Position", """{"condition":"is","value":"0"}""", "First")},
            ${whenText("Position", """{"condition":"is-above","value":"0"}""", "Later")}]}}""")
        val model = LayoutSchemaMapper(null) { value, _ -> BindData.Value(value.orEmpty()) }.map(layout)!!

        // Under the night qualifier only the "is true" dark-mode branch passes. The default
        // currentOfferIndex of 0 passes "is 0" but not "is-above 0", so "Light" and "Later" stay
        // hidden.
        assertEquals(listOf("Dark", "First"), draw(model, OfferUiState(), mutableListOf()).texts())
    }
}
