package com.belrora.restoreapp.crownsmsbackup

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The app's start: Android hosts it, and here Robolectric is Android. Run by the README's start
 * command, it launches the launcher activity as the launcher does, with the SMS store stand-in
 * registered, lets the splash run out and prints the screen it reaches and the texts on it.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        smsStore()
        val context = RuntimeEnvironment.getApplication()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        val launcher = context.packageManager.resolveActivity(launch, 0)!!.activityInfo
        launch.setClassName(launcher.packageName, launcher.name)
        val splash = Robolectric.buildActivity(Class.forName(launcher.name) as Class<Activity>, launch).setup().get()
        val next = nextIntent(splash)
        val screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        println("Screen: " + screen.javaClass.simpleName)
        printTexts(screen.window.decorView)
    }

    private fun printTexts(view: View) {
        if (view is TextView && view.isShown && view.text.isNotEmpty()) println("  " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
