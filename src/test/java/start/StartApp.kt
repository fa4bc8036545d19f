package start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import java.io.File
import java.nio.file.Files

/**
 * The start command (README "Start"): launches the app as Android would and prints the activity
 * that shows and its texts. On a first start the privacy-policy consent waits for the player:
 * its texts are printed and it is accepted as the player would. Home is then saved as
 * target/start-screen.png. The cloud (the Firebase stand-ins' folder) holds the catalogue the
 * server would have: the seed in src/test/resources/cloud-seed, copied to a temp folder first.
 */
@RunWith(AppRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartApp {

    companion object {
        /** Before the app starts, the stand-ins' folder (firebase.stub.dir) gets the seed. */
        @BeforeClass
        @JvmStatic
        fun seedCloud() {
            val dir = Files.createTempDirectory("firebase-stub").toFile()
            File(StartApp::class.java.getResource("/cloud-seed")!!.toURI()).copyRecursively(dir)
            System.setProperty("firebase.stub.dir", dir.path)
        }
    }

    @Test
    fun start() {
        val activity = Launch.start()
        Launch.waitingDialog()?.let { dialog ->
            println("Dialog over ${activity.javaClass.name}: " + Launch.visibleTexts(dialog.window!!.decorView).joinToString(" | "))
            println("Accepting it, as the player would.")
        }
        Launch.accept(activity)
        // Covers and pictures load on worker threads; give them a moment to reach the screen.
        Launch.run(3_000)
        val root: View = activity.window.decorView
        println("Showing: ${activity.javaClass.name}")
        println("Texts: " + Launch.visibleTexts(root).joinToString(" | "))
        Launch.waitingDialog()?.let { println("Dialog over it: " + Launch.visibleTexts(it.window!!.decorView).joinToString(" | ")) }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start-screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen: ${file.absolutePath}")
    }
}
