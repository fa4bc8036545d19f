/*
 * Saves a small bitmap through BitmapUtils and checks the file both ways: BitmapFactory cannot
 * decode it, yet loadBitmap restores its width, height and pixels.
 */
package app.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import start.AppRunner
import java.io.File

@RunWith(AppRunner::class)
class BitmapUtilsTest {

  @Test
  fun savedPictureIsStoredEncryptedAndLoadsBack() {
    val context = RuntimeEnvironment.getApplication()
    val bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888)
    bitmap.eraseColor(Color.RED)
    // A single blue pixel in a red field shows that pixels come back at their own positions, not
    // only the fill colour.
    bitmap.setPixel(1, 1, Color.BLUE)
    val target = File(context.filesDir, "work_1.png")

    BitmapUtils.saveBitmap(bitmap, target)

    // What is on disk is the codec's form, not a PNG that any reader could open.
    assertNull(BitmapFactory.decodeFile(target.path))
    val loaded = BitmapUtils.loadBitmap(target.path)
    assertNotNull(loaded)
    // Smart-casts loaded to non-null for the reads below.
    loaded!!
    assertEquals(4, loaded.width)
    assertEquals(3, loaded.height)
    assertEquals(Color.BLUE, loaded.getPixel(1, 1))
    assertEquals(Color.RED, loaded.getPixel(0, 0))
  }
}
