package com.solvilin.client

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.solvilin.client.view.activity.SplashActivity
import org.junit.Test
import org.junit.runner.JUnitCore
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlin.system.exitProcess

/**
 * The start command (README): starts the stand-in servers, launches the manifest's launcher activity
 * with the real OFSApplication in Robolectric, follows the screens the app opens by itself until it
 * settles, prints the visible texts of the screen it shows and writes a screenshot under target/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LaunchApp : AppTest() {

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            // Run through JUnit so the Robolectric runner sets up Android. The exit code is 0 only
            // if the test passed.
            val result = JUnitCore.runClasses(LaunchApp::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }

    @Test
    fun start() {
        var activity: Activity = launch(SplashActivity::class.java)
        while (true) {
            // Each read consumes the start; the loop ends on the first activity that starts
            // nothing.
            val intent = shadowOf(activity).nextStartedActivity ?: break
            println("opens ${intent.component?.shortClassName}")
            @Suppress("UNCHECKED_CAST")
            activity = launch(Class.forName(intent.component!!.className) as Class<Activity>, intent)
        }
        println("SCREEN ${activity.javaClass.simpleName}")
        visibleTexts(activity).forEach { println("  $it") }
        val file = File("target/screenshots/start.png")
        screenshot(activity.window.decorView, file)
        println("screenshot ${file.absolutePath}")
    }

    private fun screenshot(view: View, file: File) {
        // Set by the qualifiers: 360x640 dp at xhdpi (x2) is 720x1280 px.
        val width = view.resources.displayMetrics.widthPixels
        val height = view.resources.displayMetrics.heightPixels
        // Measured and laid out exactly at screen size, so the drawing fills the bitmap.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, width, height)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // Creates target/screenshots under the working directory.
        file.parentFile.mkdirs()
        // PNG is lossless, so the quality 100 is ignored.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
