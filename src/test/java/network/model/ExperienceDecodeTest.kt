/*
 * Decodes the bundled experience.json fixture into ExperienceResponse, maps it with toExperience()
 * and checks the result, from page context and event data down to plugin display presets, slot
 * offers and layout trees. The layouts arrive as JSON strings inside the response. The first test
 * therefore decodes each one in a second pass: the outer schema goes through RootSchemaModel, and
 * the slot's variant is decoded directly as a LayoutNode. It then walks the tree by casting and
 * destructuring. The second test edits the fixture text and expects decoding to fail.
 */
package network.model

import com.raltetia.modelmapper.model.NetworkAction
import com.raltetia.network.model.DimensionWidthValue
import com.raltetia.network.model.EqualityWhenCondition
import com.raltetia.network.model.LayoutNode
import com.raltetia.network.model.Position
import com.raltetia.network.model.WhenHidden
import com.raltetia.network.model.WhenPredicate
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import schema.RootSchemaModel

class ExperienceDecodeTest {
    // The setup the SDK decodes layouts with (RootSchemaModelSerializer): unknown keys ignored.
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * Read from the test classpath when the class is instantiated, which JUnit does for each test.
     * If the resource is missing, the !! throws a NullPointerException before any assertion runs.
     */
    private val body = javaClass.getResource("/sdk/experience.json")!!.readText()

    /**
     * Both tests decode through here, so the failures the second test expects come from the
     * serializers' own rules, not from this lenient Json.
     */
    private fun decode(text: String) = json.decodeFromString(ExperienceResponse.serializer(), text)

    @Test
    fun mapsAnExperienceResponseToPluginsSlotsOffersAndLayoutTrees() {
        val experience = decode(body).toExperience()

        assertEquals(PageContext("ctx1", "p1", "Checkout"), experience.pageContext)
        assertEquals("SignalImpression", experience.eventData!!["g1"]!!.events!!["SignalImpression"]!!.eventType)
        val plugins = experience.plugins!!.map { it.plugin }
        assertEquals(listOf("plg1", "plg2", "plg3"), plugins.map { it.id })
        assertEquals(
            listOf(DisplayMode.FullScreen, DisplayMode.BottomSheet, DisplayMode.Embedded),
            plugins.map { it.config.displayPreset },
        )

        // outerLayoutSchema is itself JSON text. The cast throws ClassCastException if its root
        // layout is not an Overlay.
        val outer = json.decodeFromString(
            RootSchemaModel.serializer(LayoutNode.serializer(), DisplayMode.serializer(), RoktDiagnosticRepository.serializer()),
            plugins[0].config.outerLayoutSchema,
        ).layout as LayoutNode.Overlay
        assertTrue(outer.node.children.single() is LayoutNode.OneByOneDistribution)

        val slot = plugins[0].config.slots.single()
        val option = slot.offer!!.creative.responseOptions.getValue("yes")
        assertEquals(NetworkSignalType.SignalResponse to NetworkAction.Url, option.signalType to option.action)
        val column = json.decodeFromString(LayoutNode.serializer(), slot.layoutVariant!!.layoutVariantSchema) as LayoutNode.Column
        val styles = column.node.styles!!
        assertEquals(DimensionWidthValue.Percentage(100f), styles.elements!!.own.single().default.dimension!!.width)
        assertEquals("8 16", styles.elements!!.own.single().default.spacing!!.padding)
        assertTrue(styles.conditionalTransitions!!.predicates.single() is WhenPredicate.DarkMode)
        assertEquals("#111111", styles.conditionalTransitions!!.value.own!!.background!!.backgroundColor!!.light)

        // Destructuring needs at least three children, and fewer throw IndexOutOfBoundsException.
        // Any children beyond the third go unchecked.
        val (text, row, whenNode) = column.node.children
        // Decoding keeps the %^...^% text as written, with nothing substituted at this stage.
        assertEquals("%^DATA.creativeCopy.creative.title^%", (text as LayoutNode.BasicText).node.value)
        val (image, close) = (row as LayoutNode.Row).node.children
        assertEquals("http://127.0.0.1/logo.png", (image as LayoutNode.StaticImage).node.url.light)
        assertTrue((close as LayoutNode.CloseButton).node.children.single() is LayoutNode.StaticIcon)
        val branch = (whenNode as LayoutNode.When).node
        assertEquals(EqualityWhenCondition.IsNot, (branch.predicates.single() as WhenPredicate.DarkMode).predicate.condition)
        assertEquals(WhenHidden.Functionally, branch.hide)
        val response = (branch.children.single() as LayoutNode.CreativeResponse).node
        assertEquals("yes" to Position.Externally, response.responseKey to response.openLinks)
    }

    /**
     * Each case relies on replace finding its exact text in the fixture. If the fixture's spacing
     * changes, replace leaves the body intact, decoding succeeds and assertThrows fails.
     */
    @Test
    fun rejectsUnknownNodeTypesAndMissingRequiredFields() {
        // An unknown node type is not in LayoutNode's sealed scope.
        assertThrows(SerializationException::class.java) { decode(body.replace("\"type\": \"Row\"", "\"type\": \"Grid\"")) }
        // Hand serializer of StaticImageUrl: "light" is required.
        assertThrows(MissingFieldException::class.java) { decode(body.replace("{ \"light\": \"http://127.0.0.1/logo.png\" }", "{}")) }
        // ConditionalStyleTransition's serializer: "duration" is required.
        assertThrows(MissingFieldException::class.java) { decode(body.replace("\"duration\": 300, ", "")) }
    }
}
