/*
 * Serializable menu entry pairing a nullable type string with a nullable url.
 */
package com.ae.portal.datamodel

import java.io.Serializable

data class FunctionMenuData(val type: String?, val url: String?) : Serializable {
    /**
     * String constants for the type values a menu entry can carry.
     */
    object Type {
        const val HOME = "home"
        const val CACHE = "cache"
        const val LOGS = "logs"
        const val OPEN_BROWSER = "openbrowser"
        const val CHOOSE_LINE = "chooseline"
    }
}
