package com.android.movies.activities

import com.joom.paranoid.`Deobfuscator$app$Release`
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class DirStreamLinkObservable(
    initialValue: String,
    private val activity: DetailsActivity,
) : ObservableProperty<String>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
        activity.dirStreams.add(newValue)
        // Links with a downloadable suffix are also offered for download
        if (newValue.endsWith(`Deobfuscator$app$Release`.getString(-19323788048145L)) or newValue.endsWith(`Deobfuscator$app$Release`.getString(-19328083015441L))) {
            activity.dirStreamsForDownload.add(newValue)
            activity.runOnUiThread(DownloadItemVisibleRunnable(activity))
        }
        activity.runOnUiThread(PlayButtonShowRunnable(activity))
    }
}
