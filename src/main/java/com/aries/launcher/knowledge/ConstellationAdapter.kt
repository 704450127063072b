/*
 * Feeds the zodiac entries to a RecyclerView grid and turns a tap on one into a screen change in
 * the host activity. onCreateViewHolder inflates a row and caches its icon and two text views in
 * the holder. onBindViewHolder fills them from the entry at that position and attaches a click
 * listener carrying that entry. A click goes through selectConstellation, which stores the entry
 * in the activity held by the listener and swaps the grid for the options panel.
 */
package com.aries.launcher.knowledge

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import aries.horoscope.launcher.R

internal class ConstellationAdapter(
    // 星座集合
    private val constellationList: MutableList<ConstellationBean>,
    private val onItemClickListener: ConstellationItemListener?
) : RecyclerView.Adapter<ConstellationAdapter.ConstellationBeanViewHolder>() {

    override fun onBindViewHolder(holder: ConstellationBeanViewHolder, position: Int) {
        val bean = constellationList[position]
        holder.icon.setImageResource(bean.icon)
        holder.name.text = bean.name
        holder.date.text = bean.dateRange

        // A fresh listener on each bind, so a recycled row always opens the entry now shown at its
        // position.
        holder.itemView.setOnClickListener(VHOnClickListener(this, bean))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConstellationBeanViewHolder {
        val v: View =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.horoscope_knowledge_layout_item, parent, false)

        // 然后将它封装到ViewHolder中
        val holder = ConstellationBeanViewHolder(v)
        // The !! makes inflation fail at once if the layout lacks one of these ids, so the
        // lateinit fields are set before any bind reads them.
        holder.icon = v.findViewById<ImageView>(R.id.icon)!!
        holder.name = v.findViewById<TextView>(R.id.name)!!
        holder.date = v.findViewById<TextView>(R.id.date)!!

        return holder
    }

    override fun getItemCount(): Int = constellationList.size

    /**
     * Does nothing when no listener was given. selectItem is assigned before the title and
     * background read it, so the !! there cannot fail. The grid and heading are then hidden and
     * the options panel with its title is shown.
     */
    private fun selectConstellation(constellationBean: ConstellationBean) {
        onItemClickListener?.apply {
            activity.apply {
                selectItem = constellationBean
                binding.optionsTitle.text =
                    resources.getString(
                        R.string.knowledge_horoscope_select, selectItem!!.name
                    )
                binding.optionsTitle.visibility = View.VISIBLE
                binding.iv.setImageResource(selectItem!!.bgId)
                binding.horoscopeRv.visibility = View.GONE
                binding.titleTextView.visibility = View.GONE
                binding.optionsLinearLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The view fields are filled by onCreateViewHolder right after construction; reading one
     * before that throws.
     */
    internal class ConstellationBeanViewHolder(view: View?) : RecyclerView.ViewHolder(view!!) {
        lateinit var icon: ImageView
        lateinit var name: TextView
        lateinit var date: TextView
    }

    internal class VHOnClickListener(
        private val adapter: ConstellationAdapter,
        private val order: ConstellationBean
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            adapter.selectConstellation(order)
        }
    }
}
