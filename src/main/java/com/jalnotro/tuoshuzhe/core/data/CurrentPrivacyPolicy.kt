package com.jalnotro.tuoshuzhe.core.data

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/** Qualifier for the current privacy policy binding. */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class CurrentPrivacyPolicy
