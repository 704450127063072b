package app.actions

import androidx.concurrent.futures.CallbackToFutureAdapter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Deferred as f0
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job as e0

/** Completes the future when the deferred completes and returns [b] as the debug tag. */
class a_2 constructor(deferred: f0<*>, @JvmField val b: Any?) : CallbackToFutureAdapter.Resolver<Any?> {
	@JvmField
	val a: e0 = deferred

	/**
	 * CallbackToFutureAdapter calls this once. The returned b only labels the future in its
	 * toString.
	 */
	@OptIn(InternalCoroutinesApi::class, ExperimentalCoroutinesApi::class)
	override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
		// The callback completes the completer when the deferred finishes.
		val callback: (Throwable?) -> Unit = { cause ->
			if (cause == null) completer.set((a as f0<*>).getCompleted())
			else if (cause is CancellationException) completer.setCancelled() else completer.setException(cause)
		}
		a.invokeOnCompletion(false, true, callback)
		return b
	}
}
