package app.component

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.fromHtml
import app.modifier.ComponentModel
import com.raltetia.roktux.component.ModifierFactory
import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEvent
import com.raltetia.roktux.viewmodel.layout.OfferUiState

/**
 * Renders a rich text component (ComponentModel.Header): its bound value as HTML, styled by its
 * text styles with its links (<a href>) in its link styles, inside its container styles. A link
 * sends UrlSelected with the component's eventHandling, as a static link does.
 */
class RichTextComponent(private val modifierFactory: ModifierFactory) : ComponentRenderer {
    @Composable
    override fun Render(
        model: ComponentModel,
        modifier: Modifier,
        isLastOffer: Boolean,
        offerState: OfferUiState,
        isLastComponent: Boolean,
        offerIndex: Int,
        onEventSent: (LayoutEvent) -> Unit,
    ) {
        // Throws ClassCastException for any model but Header.
        model as ComponentModel.Header
        // An undefined value draws nothing.
        val text = model.text.shownText(offerState) ?: return
        val linkStyle = model.linkStateBlocks?.let {
            // Only the style of this result is used; the empty string means no text is styled.
            modifierFactory.createTextStyle("", it, null, offerIndex, isLastComponent, offerState).textStyle.toSpanStyle()
        }
        // A click handler replaces the default opening of the link; only Url links send
        // UrlSelected, others do nothing.
        val html = AnnotatedString.fromHtml(text, linkStyle?.let { TextLinkStyles(it) }) { link ->
            (link as? LinkAnnotation.Url)?.let { onEventSent(LayoutEvent.UrlSelected(it.url, model.eventHandling)) }
        }
        // Styles the plain text with its tags removed.
        val styled = modifierFactory.createTextStyle(
            html.text, model.linkStyles, model.conditionalTransitionTextStyles, offerIndex, isLastComponent, offerState,
        )
        // The transformed text keeps the spans and links where the transform keeps its length.
        val value = buildAnnotatedString {
            append(styled.value)
            if (styled.value.length == html.length) {
                // Only span styles and Url links are carried over; paragraph styles and other link
                // kinds are dropped.
                html.spanStyles.forEach { addStyle(it.item, it.start, it.end) }
                html.getLinkAnnotations(0, html.length).forEach { range ->
                    (range.item as? LinkAnnotation.Url)?.let { addLink(it, range.start, range.end) }
                }
            }
        }
        Text(
            text = value,
            modifier = modifierFactory.createModifier(
                model.primary, model.layout, offerIndex, isLastOffer, isLastComponent, offerState,
            ).then(modifier),
            style = styled.textStyle,
            maxLines = styled.maxLines,
        )
    }
}
