package com.raltetia.roktsdk.internal.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LiveData
import com.bellelor.pizzahut.R
import com.raltetia.roktsdk.internal.util.ViewErrorHandler
import com.raltetia.roktsdk.internal.util.setBackgroundColorMap
import com.raltetia.roktsdk.internal.util.setTextViewData
import com.raltetia.roktsdk.internal.viewmodel.FooterViewModel
import com.raltetia.roktsdk.internal.viewmodel.OfferViewModel

/** The widget's footer: one text link a link. */
internal class FooterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    fun setViewModel(viewModel: FooterViewModel) {
        // Clears earlier links so binding again does not duplicate them.
        removeAllViews()
        setBackgroundColorMap(viewModel.footerViewData.backgroundColor, viewModel.errorHandler)
        viewModel.links.forEach { link ->
            addView(TextView(context).apply {
                text = link.text
                setOnClickListener { viewModel.onLinkClicked(link) }
            })
        }
    }
}

/**
 * Adds one offer page (layout: its creative text and a button per response option) to this
 * container; a button press goes to the offer's view model. Embedded pages start hidden: the
 * animator shows them in turn.
 */
internal fun ViewGroup.setupOfferView(
    layoutId: Int,
    offer: OfferViewModel,
    errorHandler: ViewErrorHandler,
    linkClickHandler: (String) -> Unit,
    configurationChangedStatus: LiveData<Boolean>,
    isEmbedded: Boolean,
): View? {
    // Not attached here, so the page itself is returned and gets this container's layout params;
    // it is added below.
    val view = LayoutInflater.from(context).inflate(layoutId, this, false)
    view.findViewById<TextView>(R.id.offer_content).setTextViewData(offer.data.content, errorHandler)
    val buttons = view.findViewById<LinearLayout>(R.id.offer_buttons)
    offer.data.responseOptions.forEach { option ->
        buttons.addView(Button(context).apply {
            text = option.label
            // Each button reports its own option.
            setOnClickListener { offer.onResponse(option) }
        })
    }
    // Hidden before it is added, so an embedded page never appears before the animator shows it.
    if (isEmbedded) view.visibility = View.GONE
    addView(view)
    return view
}
