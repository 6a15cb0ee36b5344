package com.jalnotro.tuoshuzhe

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class SxpApplication : Application()
