/*
 * Provides an Action whose invoke does nothing and returns UnitValue.
 */
package com.renlarix.sdk.ad.rendering.splashad

import h6.UnitValue
import s6.Action

private object RequestTransitionEmptyAction : Action {
    override fun invoke(): Any {
        return UnitValue
    }
}
