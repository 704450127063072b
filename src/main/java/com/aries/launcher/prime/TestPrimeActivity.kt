/*
 * Shows a purchase screen with three plans (monthly, yearly and one-time) above a swipeable pager
 * of feature images whose position drives an indicator. The click listeners keep exactly one plan
 * selected, and the continue button hands that plan's product id and type to a shared
 * BillingManager. Hard-coded prices appear first. Once the billing connection reports Connected,
 * they are replaced by store-formatted prices from two parallel product-detail queries, and view
 * updates are switched back to the main thread. The manager is obtained in onCreate before any
 * listener can use it, and it is disconnected in onDestroy.
 */
package com.aries.launcher.prime

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import aries.horoscope.launcher.R
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.aries.launcher.databinding.ActivityPrimeProBinding
import com.midelor.ToolbarActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TestPrimeActivity : ToolbarActivity() {
    /**
     * Lazy, so the first access in onCreate inflates the layout. setContentView and every later
     * access then share that one instance.
     */
    val binding: ActivityPrimeProBinding by lazy { ActivityPrimeProBinding.inflate(layoutInflater) }

    companion object {
        const val INITIAL_INDEX = 0
    }

    /**
     * Checks month, forever and year in that order. Because the click listeners clear the other
     * two flags, at most one branch matches. If no plan is selected, nothing is launched. Month
     * and year are sent as subscriptions, and forever as a one-time in-app product.
     */
    private suspend fun launchSelectedPurchase() {
        when {
            binding.ppvMonth.isSelected -> {
                billingManager.launchBillingFlow(
                    this,
                    "pie_launcher_subscription_month",
                    BillingClient.ProductType.SUBS
                )
            }

            binding.ppvForever.isSelected -> {
                billingManager.launchBillingFlow(
                    this,
                    "holo_prime_all",
                    BillingClient.ProductType.INAPP
                )
            }

            binding.ppvYear.isSelected -> {
                billingManager.launchBillingFlow(
                    this,
                    "pie_launcher_subscription_yearly",
                    BillingClient.ProductType.SUBS
                )
            }
        }
    }

    /**
     * Assigned in onCreate. Reading it earlier throws UninitializedPropertyAccessException, and
     * onDestroy relies on onCreate having run.
     */
    lateinit var billingManager: BillingManager
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        topMarginViews.add(binding.constraintLayout2)
        // Double-checked creation: the instance is checked again inside the lock, so two callers
        // racing past the first null check cannot both build and store a manager.
        billingManager = BillingManager.INSTANCE ?: synchronized(BillingManager) {
            BillingManager.INSTANCE ?: BillingManager(this).also { BillingManager.INSTANCE = it }
        }
        binding.ppvYear.setSetMeal(getString(R.string.prime_per_year))
        binding.ppvMonth.setSetMeal(getString(R.string.prime_per_month))
        binding.ppvForever.setSetMeal(getString(R.string.prime_per_Forever))
        // Placeholder prices stay on screen until the store query succeeds, and they remain if it
        // never does.
        binding.ppvMonth.setPrice("$1.9")
        binding.ppvYear.setPrice("$6.9")
        binding.ppvForever.setPrice("$12.9")
        binding.vpInfo.adapter = InfoAdapter()
        // With seven pages, a limit of six keeps every page attached, so swiping never has to
        // rebind.
        binding.vpInfo.offscreenPageLimit = 6

        // ViewPager2 hosts its pages in an inner RecyclerView. Turning off clipping lets page
        // content draw into padding, and the type check skips this if that child is absent.
        if (binding.vpInfo.childCount > 0) {
            val view = binding.vpInfo.getChildAt(0)
            if (view is RecyclerView) {
                view.apply {
                    clipToPadding = false
                    clipChildren = false
                    overScrollMode = View.OVER_SCROLL_NEVER
                }
            }
        }

        binding.vpInfo.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                binding.primeInfoIndicator.setCurrentItem(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        // Yearly is the default, so tapping continue without choosing launches the yearly
        // subscription.
        binding.ppvYear.isSelected = true
        // Only one plan is selected at a time
        binding.ppvForever.setOnClickListener {
            binding.ppvForever.isSelected = true
            binding.ppvMonth.isSelected = false
            binding.ppvYear.isSelected = false
        }
        binding.ppvMonth.setOnClickListener {
            binding.ppvMonth.isSelected = true
            binding.ppvForever.isSelected = false
            binding.ppvYear.isSelected = false
        }
        binding.ppvYear.setOnClickListener {
            binding.ppvYear.isSelected = true
            binding.ppvForever.isSelected = false
            binding.ppvMonth.isSelected = false
        }
        binding.tvContinue.setOnClickListener {
            // Tied to lifecycleScope, so a purchase launch still pending when the activity is
            // destroyed is cancelled.
            lifecycleScope.launch {
                launchSelectedPurchase()
            }
        }

        lifecycleScope.launch(Dispatchers.Main) {
            launch {
                // collectLatest cancels handling of the previous state when a new one arrives. For
                // example, Disconnected arriving during the Connected work cancels any price
                // queries still running.
                billingManager.startConnection().collectLatest { state ->
                    when (state) {
                        is BillingConnectEvent.Connected -> {
                            // withContext only returns after both child launches complete, because
                            // they are its children. The two queries run concurrently on the IO
                            // dispatcher.
                            val isPremium = withContext(Dispatchers.IO) {
                                billingManager.isPremiumUser()

                                launch {
                                    val subsList = listOf(
                                        "holo_prime_all",
                                        "holo_ad_free"
                                    )

                                    // A null result ends only this child, and the subscription
                                    // query beside it carries on.
                                    val details = billingManager.queryProductDetails(BillingClient.ProductType.INAPP, subsList)
                                        ?: return@launch

                                    for(detail: ProductDetails in details) {
                                        detail.toString()

                                        // Only the one-time product updates a view, and other ids
                                        // in the list change nothing here.
                                        if(detail.productId == "holo_prime_all") {
                                            // This code runs on IO, so the view change is switched
                                            // to the main thread.
                                            withContext(Dispatchers.Main) {
                                                detail.oneTimePurchaseOfferDetails?.formattedPrice?.let {
                                                    binding.ppvForever.setPrice(it)
                                                }
                                            }
                                        }
                                    }
                                }

                                launch {
                                    val subsList = listOf(
                                        "pie_launcher_subscription_month",
                                        "pie_launcher_subscription_yearly"
                                    )

                                    val details = billingManager.queryProductDetails(BillingClient.ProductType.SUBS, subsList)
                                        ?: return@launch

                                    for(detail: ProductDetails in details) {
                                        detail.toString()
                                        val isYear = detail.productId == "pie_launcher_subscription_yearly"
                                        val offers = detail.subscriptionOfferDetails

                                        // Both the yearly and monthly branches first require a
                                        // non-empty offer list, because the code indexes element
                                        // 0.
                                        if(isYear && offers != null && offers.isNotEmpty()) {
                                            withContext(Dispatchers.Main) {
                                                val offerDetail = detail.subscriptionOfferDetails!![0]

                                                offerDetail?.let {
                                                    // Takes the first offer and, within it, the first
                                                    // pricing phase whose ISO 8601 period is one year.
                                                    // If no phase matches, the yearly price is set to an
                                                    // empty string.
                                                    binding.ppvYear.setPrice(it.pricingPhases.pricingPhaseList.firstOrNull { phase ->
                                                        phase.billingPeriod == "P1Y"
                                                    }?.formattedPrice ?: "")
                                                }
                                            }

                                        }
                                        else {
                                            // Mirrors the yearly branch for the monthly product,
                                            // with a one-month period. Any other product id in
                                            // this list updates nothing.
                                            if(detail.productId == "pie_launcher_subscription_month" && offers != null && offers.isNotEmpty()) {
                                                withContext(Dispatchers.Main) {
                                                    val offerDetail = detail.subscriptionOfferDetails!![0]

                                                    offerDetail?.let {
                                                        binding.ppvMonth.setPrice(it.pricingPhases.pricingPhaseList.firstOrNull { phase ->
                                                            phase.billingPeriod == "P1M"
                                                        }?.formattedPrice ?: "")
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        is BillingConnectEvent.Disconnected -> {}
                    }
                }
            }

            // Runs as a sibling of the connection collector, so purchase events are consumed while
            // connection states are still being handled.
            launch {
                billingManager.purchaseEvents.collect { event ->
                    event.toString()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the shared manager's connection. A later onCreate reuses the same stored INSTANCE
        // rather than building a new one.
        billingManager.disconnect()
    }

    private class InfoHolder(view: View) : RecyclerView.ViewHolder(view) {

    }

    /**
     * Produces one page per drawable, seven in all, each created by onCreateViewHolder and filled
     * in onBindViewHolder.
     */
    private class InfoAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val primeDrawableIds = intArrayOf(
            R.drawable.prime_themes,
            R.drawable.prime_shape_effect,
            R.drawable.prime_effect,
            R.drawable.prime_no_ad,
            R.drawable.prime_magic_finger,
            R.drawable.prime_gesture,
            R.drawable.prime_hide_app
        )
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Each page is a full-size FrameLayout holding one centered image. The "iv" tag lets
            // onBindViewHolder find the image without any fields on InfoHolder.
            return InfoHolder(FrameLayout(parent.context).apply {
                layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

                addView(MyImageView(parent.context).apply {
                    adjustViewBounds = true
                    // Full height with wrap width plus adjustViewBounds makes the width follow the
                    // drawable's aspect ratio.
                    layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                        gravity = Gravity.CENTER
                    }
                    tag = "iv"
                })
            })
        }

        override fun getItemCount(): Int {
            return primeDrawableIds.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The position indexes primeDrawableIds directly, which is in range because
            // getItemCount returns that array's size.
            holder.itemView.findViewWithTag<ImageView>("iv").setImageResource(primeDrawableIds[position])
        }

    }

    override fun setupWindowInsets(rootView: View?, absoluteInsets: Boolean) {
        // The given rootView is replaced, so insets are always applied to this screen's root
        // binding.
        super.setupWindowInsets(binding.root, absoluteInsets)
    }

    /**
     * An image view that clips its drawn content to a rounded rectangle inset slightly from its
     * edges.
     */
    class MyImageView : AppCompatImageView {
        private val radius = context.resources.getDimension(R.dimen.card_round_corner)
        private val paint = Paint().apply {
            style = Paint.Style.STROKE
            // Two density-independent pixels are converted to pixels with the system display
            // density, for example 2 × 3.0 = 6 px.
            strokeWidth = 2 * Resources.getSystem().displayMetrics.density
            color = 0xFFE1E1E1.toInt()
        }

        /**
         * A one-dp inset, for example 2 px at density 2, keeps the clip edge off the view bounds.
         */
        private val drawMargin = 1 * Resources.getSystem().displayMetrics.density

        private val clipPath = Path()

        constructor(context: Context) : super(context, null)
        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
        constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

        override fun onDraw(canvas: Canvas) {
            // The path is rebuilt on every draw so size changes take effect. For example, a
            // 300×600 view at density 2 gets a rect from (2,2) to (298,598) with the card corner
            // radius.
            clipPath.run {
                reset()
                addRoundRect(drawMargin, drawMargin, width.toFloat() - drawMargin, height.toFloat() - drawMargin, radius, radius, Path.Direction.CW)
            }

            // save and restore limit the clip to this image, so later drawing on the same canvas
            // is not clipped.
            canvas.save()
            canvas.clipPath(clipPath)
            super.onDraw(canvas)
            canvas.restore()
        }
        
    }

}
