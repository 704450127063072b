/*
 * Describes one custom color option as a gradient type, its colors and stops, and its angle,
 * radius and center. Equality and hashing use array contents, so two infos with the same values
 * match even when they hold different arrays.
 */
package com.android.customization.model.color

import androidx.annotation.Keep
import java.util.Arrays

class ColorCustomOption {

    /**
     * Keeps this class from being removed or renamed by code shrinking.
     */
    @Keep
    class ColorCustomInfo {
        var type: String
        var colors: IntArray
        var positions: FloatArray
        /**
         * By default the angle is 0, the radius is 1.0, and the center is the midpoint, at 0.5 on
         * each axis.
         */
        var angle = 0
        var radial = 1.0f
        var xOffset = 0.5f
        var yOffset = 0.5f
        /**
         * colorTypes is left out of both equals and hashCode, so two infos that differ only here
         * compare equal.
         */
        var colorTypes = ArrayList<String>()

        constructor() {
            colors = IntArray(0)
            positions = FloatArray(0)
            type = NONE_GRADIENT
        }

        constructor(type: String) {
            colors = IntArray(0)
            positions = FloatArray(0)
            this.type = type
        }

        constructor(type: String, colors: IntArray) {
            this.colors = IntArray(0)
            positions = FloatArray(0)
            this.type = type
            this.colors = colors
        }

        /**
         * center must have at least two elements, x then y, or indexing it throws
         * ArrayIndexOutOfBoundsException.
         */
        constructor(type: String, colors: IntArray, radial: Float, center: FloatArray) {
            this.colors = IntArray(0)
            positions = FloatArray(0)
            this.type = type
            this.colors = colors
            this.radial = radial
            xOffset = center[0]
            yOffset = center[1]
        }

        /**
         * The given arrays are stored by reference, so if the caller changes them later, equality
         * and hashing change too.
         */
        constructor(type: String, colors: IntArray, positions: FloatArray) {
            this.colors = IntArray(0)
            this.positions = FloatArray(0)
            this.type = type
            this.colors = colors
            this.positions = positions
        }

        override fun equals(other: Any?): Boolean {
            // Float fields are compared as primitives, so -0.0 equals 0.0 and NaN never equals
            // itself.
            if (other is ColorCustomInfo) {
                val info = other as ColorCustomInfo
                return info.type == type &&
                        Arrays.equals(info.colors, colors) &&
                        Arrays.equals(info.positions, positions) &&
                        info.angle == angle &&
                        info.xOffset == xOffset &&
                        info.yOffset == yOffset &&
                        info.radial == radial
            }
            return false
        }

        override fun hashCode(): Int {
            var result = type.hashCode()
            result = 31 * result + Arrays.hashCode(colors)
            result = 31 * result + Arrays.hashCode(positions)
            result = 31 * result + angle
            // Adding 0.0f turns -0.0f into 0.0f. This keeps the hash in line with equals, because
            // Float.hashCode gives different results for the two zeros.
            result = 31 * result + (xOffset + 0.0f).hashCode()
            result = 31 * result + (yOffset + 0.0f).hashCode()
            result = 31 * result + (radial + 0.0f).hashCode()
            return result
        }

        companion object {
            const val NONE_GRADIENT = "none"
            const val LINE_GRADIENT = "line_gradient"
            const val RADIAL_GRADIENT = "radial_gradient"
            const val SWEEP_GRADIENT = "sweep_gradient"
            const val COLOR_TYPE_SOURCE = "color_source"
            const val COLOR_TYPE_NORMAL = "color_normal"
            const val COLOR_TYPE_CONTRASTING_COLOR = "color_contrasting"
            const val COLOR_TYPE_GENERAL_COLOR = "color_general"
            const val COLOR_TYPE_WALLPAPER = "color_wallpaper"
        }
    }
}
