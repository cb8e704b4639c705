package com.garrera

import androidx.navigation.PopUpToBuilder

/**
 * PopUpTo options that save the state of the popped destinations.
 */
private object SaveStatePopUpTo : (PopUpToBuilder) -> Unit {
    /**
     * Without saveState, popped screens are discarded and a later restoreState finds nothing.
     */
    override fun invoke(options: PopUpToBuilder) {
        options.saveState = true
    }
}
