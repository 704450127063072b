package app.actions

import androidx.concurrent.futures.CallbackToFutureAdapter
import o6.e0
import o6.f0
import o6.h1_2

/** Completes the future when the deferred completes and returns [b] as the debug tag. */
class a_2 constructor(deferred: f0, @JvmField val b: Any?) : CallbackToFutureAdapter.Resolver<Any?> {
	@JvmField
	val a: e0 = deferred

	/**
	 * CallbackToFutureAdapter calls this once. The returned b only labels the future in its
	 * toString.
	 */
	override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
		// The callback completes the completer when the deferred finishes.
		val callback = `CoroutineAdapterKt$asListenableFuture$1$1`(completer, a)
		(a as h1_2).F(false, true, callback)
		return b
	}
}
