/*
 * Groups one creative's identifiers and token with its response options, copy, images, links and
 * icons, each held in a Jh.d_2.
 */
package app.modifier

import app.catalog.ActionPayload

data class CreativeModel(
    val referralCreativeId: String,
    val instanceGuid: String,
    val token: String,
    val responseOptions: Jh.d_2<ActionPayload>,
    val copy: Jh.d_2<NameValuePairs>,
    val images: Jh.d_2<ResolvedImageMedia>,
    val links: Jh.d_2<StrategyCreative>,
    val icons: Jh.d_2<PointerSample>,
)
