/*
 * Base activity that enables edge-to-edge drawing, installs a toolbar as the action bar, colors
 * its title and icon for contrast, and moves registered views clear of the system bars. onCreate
 * turns on edge-to-edge, and onPostCreate, which runs after the content view is set, finds the
 * toolbar and its container and attaches an insets listener to the decor view. Subclasses add
 * views to the four margin and padding lists and may override getToolbarBackgroundColor or
 * updateThemeColor. applyWindowInsets changes each listed view, then pads the given view with the
 * remaining insets, and top or bottom becomes zero once a matching list is non-empty.
 */
package com.midelor

import theme.ThemeResolver
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import java.util.WeakHashMap
import aries.horoscope.launcher.R
import app.pinyin.ToolbarInsetsListener
import com.google.android.material.datepicker.ScreenClickListener
import config.FeatureFlags

abstract class ToolbarActivity : AppCompatActivity() {
    var mToolbar: Toolbar? = null
        private set

    open var toolbarContainer: View? = null
    /**
     * applyWindowInsets reads these lists, subclasses fill them, and initToolbar adds
     * toolbarContainer to topPaddingViews.
     */
    val topMarginViews: ArrayList<View> = ArrayList()
    protected val bottomMarginViews: ArrayList<View> = ArrayList()
    val topPaddingViews: ArrayList<View> = ArrayList()
    val bottomPaddingViews: ArrayList<View> = ArrayList()

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        initToolbar()
        setupWindowInsets(window.decorView, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        val theme = ThemeResolver.resolveTheme()
        if (theme > 0 && FeatureFlags.tintSystemBars) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
    }

    open fun initToolbar() {
        mToolbar = this.findViewById(R.id.toolbar)
        toolbarContainer = findViewById(R.id.toolbar_container)
        // Registering the container for top padding pushes the toolbar below the status bar or
        // cutout and makes applyWindowInsets set the root view's own top padding to 0, so the
        // inset is applied once.
        toolbarContainer?.let { topPaddingViews.add(it) }

        mToolbar?.let {
            setSupportActionBar(it)

            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                show()
            }

            it.setNavigationOnClickListener(ScreenClickListener(this, 2))
            // Runs only with mToolbar found, since updateToolbarBackgroundColor does nothing
            // without it.
            updateToolbarBackgroundColor()
        }
    }

    /**
     * The default 0 has alpha 0, so updateToolbarBackgroundColor picks the text color against
     * updateThemeColor and paints the toolbar fully transparent.
     */
    open fun getToolbarBackgroundColor(): Int {
        return 0
    }

    /**
     * onPostCreate passes the decor view with true; a null view installs no listener.
     */
    open fun setupWindowInsets(view: View?, gestureNavigationBar: Boolean) {
        view?.let {
            ViewCompat.setOnApplyWindowInsetsListener(
                view,
                ToolbarInsetsListener(gestureNavigationBar, this)
            )
        }
    }

    open fun setTitleIconColor(color: Int) {
        mToolbar?.setTitleTextColor(color)
        mToolbar?.navigationIcon?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        FeatureFlags.updateStatusBarIcons(color == Color.WHITE, this)
    }

    fun updateToolbarBackgroundColor() {
        if (!FeatureFlags.tintSystemBars) {
            return
        }

        mToolbar?.let {
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // finally change the color
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            val surfaceColor = updateThemeColor()
            val bgColor = getToolbarBackgroundColor()
            // Only a nearly opaque toolbar color, alpha above 250, decides contrast; otherwise the
            // window background shows through and is used, forced opaque. For example, bgColor
            // 0x80FF0000 has alpha 128, so surfaceColor is measured instead.
            val containerColor = ColorUtils.setAlphaComponent(
                if (Color.alpha(bgColor) > 250) bgColor else surfaceColor, 255
            )
            val blackContrast = ColorUtils.calculateContrast(-0x1000000, containerColor)
            val whiteContrast = ColorUtils.calculateContrast(-0x1, containerColor)

            // -0x1000000 is opaque black and -0x1 opaque white, and whichever contrasts more wins,
            // so on a white surface the title and icon turn black.
            val textColor = if (blackContrast > whiteContrast) -0x1000000 else -0x1
            setTitleIconColor(textColor)

            // The toolbar gets bgColor itself, not containerColor, so a translucent color stays
            // translucent.
            it.setBackgroundColor(bgColor)
            toolbarContainer?.setBackgroundColor(bgColor)
        }
    }

    open fun updateThemeColor(): Int {
        return ResourcesCompat.getColor(resources, R.color.windowBackground, this.theme)
    }

    companion object {
        const val DEFAULT_INSET = 0

        /**
         * Weak keys let views be collected once nothing else holds them; each value is the view's
         * bottom margin before the first inset was added.
         */
        private val baseBottomMargins = WeakHashMap<View, Int>()

        @JvmStatic
        fun applyWindowInsets(
            bottomNavigationBar: Boolean,
            activity: ToolbarActivity?,
            v: View,
            insets: WindowInsetsCompat
        ) {
            val status = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            val cutout = insets.getInsets(WindowInsetsCompat.Type.displayCutout())
            val nav = insets.getInsets(WindowInsetsCompat.Type.navigationBars())

            // top and bottom are what stays for v's own padding; top takes the larger of status
            // bar and cutout, so status 24 with cutout 80 gives 80.
            var bottom: Int = if (bottomNavigationBar) nav.bottom else DEFAULT_INSET
            var top = DEFAULT_INSET

            // always use the greatest value between cutout top and status bar top
            if (status.top < cutout.top) {
                top = cutout.top
            } else {
                top = status.top
            }

            // activity must not be null here, or !! throws NullPointerException.
            if (!activity!!.topMarginViews.isEmpty()) {
                top = 0
                for (child in activity.topMarginViews) {
                    val lp = (child.layoutParams as ViewGroup.MarginLayoutParams)
                    var topMargin = status.top
                    if (topMargin < cutout.top) {
                        topMargin = cutout.top
                    }
                    // The larger of the inset and the current top margin wins, so a margin of 100
                    // stays 100 against an inset of 80, and repeated passes give the same result.
                    if (topMargin < lp.topMargin) {
                        topMargin = lp.topMargin
                    }
                    lp.topMargin = topMargin
                }
            }
            // Top padding is replaced outright by the status or cutout inset, so padding set in
            // layout is not kept.
            if (!activity.topPaddingViews.isEmpty()) {
                top = 0
                for (child in activity.topPaddingViews) {
                    var paddingTop = status.top
                    if (paddingTop < cutout.top) {
                        paddingTop = cutout.top
                    }
                    child.setPadding(
                        child.paddingLeft,
                        paddingTop,
                        child.paddingRight,
                        child.paddingBottom
                    )
                }
            }

            // the same way start from top, but this time we compute it from the navigation insets
            if (!activity.bottomMarginViews.isEmpty()) { // margin
                bottom = 0
                for (child in activity.bottomMarginViews) {
                    // The first margin seen for a view is stored, so repeated passes do not stack:
                    // a margin of 16 with nav.bottom 48 gives 64 each time, not 112.
                    val p = (child.layoutParams as ViewGroup.MarginLayoutParams)
                    // nav.bottom is added to the view's original margin rather than replacing it.
                    p.bottomMargin = baseBottomMargins.getOrPut(child) { p.bottomMargin } + nav.bottom
                }
            }

            // Bottom padding is replaced by nav.bottom rather than added, unlike the bottom
            // margins above.
            if (!activity.bottomPaddingViews.isEmpty()) { // padding
                bottom = 0
                for (child in activity.bottomPaddingViews) {
                    for (view in activity.bottomPaddingViews) {
                        view.setPadding(
                            view.paddingLeft,
                            view.paddingTop,
                            view.paddingRight, nav.bottom
                        )
                    }
                }
            }

            // always include left and right padding
            v.setPadding(
                nav.left,
                top,
                nav.right,
                bottom
            )
        }
    }
}
