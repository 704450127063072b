/*
 * Shows an image loaded by Glide as a view's background rather than as image content; a failed
 * load or a cleared resource leaves the view untouched.
 */
package com.lib.request

import android.graphics.drawable.Drawable
import android.view.View

import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

class LocalPreviewTarget(view: View) : CustomViewTarget<View?, Drawable>(view) {

    private val view: View? = view

    override fun onLoadFailed(errorDrawable: Drawable?) {}
    override fun onResourceCleared(placeholder: Drawable?) {}
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        // The background is set in a runnable posted to the view's message queue.
        view!!.post { view.background = resource }
    }
}
