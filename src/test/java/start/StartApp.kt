package start

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/**
 * The start command (README "Start"): launches the app as Android would, prints the activity
 * that shows and its texts, and saves the screen as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartApp {

    @Test
    fun start() {
        val activity = Launch.startHome()
        // Covers and pictures load on worker threads; give them a moment to reach the screen.
        Launch.run(3_000)
        val root = activity.window.decorView
        println("Showing: ${activity.javaClass.name}")
        println("Texts: " + Launch.visibleTexts(root).joinToString(" | "))
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start-screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen: ${file.absolutePath}")
    }
}
