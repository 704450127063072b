/*
 * Shows the premium purchase screen, with a swipeable gallery of feature images and three plan
 * cards, and wires it to the billing service. onCreate sets up the layout, the prices, a receiver
 * for purchase failures and the gallery. BillingManager calls back into this activity. When setup
 * finishes, this activity asks for product details, whose replies go to the UI thread. Updated
 * purchases are turned into subscribed, purchased or ad-free flags. The companion sizes the screen
 * from window insets, and onDestroy undoes the receiver registration and clears the shared click
 * key.
 */
package com.aries.launcher.prime

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import aries.horoscope.launcher.R

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener
import com.aries.launcher.billing.BillingManager
import com.aries.launcher.billing.Security
import com.aries.launcher.databinding.ActivityPrimeProBinding
import com.midelor.ToolbarActivity

import app.actions.ActionRunnable
import app.wallpaper.util.ToastUtils
import config.FeatureFlags

class PrimeProActivity : ToolbarActivity(), BillingManager.BillingUpdatesListener,SkuDetailsResponseListener,View.OnClickListener,ProductDetailsResponseListener {
    /**
     * Assigned in onCreate and unregistered in onDestroy, so onCreate must run before teardown.
     */
    private lateinit var mBroadcastReceiver: BroadcastReceiver
    /**
     * Filled by adjustForInsets with a gallery item height in y and a width in x at a 0.5625
     * (9:16) ratio.
     */
    private val rvItemPoint = Point()
    /**
     * -1 means the root's original bottom padding has not been captured yet.
     */
    private var baseBottomPadding = -1
    lateinit  var mBillingManager:BillingManager
    lateinit  var binding: ActivityPrimeProBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =  DataBindingUtil.setContentView(this, R.layout.activity_prime_pro)
        mBillingManager =  BillingManager(this, this)
        FeatureFlags.applyWindowStyle(window)
        FeatureFlags.applyWindowFlags(window)
        topMarginViews.add(binding.constraintLayout2)
        // Read once here, so later inset passes size the gallery against the height at creation
        // time.
        val height = resources.displayMetrics.heightPixels
        binding.root.setOnApplyWindowInsetsListener { v, insets ->
            adjustForInsets(height, this, v, insets)
            // Returned unconsumed, so child views still receive the same insets.
            insets
        }

        binding.back.setOnClickListener {
           finish()
        }
        binding.ppvYear.setSetMeal(getString(R.string.prime_per_year))
        binding.ppvMonth.setSetMeal(getString(R.string.prime_per_month))
        binding.ppvForever.setSetMeal(getString(R.string.prime_per_Forever))
        // Built-in price labels, shown unless a stored price string replaces them below.
        binding.ppvMonth.setPrice("$1.9");
        binding.ppvYear.setPrice("$6.9");
        binding.ppvForever.setPrice("$12.9");
        // A missing or empty stored value keeps the default; TextUtils.isEmpty is true for null,
        // so the !! below is only reached with text.
        var pricecode=PreferenceManager.getDefaultSharedPreferences(this).getString("one_time_price","");
        if(!TextUtils.isEmpty(pricecode)){
            binding.ppvForever.setPrice(pricecode!!)
        }
         pricecode=PreferenceManager.getDefaultSharedPreferences(this).getString("year_sub_price","");
        if(!TextUtils.isEmpty(pricecode)){
            binding.ppvYear.setPrice(pricecode!!)
        }
        pricecode=PreferenceManager.getDefaultSharedPreferences(this).getString("month_sub_price","");
        if(!TextUtils.isEmpty(pricecode)){
            binding.ppvMonth.setPrice(pricecode!!)
        }
        mBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                ToastUtils.makeToast(this@PrimeProActivity, getString(R.string.prime_fail_msg), Toast.LENGTH_LONG).show()
                intent.getIntExtra("fail_code", -1)
            }
        }
        // The action is the class name with a suffix appended, and RECEIVER_NOT_EXPORTED limits
        // delivery to broadcasts from this app.
        ContextCompat.registerReceiver(this, mBroadcastReceiver, IntentFilter(PrimeProActivity::class.java.name + "aries.horoscope.launcher.SEND_PURCHASE_FAIL_INTENT"),ContextCompat.RECEIVER_NOT_EXPORTED)


        binding.vpInfo.adapter = InfoAdapter()
        // Seven pages with a limit of 6 keeps every page attached once created.
        binding.vpInfo.offscreenPageLimit = 6
        // ViewPager2 hosts its pages in an inner RecyclerView as its first child. Turning off
        // clipping lets neighbouring pages draw outside the padding, and 2 is OVER_SCROLL_NEVER.
        if (binding.vpInfo.childCount > 0 && (binding.vpInfo.getChildAt(0) as View) is RecyclerView) {
            val recyclerView = binding.vpInfo.getChildAt(0) as RecyclerView
            recyclerView.setClipToPadding(false)
            recyclerView.setClipChildren(false)
            recyclerView.setOverScrollMode(2)
        }
        binding.vpInfo.registerOnPageChangeCallback(  object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageSelected(position: Int) {
                binding.primeInfoIndicator.setCurrentItem(position)
            }
        })
        // The yearly plan starts selected before any click.
        binding.ppvYear.isSelected = true
        binding.ppvForever.setOnClickListener(PlanClickListener(0,this))
        binding.ppvMonth.setOnClickListener(MonthClickListener(this, 2))
        binding.ppvYear.setOnClickListener(YearClickListener(this, 0))
        binding.tvContinue.setOnClickListener(PlanClickListener(1,this))



    }


    /**
     * Supplies one rounded image per feature drawable, in the array's order; the item count equals
     * the array length.
     */
    private class InfoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val primeDrawableIds = intArrayOf(
            R.drawable.prime_themes,
            R.drawable.prime_shape_effect,
            R.drawable.prime_effect,
            R.drawable.prime_no_ad,
            R.drawable.prime_magic_finger,
            R.drawable.prime_gesture,
            R.drawable.prime_hide_app
        )

        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
            val imageView = MyImageView(viewGroup.context)
            imageView.setAdjustViewBounds(true)
            // WRAP_CONTENT width and MATCH_PARENT height, centred, so with adjustViewBounds the
            // image fills the page height and keeps its aspect.
            imageView.layoutParams = FrameLayout.LayoutParams(-2, -1).apply { gravity = Gravity.CENTER }
            // The tag lets onBindViewHolder find the image again without a custom holder field.
            imageView.tag = "iv"
            val frameLayout = FrameLayout(viewGroup.context)
            frameLayout.layoutParams = ViewGroup.MarginLayoutParams(-1, -1)
            frameLayout.addView(imageView)
            return InfoHolder(frameLayout)
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
            val imageView = viewHolder.itemView.findViewWithTag<ImageView>("iv")

            imageView.setImageResource(primeDrawableIds[i])
        }

        override fun getItemCount(): Int = primeDrawableIds.size
    }

    private class InfoHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Clips its content to a rounded rectangle inset 1dp from each edge, with the card corner
     * radius.
     */
    class MyImageView : AppCompatImageView {

        private val radius = context.resources.getDimension(R.dimen.card_round_corner)
        private val drawMargin = 1 * Resources.getSystem().displayMetrics.density
        private val clipPath: Path


        constructor(context: Context) : super(context, null) {
            Paint().apply {
                style = Paint.Style.STROKE
                strokeWidth = 2 * Resources.getSystem().displayMetrics.density
                color = 0xffe1e1e1.toInt()
            }
            clipPath = Path()
        }

        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
            Paint().apply {
                style = Paint.Style.STROKE
                strokeWidth = 2 * Resources.getSystem().displayMetrics.density
                color = 0xffe1e1e1.toInt()
            }
            clipPath = Path()
        }

        constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
            Paint().apply {
                style = Paint.Style.STROKE
                strokeWidth = 2 * Resources.getSystem().displayMetrics.density
                color = 0xffe1e1e1.toInt()
            }
            clipPath = Path()
        }

        override fun onDraw(canvas: Canvas) {
            // Rebuilt on every draw because the view's size can change between frames.
            clipPath.apply {
                reset()
                addRoundRect(drawMargin, drawMargin, width.toFloat() - drawMargin, height.toFloat() - drawMargin, radius, radius, Path.Direction.CW)
            }

            // save and restore keep the clip from affecting anything drawn after this view.
            canvas.save()
            canvas.clipPath(clipPath)

            super.onDraw(canvas)

            canvas.restore()
        }
    }

    /**
     * Ignores the passed view and always uses binding.root, so binding must be set before the
     * superclass triggers this.
     */
    override fun setupWindowInsets(v: View?, resetPadding: Boolean) {
        super.setupWindowInsets(binding.root, resetPadding)
    }

    /***
     * 查询价格回调接口
     */

    override fun onProductDetailsResponse(billingResult: BillingResult, list: MutableList<ProductDetails>) {
        // Any response code other than OK is dropped without notice. The list is handed to a task
        // on the UI thread because the callback may arrive on another thread.
        if(billingResult.responseCode==BillingClient.BillingResponseCode.OK){
            runOnUiThread(
                PrimeSkuTask(list,this)
            )
        }

    }
    /**
     * Used on the older query path. Each SkuDetails gets its own runnable on the UI thread, and a
     * null or empty list does nothing.
     */
    override fun onSkuDetailsResponse(billingResult: BillingResult, list: MutableList<out SkuDetails>?) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK ->
                if(list!=null&&!list.isEmpty()){
                list.forEach { skuDetails->
                    runOnUiThread(
                        ActionRunnable(3,skuDetails,this)
                    )
                }
                 }
        }
    }
    /***
     * 购买成功更新ui界面
     */
    override fun onPurchasesUpdated(purchases: ArrayList<Purchase>) {
        // Stays false unless a subscription or the all-in-one item is found. It is written back
        // even when false, so a list without them sends false to Security.
        var subscribed=false
        purchases.forEach { purchase->
            if(purchase.b().contains("pie_launcher_subscription_yearly")||purchase.b().contains("pie_launcher_subscription_month")){
                subscribed=true
            }else if(purchase.b().contains("holo_prime_all")){
                subscribed=true
                Security.setPruchased(this)
            }else if(purchase.b().contains("holo_ad_free")){
                Security.setRemoveAd(this)
            }
        }
        Security.setSubscribed(this,subscribed)
        if(subscribed){
            Toast.makeText(this,R.string.prime_user,Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Runs when the billing client is ready. With product-details support, the one-time and
     * subscription ids go in a single query answered by onProductDetailsResponse. Otherwise two
     * SKU queries, INAPP then SUBS, each answer through onSkuDetailsResponse.
     */
    override fun onBillingClientSetupFinished( ) {
            if(mBillingManager.areProductsDetailsSupported()){
                val inSkuList = arrayListOf("holo_prime_all", "holo_ad_free")
                mBillingManager.queryProductDetailsAsync(
                    inSkuList,
                    arrayListOf("pie_launcher_subscription_yearly", "pie_launcher_subscription_month"),
                    this
                )
            }else{
                val inSkuList = arrayListOf("holo_prime_all", "holo_ad_free")
                mBillingManager.querySkuDetailsAsync(
                    BillingClient.SkuType.INAPP,
                    inSkuList,
                    this
                )
                mBillingManager.querySkuDetailsAsync(
                    BillingClient.SkuType.SUBS,
                    arrayListOf("pie_launcher_subscription_yearly", "pie_launcher_subscription_month"),
                    this
                )
            }
    }

    override fun onClick(v: View) {

    }


    companion object {
        @JvmField
        var lastClickPrimeKey=""
        /**
         * Top padding becomes the status inset, and the bottom inset is added onto the padding
         * the view had before the first pass.
         */
        fun adjustForInsets(screenHeight:Int,activity: PrimeProActivity,v:View,insets: WindowInsets) {
            // The bottom padding is captured only on the first pass, so repeated inset dispatches
            // add the inset to the original padding and do not stack it.
            if (activity.baseBottomPadding < 0) activity.baseBottomPadding = v.paddingBottom
            v.setPadding(
                v.paddingLeft,
                insets.systemWindowInsetTop,
                v.paddingRight,
                activity.baseBottomPadding + insets.systemWindowInsetBottom
            )

            // Example: screen 2000px, paddings 80 top and 100 bottom, and 239dp converting to
            // 478px give 1342. If 250dp converts to 500px, y becomes 1342 and x becomes (1342 *
            // 0.5625).toInt() = 754.
            val testHeight= screenHeight-v.paddingTop-v.paddingBottom- FeatureFlags.dpToPx(239f,activity.resources.displayMetrics)
            val itemHeight = activity.rvItemPoint
            itemHeight.y = FeatureFlags.dpToPx(250f,activity.resources.displayMetrics)
            // The 250dp size is a floor; taller screens get the larger leftover height.
            if (testHeight>itemHeight.y){
                itemHeight.y=testHeight
            }
            itemHeight.x = (itemHeight.y * 0.5625).toInt()


        }
    }



    override fun onDestroy() {
        super.onDestroy()
        try {
            // Any exception from unregistering is swallowed, so teardown finishes even if the
            // receiver is not registered.
            unregisterReceiver(mBroadcastReceiver)
        } catch (e: Exception) {
        }
        lastClickPrimeKey=""
    }

}
