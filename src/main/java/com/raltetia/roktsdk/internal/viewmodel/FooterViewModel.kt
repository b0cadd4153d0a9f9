/*
 * Gathers the footer's optional privacy links into one list and opens a clicked link's URL through
 * NavigationManager, returning whether the browser could be started.
 */
package com.raltetia.roktsdk.internal.viewmodel

import com.raltetia.roktsdk.internal.requestutils.DiagnosticsRequestHandler
import com.raltetia.roktsdk.internal.util.NavigationManager
import com.raltetia.roktsdk.internal.util.ViewErrorHandler
import com.raltetia.roktsdk.internal.viewdata.FooterViewData
import com.raltetia.roktsdk.internal.viewdata.LinkViewData

/** The footer's links (privacy policies); a click opens the link. */
internal class FooterViewModel(
    val footerViewData: FooterViewData,
    private val navigationManager: NavigationManager,
    val errorHandler: ViewErrorHandler,
) {
    /**
     * Absent links are dropped, so the list has zero to two entries, with the privacy policy
     * first.
     */
    val links: List<LinkViewData> = listOfNotNull(footerViewData.privacyPolicyLink, footerViewData.partnerPrivacyPolicyLink)

    fun onLinkClicked(link: LinkViewData) = navigationManager.openUrl(link.url)
}

/** Opens links on the widget's behalf for one session. */
internal class LinkViewModel(
    private val navigationManager: NavigationManager,
    private val diagnosticsRequestHandler: DiagnosticsRequestHandler,
    private val sessionId: String,
)
