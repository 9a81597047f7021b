package com.renrorio

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun applicationFromTheManifestStarts() {
        val app = RuntimeEnvironment.getApplication() as EsunApplication
        assertSame(app, EsunApplication.getContext())
        assertNotNull(EsunApplication.getLocalBroadcastManager())
    }
}
