package app.actions

import androidx.concurrent.futures.CallbackToFutureAdapter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job

/** Completes the future when the deferred completes and returns [tag] as the debug tag. */
class DeferredResolver constructor(deferred: Deferred<*>, @JvmField val tag: Any?) : CallbackToFutureAdapter.Resolver<Any?> {
	@JvmField
	val job: Job = deferred

	/**
	 * CallbackToFutureAdapter calls this once. The returned tag only labels the future in its
	 * toString.
	 */
	@OptIn(InternalCoroutinesApi::class, ExperimentalCoroutinesApi::class)
	override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
		// The callback completes the completer when the deferred finishes.
		val callback: (Throwable?) -> Unit = { cause ->
			if (cause == null) completer.set((job as Deferred<*>).getCompleted())
			else if (cause is CancellationException) completer.setCancelled() else completer.setException(cause)
		}
		job.invokeOnCompletion(false, true, callback)
		return tag
	}
}
