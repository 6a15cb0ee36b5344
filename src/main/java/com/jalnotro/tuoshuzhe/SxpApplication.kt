/*
 * Hilt application entry point; its generated base class sets up the app-wide component.
 */
package com.jalnotro.tuoshuzhe

import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class SxpApplication : Hilt_SxpApplication()
