package com.renrorio.mainact.home.channel

import com.renrorio.esunlibrary.util.view.material.OverScrollView
import com.renrorio.esunlibrary.util.view.widget.SwitchView
import com.renrorio.mainact.home.channel.view.ChannelErrorStubView
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

/**
 * Builds the error content inside the given OverScrollView and publishes the error view back to
 * the activity, which must outlive this initializer.
 */
class ChannelErrorStubInitializer(private val switchView: SwitchView,private val activity: UsualUseChannelActivity) : (OverScrollView) -> Unit {

    override operator fun invoke(overScrollView: OverScrollView) {
        val frameView = overScrollView.frameLayout {
            // The activity keeps this reference, so it is replaced each time the initializer runs.
            activity.mChannelErrorStubView = ankoView({ ChannelErrorStubView(it) }, theme = 0) {}.lparams(matchParent, wrapContent)
        }
        // The container takes its layout params from the enclosing SwitchView
        with(switchView) {
            // Inside the SwitchView scope, lparams resolves against that container, so the frame
            // fills it.
            frameView.lparams(matchParent, matchParent)
        }
        // Tapping the error area asks the view model to load the channels again
        overScrollView.setOnClickListener { view->
            activity.viewModel.loadUsualChannels()
        }
    }
}
