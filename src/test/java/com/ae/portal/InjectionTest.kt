/*
 * Checks which injected objects are shared and which are made fresh. Each launched
 * `LandingActivity` gets its own `deviceHelper`, while every `ConfigFailDialogFragment` shares one
 * `configUrlProvider`. Two `LogDialogFragment`s share a `firebaseHelper` but each gets its own
 * `clickedEventCollector`. Pointing the config host at a failing address makes every launch reach
 * the 901 dialog, which is where the config provider can be read.
 */
package com.ae.portal

import com.ae.portal.dialogs.ConfigFailDialogFragment
import com.ae.portal.dialogs.LogDialogFragment
import com.ae.portal.view.LandingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InjectionTest {

    private fun configFailDialog(activity: LandingActivity): ConfigFailDialogFragment {
        // The helper waits until this activity's fragment manager holds the 901 dialog, because it
        // is added only after the config fetch fails.
        idleUntil("the 901 dialog") { activity.supportFragmentManager.fragments.any { it is ConfigFailDialogFragment } }
        return activity.supportFragmentManager.fragments.filterIsInstance<ConfigFailDialogFragment>().first()
    }

    @Test
    fun entryPointsGetTheirFieldsFromAppAndActivityScopes() {
        // a config host that fails, so each launcher shows the 901 dialog
        System.setProperty("ae.config.hosts", startServers().base.replace("127.0.0.1", "127.0.0.2"))
        val first = launchApp().get()
        val second = launchApp().get()
        assertNotSame(first.deviceHelper, second.deviceHelper)
        // The same provider instance in both activities' dialogs shows it lives at application
        // scope.
        assertSame(configFailDialog(first).configUrlProvider, configFailDialog(second).configUrlProvider)

        first.dialogsNavigator.showLogDialog("one")
        first.dialogsNavigator.showLogDialog("two")
        idleUntil("the log dialogs") { first.supportFragmentManager.fragments.count { it is LogDialogFragment } == 2 }
        val logs = first.supportFragmentManager.fragments.filterIsInstance<LogDialogFragment>()
        logs.forEach { assertNotNull(listOf(it.clipboardHelper, it.clickedEventCollector, it.jPushHelper)) }
        assertSame(logs[0].firebaseHelper, logs[1].firebaseHelper)
        // The two dialogs give two distinct collectors, so tap counts for the title trigger are
        // not shared between dialogs.
        assertEquals(2, logs.map { it.clickedEventCollector }.distinct().size)
    }
}
