/*
 * Shows the twelve zodiac signs in a three-column grid. A tap on a sign opens four topic buttons,
 * and each button opens a bundled HTML page in a WebView. All three screens live in one layout and
 * are switched by visibility: the grid with its title, the options panel that ConstellationAdapter
 * shows after a tap, and the WebView that switchWebView shows. onBackPressed steps back one screen
 * at a time. selectItem carries the chosen sign from the adapter to the page loader, and binding
 * must be set in onCreate before any of these run.
 */
package com.aries.launcher.knowledge

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import aries.horoscope.launcher.R
import com.aries.launcher.databinding.HoroscopeKnowledgeLayoutBinding
import com.midelor.ToolbarActivity
import config.FeatureFlags

@SuppressLint("SetJavaScriptEnabled")
class HoroscopeKnowledgeActivity : ToolbarActivity() {

    /**
     * Filled once in onCreate in calendar order, starting with the January to February sign. The
     * adapter holds this same list object.
     */
    private val constellationList = mutableListOf<ConstellationBean>()

    lateinit var binding: HoroscopeKnowledgeLayoutBinding
    /**
     * Set by ConstellationAdapter on a tap and null until then; while it is null, switchWebView
     * loads no page.
     */
    var selectItem: ConstellationBean? = null

    override fun updateThemeColor(): Int = 0
    /**
     * Ignores the requested color and always passes white to the base.
     */
    override fun setTitleIconColor(color: Int) {
        super.setTitleIconColor(Color.WHITE)
    }

    /**
     * Ignores the passed view and applies insets to the binding root, so binding must already be
     * set when this runs.
     */
    override fun setupWindowInsets(view: View?, ignoreTopPadding: Boolean) {
        super.setupWindowInsets(binding.root, ignoreTopPadding)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each entry holds the grid icon, the background shown once the sign is picked, the
        // display name from resources, and the date text shown under the name.
        constellationList.add(
            ConstellationBean(
                R.drawable.horoscope_knowledge_item_shuiping,
                R.drawable.horoscope_knowledge_bg_shuiping,
                resources.getString(R.string.theme_xz_shuiping),
                "Jan 20 - Feb 18"
            )
        )
        constellationList.add(
            ConstellationBean(
                R.drawable.horoscope_knowledge_item_shuangyu,
                R.drawable.horoscope_knowledge_bg_shuangyu,
                resources.getString(R.string.theme_xz_shuangyu),
                "Feb 19 - Mar 20"
            )
        )
        constellationList.add(
            ConstellationBean(
                R.drawable.horoscope_knowledge_item_baiyang,
                R.drawable.horoscope_knowledge_bg_baiyang,
                resources.getString(R.string.theme_xz_baiyang),
                "Mar 21 - Apr 19"
            )
        )
        constellationList.add(
            ConstellationBean(
                R.drawable.horoscope_knowledge_item_jinniu,
                R.drawable.horoscope_knowledge_bg_jinniu,
                resources.getString(R.string.theme_xz_jinniu),
                "Apr 20 - May 20"
            )
        )
        constellationList.add(
            ConstellationBean(
                R.drawable.horoscope_knowledge_item_shuangzi,
                R.drawable.horoscope_knowledge_bg_shuangzi,
                resources.getString(R.string.theme_xz_shuangzi),
                "May 21 - Jun 20"
            )
        )
        constellationList.add(
            ConstellationBean(
                R.drawable.horoscope_knowledge_item_juxie,
                R.drawable.horoscope_knowledge_bg_juxie,
                resources.getString(R.string.theme_xz_juxie),
                "Jun 21 - Jul 22"
            )
        )
        constellationList.add(
            ConstellationBean(
                R.drawable.horoscope_knowledge_item_shizi,
                R.drawable.horoscope_knowledge_bg_shizi,
                resources.getString(R.string.theme_xz_shizi),
                "Jul 23 - Aug 22"
            )
        )
        constellationList.add(
            ConstellationBean(
                R.drawable.horoscope_knowledge_item_chunv,
                R.drawable.horoscope_knowledge_bg_chunv,
                resources.getString(R.string.theme_xz_chunv),
                "Aug 23 - Sep 22"
            )
        )
        constellationList.add(
            ConstellationBean(
                R.drawable.horoscope_knowledge_item_tiancheng,
                R.drawable.horoscope_knowledge_bg_tiancheng,
                resources.getString(R.string.theme_xz_tiancheng),
                "Sep 23 - Oct 22"
            )
        )
        constellationList.add(
            ConstellationBean(
                R.drawable.horoscope_knowledge_item_tianxie,
                R.drawable.horoscope_knowledge_bg_tianxie,
                resources.getString(R.string.theme_xz_tianxie),
                "Oct 23 - Nov 21"
            )
        )
        constellationList.add(
            ConstellationBean(
                R.drawable.horoscope_knowledge_item_sheshou,
                R.drawable.horoscope_knowledge_bg_sheshou,
                resources.getString(R.string.theme_xz_sheshou),
                "Nov 22 - Dec 21"
            )
        )
        // This range crosses the year end, which is harmless because the dates are only display
        // text and nothing parses them.
        constellationList.add(
            ConstellationBean(
                R.drawable.horoscope_knowledge_item_mojie,
                R.drawable.horoscope_knowledge_bg_mojie,
                resources.getString(R.string.theme_xz_mojie),
                "Dec 22 - Jan 19"
            )
        )
        FeatureFlags.applyTransparentStatusBar(window)
        FeatureFlags.applyTransparentNavigationBar(window)

        // Inflated with no parent and then made the content view; everything below reads binding,
        // so this must come first.
        binding =
            DataBindingUtil.inflate<HoroscopeKnowledgeLayoutBinding>(
                layoutInflater, R.layout.horoscope_knowledge_layout, null, false, null
            )!!
        setContentView(binding.root)
        binding.apply {
            // Three columns, vertical, so the twelve signs fill four rows.
            horoscopeRv.layoutManager =
                GridLayoutManager(this@HoroscopeKnowledgeActivity, 3, RecyclerView.VERTICAL, false)
            horoscopeRv.adapter = ConstellationAdapter(
                constellationList,
                ConstellationItemListener(this@HoroscopeKnowledgeActivity)
            )
            // Each topic button maps to one page file name through a companion helper.
            basicInfo.setOnClickListener { showBasicInfo(this@HoroscopeKnowledgeActivity) }
            match.setOnClickListener { showMatching(this@HoroscopeKnowledgeActivity) }
            fortune.setOnClickListener { showFortune(this@HoroscopeKnowledgeActivity) }
            story.setOnClickListener { showStory(this@HoroscopeKnowledgeActivity) }
            webView.settings.javaScriptEnabled = true
            // Overlay scrollbars take no layout width, and the transparent background lets
            // whatever lies behind the WebView in the layout show through.
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)
            webView.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    /**
     * Checks the topmost screen first. A page returns to the options panel, the options panel
     * returns to the grid, and the grid leaves the activity.
     */
    override fun onBackPressed() {
        when {
            binding.webView.visibility == View.VISIBLE -> {
                binding.apply {
                    webView.visibility = View.GONE
                    optionsLinearLayout.visibility = View.VISIBLE
                    optionsTitle.visibility = View.VISIBLE
                }
            }
            binding.optionsLinearLayout.visibility == View.VISIBLE -> {
                binding.apply {
                    optionsLinearLayout.visibility = View.GONE
                    optionsTitle.visibility = View.GONE
                    horoscopeRv.visibility = View.VISIBLE
                    titleTextView.visibility = View.VISIBLE
                    // Puts back the default background in place of the one the chosen sign set.
                    iv.setImageResource(R.drawable.horoscope_knowledge_bg)
                }
            }
            else -> {
                super.onBackPressed()
            }
        }
    }

    private fun switchWebView(page: String) {
        binding.apply {
            titleTextView.visibility = View.GONE
            selectItem?.apply {
                webView.visibility = View.VISIBLE
                optionsLinearLayout.visibility = View.GONE
                optionsTitle.visibility = View.GONE
                // Inside apply, name is the selected entry's name.
                webView.loadUrl("file:///android_asset/$name/$page")
            }
        }
    }

    /**
     * Helpers that only map each topic button to its page file.
     */
    companion object {
        private fun showBasicInfo(activity: HoroscopeKnowledgeActivity) {
            activity.switchWebView("Basic information.html")
        }

        private fun showMatching(activity: HoroscopeKnowledgeActivity) {
            activity.switchWebView("Matching.html")
        }

        private fun showFortune(activity: HoroscopeKnowledgeActivity) {
            activity.switchWebView("Fortune.html")
        }

        private fun showStory(activity: HoroscopeKnowledgeActivity) {
            activity.switchWebView("Story.html")
        }
    }
}
