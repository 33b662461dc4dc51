/*
 * Hilt qualifier that tells one binding apart from others of its type.
 */
package com.telleto.sflixtv.di

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class ApplicationScope
