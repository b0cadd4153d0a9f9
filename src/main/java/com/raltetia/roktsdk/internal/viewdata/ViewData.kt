package com.raltetia.roktsdk.internal.viewdata

/** Padding or margin in dp. */
data class BoundingBox(val start: Int = 0, val top: Int = 0, val end: Int = 0, val bottom: Int = 0)

/** A text and its colours (light, dark) as "#RRGGBB"; null colour keeps the view's own. */
data class TextViewData(val text: String, val textColor: Map<Int, String>? = null, val textSize: Float? = null)

/**
 * Both parts are always set; a missing text is an empty string.
 */
data class EndMessageViewData(val title: TextViewData, val content: TextViewData)

/**
 * A null link is left out of the footer. Colour maps use key 0 for light and key 1 for dark.
 */
data class FooterViewData(
    val privacyPolicyLink: LinkViewData?,
    val partnerPrivacyPolicyLink: LinkViewData?,
    val backgroundColor: Map<Int, String>? = null,
)

data class LinkViewData(val text: String, val url: String)

/**
 * The defaults mean no background, no border and zero padding.
 */
data class UpperViewData(
    val backgroundColor: Map<Int, String>? = null,
    val cornerRadius: Float = 0f,
    val borderThickness: Int = 0,
    val borderColor: Map<Int, String>? = null,
    val padding: BoundingBox = BoundingBox(),
)

/**
 * A null url means a response navigates nowhere.
 */
data class ResponseOptionViewData(
    val id: String,
    val instanceGuid: String,
    val token: String,
    val label: String,
    val isPositive: Boolean,
    val url: String?,
)

data class OfferViewData(
    val campaignId: String,
    val instanceGuid: String,
    val token: String,
    val content: TextViewData,
    val responseOptions: List<ResponseOptionViewData>,
)

/** One legacy placement as the widget shows it: its offers in order, end message and footer. */
data class PlacementViewData(
    val id: String,
    val sessionId: String,
    val instanceGuid: String,
    val token: String,
    val targetElementSelector: String,
    val offers: List<OfferViewData>,
    val endMessageViewData: EndMessageViewData?,
    val footerViewData: FooterViewData,
    val upperViewData: UpperViewData = UpperViewData(),
    val backgroundColor: Map<Int, String>? = null,
    val padding: BoundingBox? = null,
    val margin: BoundingBox? = null,
    val borderRadius: Float? = null,
)
