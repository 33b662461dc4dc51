package com.telleto.sflixtv.utils.extensions

import java.util.Locale

/**
 * One digit after the point, e.g. 7.25 becomes "7.3" and 8.0 becomes "8.0".
 */
fun Double.toSingleDecimalPlace(): String = String.format(Locale.US, "%.1f", this)
