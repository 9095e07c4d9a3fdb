// Stand-in for the GuideView library (com.binioter.guideview, not served by any registry): one piece of
// an overlay guide: its view and where it sits relative to the highlighted target (anchor side, fit
// position, x/y offsets in dp). The app only implements it; no guide is shown from the app's code.
package com.binioter.guideview

import android.view.LayoutInflater
import android.view.View

interface Component {
    fun getView(inflater: LayoutInflater?): View

    fun getAnchor(): Int

    fun getFitPosition(): Int

    fun getXOffset(): Int

    fun getYOffset(): Int
}
