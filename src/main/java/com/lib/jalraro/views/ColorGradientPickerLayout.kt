/*
 * Edits a two-stop gradient held in a GradientConfig and shows a preview of it. The config starts
 * red to green at positions 0 and 1. When the view is attached, and only if binding has been set,
 * the swatches, seek bars and buttons are wired to listeners that receive this layout, using index
 * 0 for the start stop and 1 for the end stop. Those listeners change the gradient, and
 * refreshPreview redraws the preview from gradient.type. showColorPicker opens a colour-picker
 * dialog whose Done button hands the result to a ColorCallback.
 */
package com.lib.jalraro.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import aries.horoscope.launcher.R
import app.colorpicker.ColorCircleDrawable
import com.aries.launcher.prime.LauncherClickHandler
import com.aries.launcher.prime.MultiClickHandler
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.shape.MaterialShapeDrawable
import com.midelor.colorpicker.ColorPickerLayout
import com.midelor.colorpicker.DialogItemClickListener
import app.effects.GradientConfig
import functional.ColorCallback
import app.jalraro.listeners.ColorPickerClickListener
import app.jalraro.listeners.GradientEndSeekListener
import app.jalraro.listeners.GradientStartSeekListener
import app.jalraro.listeners.PickerSeekListener
import app.jalraro.binding.ColorGradientPickerBinding
import swatches.ColorSwatchDrawable

class ColorGradientPickerLayout : LinearLayout {
    /**
     * Nothing in this class assigns binding; until it is set, onAttachedToWindow wires nothing and
     * refreshPreview returns early.
     */
    var binding: ColorGradientPickerBinding? = null
    /**
     * Created once per instance and never replaced, while the listeners given this layout can
     * change its contents.
     */
    val gradient: GradientConfig
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int)
            : super(context, attrs, defStyle) {
        // colors and positions are parallel arrays, where index 0 is the start stop and index 1
        // the end stop.
        gradient = GradientConfig(intArrayOf(Color.RED, Color.GREEN),
                floatArrayOf(0f, 1f))
    }

    /**
     * This is the constructor used when inflating from XML; DEFAULT_STYLE 0 means no default style
     * attribute is applied.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, DEFAULT_STYLE)

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        binding?.let {
            val gradient = gradient
            // Reads colors[0] and colors[1], which relies on the gradient holding at least two
            // colours, as it does when constructed.
            val startSwatchDrawable = ColorSwatchDrawable(resources, gradient.colors[0])
            val startSwatch = it.startSwatch
            startSwatch.setImageDrawable(startSwatchDrawable)
            val endSwatchDrawable = ColorSwatchDrawable(resources, gradient.colors[1])
            val endSwatch = it.endSwatch
            endSwatch.setImageDrawable(endSwatchDrawable)
            startSwatch.setOnClickListener(ColorPickerClickListener(this, 0))
            endSwatch.setOnClickListener(MultiClickHandler(this, 4))
            // Each seek-bar listener gets the layout, the binding and a stop index, 0 for the
            // start row and 1 for the end row.
            val startColorListener = PickerSeekListener(this, it, 0)
            it.startColorSeek.setOnSeekBarChangeListener(startColorListener)
            val startPositionListener = GradientStartSeekListener(this, it, 0)
            it.startPositionSeek.setOnSeekBarChangeListener(startPositionListener)
            val startAdjustListener = GradientEndSeekListener(this, it, 0)
            it.startAdjustSeek.setOnSeekBarChangeListener(startAdjustListener)
            val endColorListener = PickerSeekListener(this, it, 1)
            it.endColorSeek.setOnSeekBarChangeListener(endColorListener)
            val endPositionListener = GradientStartSeekListener(this, it, 1)
            it.endPositionSeek.setOnSeekBarChangeListener(endPositionListener)
            val endAdjustListener = GradientEndSeekListener(this, it, 1)
            it.endAdjustSeek.setOnSeekBarChangeListener(endAdjustListener)
            // Kind 3 of LauncherClickHandler switches the gradient to type 1 and shows the linear
            // controls.
            val typeListener = LauncherClickHandler(this, 3)
            it.typeButton.setOnClickListener(typeListener)
            val pickListener = ColorPickerClickListener(this, 1)
            it.endPickButton.setOnClickListener(pickListener)
        }
        // Runs even when binding is null; in that case refreshPreview simply returns.
        refreshPreview()
    }

    fun showColorPicker(listener: ColorCallback?) {
        val context = context
        // Inflating with a null root leaves the picker without a parent until setView places it in
        // the dialog.
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val cpl = inflater.inflate(R.layout.lib_color_picker_advanced_colorpicker_layout,
                null) as ColorPickerLayout
        cpl.setAlphaEnabled(true)
        cpl.setColor(Color.WHITE)
        val typedValue = TypedValue()
        // resolveAttribute returns true only when the current theme defines
        // materialAlertDialogTheme; otherwise the builder is given an explicit light alert-dialog
        // style.
        val hasMDTheme = context.theme.resolveAttribute(R.attr.materialAlertDialogTheme,
                typedValue, true)
        val builder = if (hasMDTheme) {
            MaterialAlertDialogBuilder(context)
        } else {
            MaterialAlertDialogBuilder(context,
                    R.style.Theme_MaterialComponents_Light_Dialog_Alert)
        }
        builder.setView(cpl).setPositiveButton(R.string.done,
                DialogItemClickListener(listener, cpl, 1))
        // The corners are rounded only when the builder's background is a MaterialShapeDrawable,
        // using the card_round_corner dimension.
        val drawable = builder.background
        if (drawable is MaterialShapeDrawable) {
            drawable.setCornerSize(context.resources.getDimension(R.dimen.card_round_corner))
        }
        builder.show()
    }

    fun refreshPreview() {
        // Without a binding there is no preview view to update.
        val binding = binding ?: return
        val gradient = gradient
        val resources = resources
        // 0: solid colour, 1: gradient over colour positions, 2: radial gradient around a centre
        val previewDrawable = when (gradient.type) {
            // Type 1 draws a circle shaded with all the gradient colours at their positions.
            1 -> {
                val drawable = ColorCircleDrawable(resources, gradient.colors[0])
                drawable.shaderType = 1
                drawable.gradientColors = gradient.colors
                drawable.gradientPositions = gradient.positions
                drawable.gradientAngle = gradient.tileMode
                drawable
            }
            // Type 2 takes its centre from centerX and centerY and scales the radius by
            // gradient.radius.
            2 -> {
                val drawable = ColorCircleDrawable(resources, gradient.colors[0])
                val position = floatArrayOf(gradient.centerX, gradient.centerY)
                drawable.shaderType = 2
                drawable.radialCenter = position
                drawable.radiusScale = gradient.radius
                drawable.gradientColors = gradient.colors
                drawable
            }
            // Type 0 shows only the start colour, so the end stop does not appear.
            0 -> {
                val drawable = ColorSwatchDrawable(resources, gradient.colors[0])
                drawable
            }
            else -> ColorDrawable(Color.WHITE)
        }
        val preview = binding.preview
        preview.setImageDrawable(previewDrawable)
    }

    companion object {
        const val DEFAULT_STYLE = 0
    }
}
