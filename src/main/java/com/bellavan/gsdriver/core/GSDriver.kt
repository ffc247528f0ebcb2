package com.bellavan.gsdriver.core

import android.app.Application
import com.android.volley.toolbox.Volley
import com.bellavan.gsdriver.api.API

/**
 * The application. It keeps itself as the app-wide Context and creates the one Volley queue that
 * every API request is added to.
 */
class GSDriver : Application() {

    companion object {
        lateinit var instance: GSDriver
            private set
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        API.mQueue = Volley.newRequestQueue(this)
    }
}
