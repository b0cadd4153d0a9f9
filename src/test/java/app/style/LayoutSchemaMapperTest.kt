/*
 * Unit tests of LayoutSchemaMapper over the shared layout.json fixture. They map the fixture with
 * a stacked collection that holds one "yes" response, then check the styles, bindings and
 * predicates on the resulting ComponentModel tree. The bind function joins value and response key
 * with "@", so a bound text shows which key the mapper passed. A second test checks the zero
 * fallbacks for spacing and border values that cannot be read, and maps an inline Overlay that
 * holds a carousel.
 */
package app.style

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import app.modifier.Alignment
import app.modifier.BorderStyle
import app.modifier.CollectionItem
import app.modifier.ComponentModel
import app.modifier.CreativeResponse
import app.modifier.DimensionSpec
import app.modifier.DistributionItemWrapper
import app.modifier.Gesture
import app.modifier.ItemProperties
import app.modifier.LinkMode
import app.modifier.ModeCondition
import app.modifier.Scale
import app.modifier.StackedItems
import app.modifier.UiCondition
import app.modifier.UiSize
import com.raltetia.modelmapper.data.BindData
import com.raltetia.modelmapper.model.NetworkResponseOption
import com.raltetia.modelmapper.uimodel.WhenUiPredicate
import com.raltetia.network.model.LayoutNode
import kotlinx.collections.immutable.persistentListOf
import kotlinx.serialization.json.Json
import network.model.NetworkSignalType
import org.junit.Assert.assertEquals
import org.junit.Test

class LayoutSchemaMapperTest {
    /**
     * ignoreUnknownKeys lets the fixture carry keys that the LayoutNode classes do not declare.
     */
    private val layout = Json { ignoreUnknownKeys = true }
        .decodeFromString(LayoutNode.serializer(), javaClass.getResource("/sdk/layout.json")!!.readText())
    private val option = NetworkResponseOption("o1", null, "g", "t", NetworkSignalType.SignalResponse, "Yes", "Yes", "Done", true)
    private val items = StackedItems(persistentListOf(CollectionItem("creative", ItemProperties(mapOf("yes" to CreativeResponse(option))))))
    /**
     * Null parts are dropped before joining. Value "Yes" with key "yes" gives "Yes@yes", while a
     * text with no key, such as "Hello", stays as written.
     */
    private val mapper = LayoutSchemaMapper(items) { value, responseKey -> BindData.Value(listOfNotNull(value, responseKey).joinToString("@")) }

    /**
     * Edges in left, top, right, bottom order, resolved left-to-right, which is the order the
     * expected lists below use.
     */
    private fun PaddingValues.edges() = listOf(
        calculateLeftPadding(LayoutDirection.Ltr), calculateTopPadding(),
        calculateRightPadding(LayoutDirection.Ltr), calculateBottomPadding(),
    )

    @Test
    fun mapsALayoutTreeWithItsStylesAndPredicates() {
        val column = mapper.map(layout) as ComponentModel.ColumnSchema
        // The single style entry splits into the default style and the pressed style, and the
        // pressed style is read below.
        val (own, pressed) = column.primary!!.single()
        // Left 4, top 1, right 2, bottom 3: each padding edge is kept apart.
        assertEquals(listOf(4.dp, 1.dp, 2.dp, 3.dp), own.padding!!.edges())
        assertEquals(listOf(6.dp, 5.dp, 6.dp, 7.dp), pressed!!.padding!!.edges())
        // A single margin value of 8.5 applies to all four edges.
        assertEquals(List(4) { 8.5.dp }, own.margin!!.edges())
        assertEquals(DpOffset(4.dp, 2.dp), own.offset)
        assertEquals(listOf(1f, 2f, 1f, 2f), own.borderWidth)
        assertEquals(BorderStyle.DashedBorder to 4.dp, own.borderStyle to own.borderRadius)
        assertEquals(100f, (own.width as UiSize.FixedSize).value)
        assertEquals(0.5f, (own.height as DimensionSpec.FractionDimension).value)
        assertEquals(300.dp, own.maxHeight)
        val flex = column.secondary!!.single().modifier
        // The column's flex style carries arrangement, alignment and a spacing of 4;
        // flex.alignment is compared with Scale.One.value.
        assertEquals(listOf(Alignment.Center.value, Scale.One.value, 4f), listOf(flex.arrangement!!.value, flex.alignment!!.value, flex.arrangementSpace))

        // The column's three children, in JSON order: a row, the response node and a When branch.
        val (row, response, branch) = column.layoutSchemas
        row as ComponentModel.RowSchema
        assertEquals(UiSize.WrapContent, row.primary!!.single().modifier.width)
        assertEquals(listOf(16.dp, 8.dp, 16.dp, 8.dp), row.primary!!.single().modifier.padding!!.edges())
        assertEquals(1f to Scale.Two, row.secondary!!.single().modifier.let { it.weight to it.selfAlignment })
        val (text, image) = row.layoutSchemas
        assertEquals(BindData.Value("Hello"), (text as ComponentModel.TextComponent).text)
        image as ComponentModel.Image
        // Light and dark image URLs, alt text and caption are each mapped to their own field.
        assertEquals(listOf("http://127.0.0.1/l.png", "http://127.0.0.1/d.png", "logo", "caption"),
            listOf(image.imageUrlLight, image.imageUrlDark, image.altText, image.captionText))

        response as ComponentModel.CreativeComponentModel
        assertEquals(LinkMode.Internally, response.linkMode)
        assertEquals(option, response.creativeResponse!!.option)
        // The response's child text is bound with the response key "yes", giving "Yes@yes".
        assertEquals(BindData.Value("Yes@yes"), (response.children.single() as ComponentModel.TextComponent).text)

        branch as ComponentModel.Branch
        assertEquals(Gesture.Visually, branch.elementVisibility)
        // Predicates keep their JSON order: dark mode, position above "0", then an offerComplete
        // domain state of 1.
        assertEquals(
            listOf(
                WhenUiPredicate.DarkMode(ModeCondition.Is, true),
                WhenUiPredicate.Position(UiCondition.IsAbove, "0"),
                WhenUiPredicate.DomainState(UiCondition.Is, "offerComplete", 1),
            ),
            branch.predicates,
        )
    }

    @Test
    fun unreadableSpacingBecomesZeroASetRowWidthStaysAndOverlaysWrapTheirContent() {
        val column = mapper.map(layout) as ComponentModel.ColumnSchema
        // The third child of the column is the When branch, and its single child is the row under
        // test.
        val row = (column.layoutSchemas[2] as ComponentModel.Branch).children.single() as ComponentModel.RowSchema
        val style = row.primary!!.single().modifier
        // Padding and border widths that cannot be read come out as zero on every edge, while the
        // row's explicit width of 10 is kept.
        assertEquals(List(4) { 0.dp }, style.padding!!.edges())
        assertEquals(List(4) { 0f }, style.borderWidth)
        assertEquals(10f, (style.width as UiSize.FixedSize).value)

        // Decoded with the default strict Json, so this inline node holds only keys that
        // LayoutNode declares.
        val overlay = mapper.map(Json.decodeFromString(LayoutNode.serializer(), """{"type":"Overlay","node":{"allowBackdropToClose":true,
            "children":[{"type":"CarouselDistribution","node":{"viewableItems":["2"],"peekThroughSize":[{"type":"Percentage","value":10}]}}]}}"""))
        overlay as ComponentModel.OverlaySchema
        val carousel = overlay.children.layoutSchemas.single() as ComponentModel.CarouselModel
        // The string "2" in viewableItems becomes the number 2, and the Percentage peek size
        // becomes a wrapper holding 10f; allowBackdropToClose true shows up in lazySerializer.
        assertEquals(Triple(true, listOf(2), listOf(DistributionItemWrapper.Percentage(10f))),
            Triple(overlay.lazySerializer, carousel.encodedBytes, carousel.peekThroughSizes))
    }
}
