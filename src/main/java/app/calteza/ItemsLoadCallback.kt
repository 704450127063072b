package app.calteza

import com.lib.jalraro.fingerslideanim.CalteZaItem
import com.lib.request.NodeBean
import com.lib.request.Request
import java.util.ArrayList

// Hands the nodes fetched for CalteZaAdapter, from cache or network, back to the adapter.
internal class ItemsLoadCallback(private val adapter: CalteZaAdapter) : Request.Callback<CalteZaItem> {
    override fun onCacheLoaded(nodes: ArrayList<NodeBean<CalteZaItem>?>) =
        CalteZaAdapter.onItemsLoaded(adapter, ArrayList<NodeBean<*>>(nodes.filterNotNull()))

    override fun onNetworkLoaded(nodes: ArrayList<NodeBean<CalteZaItem>?>) =
        CalteZaAdapter.onItemsLoaded(adapter, ArrayList<NodeBean<*>>(nodes.filterNotNull()))
}
