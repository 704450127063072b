package app.task

/** Told when a background task handed to ToastUtils.runOnExecutor has run. */
interface TaskListener {
    fun back(result: String)
}
