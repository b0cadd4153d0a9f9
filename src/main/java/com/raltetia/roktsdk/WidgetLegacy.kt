/*
 * An embeddable FrameLayout that shows a placement's offers after populateWidget is called with an
 * execute id and a state bag id. populateWidget finds the hosting Activity, builds a
 * WidgetComponent to get the view model and animator, styles this view, then fills the inflated
 * container with offer views, an optional end message and a footer before adding it. The two
 * loading flags let a detach during loading report a not-shown event. LiveData observers drive the
 * next/last view animations, the close animation and restyling on configuration change. Registered
 * dimension listeners receive margins and the height in dp.
 */
package com.raltetia.roktsdk

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.ViewCompat

import androidx.annotation.Keep

import com.raltetia.roktsdk.internal.di.singleton.ApplicationComponent
import com.raltetia.roktsdk.internal.di.widget.WidgetComponent
import com.raltetia.roktsdk.internal.util.setBackgroundColorMap
import com.raltetia.roktsdk.internal.util.setBackgroundColorMapRounded
import com.raltetia.roktsdk.internal.util.setBackgroundColorMapWithBorderAndCorner
import com.raltetia.roktsdk.internal.util.setMarginDp
import com.raltetia.roktsdk.internal.util.setPaddingDp
import com.raltetia.roktsdk.internal.util.setTextViewData
import com.raltetia.roktsdk.internal.util.WidgetAnimator
import com.raltetia.roktsdk.internal.viewdata.BoundingBox
import com.raltetia.roktsdk.internal.viewdata.EndMessageViewData
import com.raltetia.roktsdk.internal.viewmodel.RoktWidgetViewModel
import com.raltetia.roktsdk.internal.views.FooterView
import com.raltetia.roktsdk.internal.views.setupOfferView

import java.lang.ref.WeakReference

import com.bellelor.pizzahut.R

@Keep
class WidgetLegacy @Keep
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    // Inflated without attaching, so it only becomes a child when populateWidget calls
    // addView(container) after all setup is done.
    private val container = LayoutInflater.from(context)
        .inflate(R.layout.rokt_v_embedded_container, this, false)
    // Looked up in container rather than this, so it resolves before container is added to the
    // widget.
    private val offersContainer: FrameLayout by lazy { container.findViewById(R.id.offers_container) }
    private val parentLayout: LinearLayout by lazy { container.findViewById(R.id.parentLayout) }
    // Set only by inject; the overrides below check isInitialized because touch, detach or
    // configuration events can come before populateWidget.
    internal lateinit var roktWidgetViewModel: RoktWidgetViewModel
    // Set at the start of populateWidget. Together with widgetLoadingFinished, it marks a load
    // that started but has not finished, which onDetachedFromWindow reports as not shown.
    private var widgetLoadingStarted = false
    private var widgetLoadingFinished = false
    // A set, so registering the same callback twice stores it once, and removing one that was
    // never registered does nothing.
    private val dimensionListeners = mutableSetOf<RoktWidgetLegacyDimensionCallBack>()
    // Kept as a single Runnable so it can be posted after the open animation; it reports
    // measuredHeight converted to dp to every listener.
    private val measureAndNotifyCP = Runnable {
        measureUnspecifiedAndLayout()
        dimensionListeners.forEach { listener ->
            listener.onHeightChanged(measuredHeight.pxToDp())
        }
    }
    internal lateinit var widgetAnimator: WidgetAnimator

    private var alreadyNotifiedOfFirstUserInteraction = false

    // Walks baseContext recursively through ContextWrapper layers until it finds an Activity. A
    // chain that ends in a non-wrapper, non-Activity context returns null, and populateWidget then
    // draws nothing.
    private fun getActivity(context: Context): Activity? {
        if (context is Activity) {
            return context
        } else if (context is ContextWrapper) {
            return getActivity(context.baseContext)
        }
        return null
    }

    private fun inject(widgetComponent: WidgetComponent) {
        roktWidgetViewModel = widgetComponent.get(RoktWidgetViewModel::class.java)
        widgetAnimator = widgetComponent.get(WidgetAnimator::class.java)
    }

    private fun setModuleBackgroundAndMargin() {
        // Uses a rounded background only when embeddedBorderRadius is non-null; otherwise it falls
        // back to a plain colour map.
        roktWidgetViewModel.embeddedBorderRadius?.let { borderRadius ->
            setBackgroundColorMapRounded(
                roktWidgetViewModel.placementBackgroundColor,
                borderRadius.toInt(),
                roktWidgetViewModel.errorHandler
            )
        } ?: setBackgroundColorMap(
            roktWidgetViewModel.placementBackgroundColor,
            roktWidgetViewModel.errorHandler
        )

        roktWidgetViewModel.placementPadding?.let { padding ->
            setPaddingDp(padding)
        }

        // The margin is not applied to this view. It is only forwarded to listeners registered at
        // this moment, so a later registration misses it until the next configuration change.
        roktWidgetViewModel.embeddedMargin?.let { margin ->
            dimensionListeners.forEach {
                it.onMarginChanged(margin.start, margin.top, margin.end, margin.bottom)
            }
        }
    }

    private fun setupEndMessage() {
        if (roktWidgetViewModel.shouldShowEndMessage()) {
            // Inflated into offersContainer's context and added after the offer views, so it is
            // the last child and is registered with the animator after them.
            val endMessageView = LayoutInflater.from(offersContainer.context)
                .inflate(R.layout.rokt_v_embedded_end_message, offersContainer, false)

            // When endMessageViewData is null the view is still added, but its title and body
            // texts are left unset.
            roktWidgetViewModel.endMessageViewData?.let { data ->
                setupEndMessageView(endMessageView, data)
            }
            offersContainer.addView(endMessageView)

            // The animator is given weak references, so it does not keep removed views alive.
            widgetAnimator.addView(WeakReference(endMessageView))
        }
    }

    private fun setupEndMessageView(
        endMessageView: View,
        endMessageViewData: EndMessageViewData
    ) {
        val endMessageTitle = endMessageView.findViewById<TextView>(R.id.end_message_title)
        endMessageTitle.setTextViewData(endMessageViewData.title, roktWidgetViewModel.errorHandler)
        val endMessageBody = endMessageView.findViewById<TextView>(R.id.end_message_body)
        endMessageBody.setTextViewData(endMessageViewData.content, roktWidgetViewModel.errorHandler)
    }

    private fun setupFooterView() {
        val footerView = container.findViewById<FooterView>(R.id.footerView)
        footerView.setViewModel(roktWidgetViewModel.footerViewModel)
    }

    private fun setupOfferViews() {
        // Cleared first, so repeated calls do not stack duplicate offer views.
        offersContainer.removeAllViews()
        roktWidgetViewModel.offerViewModels.forEachIndexed { _, data ->
            val offerView = offersContainer.setupOfferView(
                R.layout.rokt_v_embedded_offer,
                data,
                roktWidgetViewModel.errorHandler,
                roktWidgetViewModel.linkClickHandler,
                roktWidgetViewModel.configurationChangedStatus,
                true
            )
            // setupOfferView may return null; only non-null views are handed to the animator.
            offerView?.let { view ->
                widgetAnimator.addView(WeakReference(view))
            }
        }
    }

    private fun setupUpperContainerView() {
        roktWidgetViewModel.upperViewWithoutFooterViewData.run {
            offersContainer.setBackgroundColorMapWithBorderAndCorner(
                backgroundColor,
                cornerRadius,
                borderThickness,
                borderColor,
                roktWidgetViewModel.errorHandler
            )
            offersContainer.setPaddingDp(padding)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // If roktWidgetViewModel not initialised this is noop.
        if (this::roktWidgetViewModel.isInitialized) roktWidgetViewModel.onConfigurationChanged()
    }

    // Sends widgetNotShowed only when loading began but neither the immediate branch nor the
    // layout listener has set widgetLoadingFinished yet.
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Loading was started but has not finished yet, so send widgetNotShowed event
        if (widgetLoadingStarted && !widgetLoadingFinished && this::roktWidgetViewModel.isInitialized) {
            roktWidgetViewModel.sendWidgetNotShowedEvent()
        }
    }

    // Reports only the first touch passing through to the children after each populateWidget call.
    // It returns super's result, so interception behaviour is unchanged.
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (!alreadyNotifiedOfFirstUserInteraction && this::roktWidgetViewModel.isInitialized) {
            roktWidgetViewModel.onFirstUserInteraction()
            alreadyNotifiedOfFirstUserInteraction = true
        }
        return super.onInterceptTouchEvent(ev)
    }

    internal fun populateWidget(executeId: String, stateBagId: String) {
        // Set widgetLoadingStarted to true to indicate populateWidget has been called
        widgetLoadingStarted = true
        // Nothing is drawn unless an Activity is found, RoktLegacy.appComponent is non-null and
        // isExecuteSuccess(executeId) is true.
        getActivity(context)?.let { contextActivity ->
            if (RoktLegacy.appComponent != null && RoktLegacy.isExecuteSuccess(executeId)) {
                // Injection must come first, because every following step reads
                // roktWidgetViewModel or widgetAnimator.
                inject(WidgetComponent(contextActivity, executeId, RoktLegacy.appComponent as ApplicationComponent))
                // If the widget is not attached to a Window send WidgetNotShowed event
                if (!ViewCompat.isAttachedToWindow(this)) roktWidgetViewModel.sendWidgetNotShowedEvent()
                // Ids are set before onPlacementReady so the view model holds them when it is
                // notified.
                roktWidgetViewModel.setExecuteId(executeId)
                roktWidgetViewModel.setStateBagId(stateBagId)
                roktWidgetViewModel.onPlacementReady()

                // Removes any container left from an earlier call, so the same container can be
                // added again below.
                removeAllViews()
                setModuleBackgroundAndMargin()

                // reset flag for first user interaction
                alreadyNotifiedOfFirstUserInteraction = false
                // Draw Upper view (Offers container)
                setupUpperContainerView()
                // Draw Offers (Content)
                setupOfferViews()
                // Draw end message view (Optional) if configured
                setupEndMessage()
                // Draw footer view
                setupFooterView()
                animateWidgetOpen()
                addView(container)
                // All layout has now been calculated
                if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                    widgetLoadingFinished = true
                    roktWidgetViewModel.onWidgetLoaded()
                } else {
                    addOnLayoutChangeListener(object : OnLayoutChangeListener {
                        override fun onLayoutChange(
                            view: View,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            // Removes itself on the first layout change, so onWidgetLoaded is
                            // called once for this registration.
                            view.removeOnLayoutChangeListener(this)
                            widgetLoadingFinished = true
                            roktWidgetViewModel.onWidgetLoaded()
                        }
                    })
                }
                // observeForever has no lifecycle owner, so these observers stay active until
                // removed. A negative response jumps to the last view; any other offer change
                // advances to the next view.
                roktWidgetViewModel.offerChangedStatus.observeForever(WidgetLegacySamAndroidxLifecycleObserverClosure0 {
                    if (roktWidgetViewModel.closedByNegativeResponse) {
                        widgetAnimator.showLastView(parentLayout)
                    } else {
                        widgetAnimator.showNextView(parentLayout)
                    }
                })
                roktWidgetViewModel.collapseEmbeddedStatus.observeForever(WidgetLegacySamAndroidxLifecycleObserverClosure0 {
                    animateWidgetClose()
                })
                // Re-applies background, padding and margins, and refreshes the end message texts
                // only if its container exists in the tree. It then rebinds the footer with the
                // view model's current footerViewModel.
                roktWidgetViewModel.configurationChangedStatus.observeForever(WidgetLegacySamAndroidxLifecycleObserverClosure0 {
                    setModuleBackgroundAndMargin()
                    findViewById<View>(R.id.end_message_container)?.let {
                        roktWidgetViewModel.endMessageViewData?.let { data ->
                            setupEndMessageView(it, data)
                        }
                    }
                    setupFooterView()
                })
            }
        }
    }

    /**
     * Animates the first view of the widget in once the parent layout has been laid out,
     * then reports the new height to the dimension listeners.
     */
    private fun animateWidgetOpen() {
        parentLayout.apply {
            // Posted so the animation runs after the current message has been handled. If the
            // footer is missing, no view is animated in and no height is reported.
            post {
                container.findViewById<FooterView>(R.id.footerView)?.let { footerView ->
                    widgetAnimator.showFirstView(parentLayout, listOf(footerView)) {
                        // The height is measured and posted only when someone is listening.
                        if (dimensionListeners.isNotEmpty()) {
                            this@WidgetLegacy.post(measureAndNotifyCP)
                        }
                    }

                }
            }
        }
    }

    private fun animateWidgetClose() {
        // Once the close animation ends, padding and margin are reset to a default BoundingBox and
        // all children are removed. Only then is the unload callback sent.
        widgetAnimator.animateWidgetClose(parentLayout) {
            setPaddingDp(BoundingBox())
            setMarginDp(BoundingBox())
            removeAllViews()
            roktWidgetViewModel.sendUnloadCallback()
        }
    }

    // The listener receives margins from the next populateWidget or configuration change, and a
    // height after the open animation finishes.
    @Keep
    fun registerDimensionListener(dimensionCallBack: RoktWidgetLegacyDimensionCallBack) {
        dimensionListeners.add(dimensionCallBack)
    }

    @Keep
    fun unregisterDimensionListener(dimensionCallBack: RoktWidgetLegacyDimensionCallBack) {
        dimensionListeners.remove(dimensionCallBack)
    }
}
