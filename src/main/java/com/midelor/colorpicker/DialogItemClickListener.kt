package com.midelor.colorpicker

import android.content.DialogInterface
import functional.ColorCallback

/** Dialog button listener of the colour picker. Kind 1 (Done) hands the picker's colour on. */
class DialogItemClickListener(private val listener: ColorCallback?,
                              private val picker: ColorPickerLayout,
                              private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (kind == 1) listener?.invoke(picker.color)
    }
}
