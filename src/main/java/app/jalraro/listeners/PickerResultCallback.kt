package app.jalraro.listeners

import app.click.ClickHandler
import app.effects.ColorAdapter
import app.effects.GradientConfig

//picker result callback
class PickerResultCallback(private val clickHandler: ClickHandler): (GradientConfig?) -> Unit? {
    override fun invoke(result: GradientConfig?): Unit? {
        // the handler's target is a ColorAdapter; store the result in its activity and refresh
        val adapter = clickHandler.target as ColorAdapter
        with(adapter.activity){
            strokeConfig = result
            showLoadingAndRefresh()
        }
        // Always returns null.
        return null
    }

}
