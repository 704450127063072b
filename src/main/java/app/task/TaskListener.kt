package app.task

/** Told when a background task handed to ToastUtils.runOnExecutor has run (TaskRunnable kind 5 calls it as a BackCallback). */
interface TaskListener : callback.BackCallback {
    override fun back(result: String)
}
