package com.ixtafen.cross_stitch.sync

import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.dialog.CoinsFlyDialog2
import app.promotion.UserManager
import com.inapp.cross.stitch.R
import com.ixtafen.cross_stitch.activity.MainActivity
import com.ixtafen.cross_stitch.sync.CloudTestSupport.shownDialogs
import com.ixtafen.cross_stitch.sync.CloudTestSupport.shownText
import com.ixtafen.cross_stitch.sync.CloudTestSupport.tapDrawer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import start.AppRunner
import start.Launch
import java.io.File
import java.net.URLEncoder
import java.util.Base64

/**
 * A code typed in the drawer's redeem dialog is a short dynamic link to the maker's redeem
 * link, whose Base64 JSON {path, coins, end, limit} gives the coins, the last day (yyyyMMdd) and
 * how often redeem/<path> in the Realtime Database may count it.
 */
@RunWith(AppRunner::class)
class RedeemCodeTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun cloud() {
            val dir = CloudTestSupport.newCloud()
            // The entry shows where the remote config asks for it.
            File(dir, "remote_config.json").writeText("""{"show_redeem": "true"}""")
            // Codes as the maker's console makes them: short links to the redeem link.
            val links = JSONObject()
            for ((code, json) in listOf(
                "GIFT1" to """{"path":"gift","coins":300,"end":20991231,"limit":1}""",
                "EXPIRED" to """{"path":"old","coins":300,"end":20200101,"limit":100}""",
                "USEDUP" to """{"path":"used","coins":300,"end":20991231,"limit":5}""",
                "ONCE" to """{"path":"once","coins":300,"end":20991231}""",
            )) {
                val redeem = URLEncoder.encode(Base64.getEncoder().encodeToString(json.toByteArray()), "UTF-8")
                val deepLink = "https://play.google.com/store/apps/details?id=com.inapp.cross.stitch&redeem=$redeem"
                links.put("https://app-links.example/$code", "https://app-links.example/?link=${Uri.encode(deepLink)}")
            }
            File(dir, "dynamic_links.json").writeText(links.toString())
            // "USEDUP" has been redeemed as often as its limit allows.
            File(dir, "database.json").writeText("""{"redeem": {"used": {"times": 5}}}""")
        }
    }

    /** Closes what is on screen, types the code in the drawer's redeem dialog and taps redeem. */
    private fun redeem(main: MainActivity, code: String) {
        shownDialogs().forEach { it.dismiss() }
        tapDrawer(main, R.id.menu_redeem)
        val dialog = shownDialogs().last { it.findViewById<View>(R.id.input) != null }
        dialog.findViewById<EditText>(R.id.input)!!.setText(code)
        dialog.findViewById<View>(R.id.redeem)!!.performClick()
        Launch.run(2_000)
    }

    /** The title of the alert on screen. */
    private fun alertTitle(): String? = shownDialogs().filterIsInstance<AlertDialog>()
        .mapNotNull { it.findViewById<TextView>(R.id.alertTitle)?.text?.toString() }.lastOrNull()

    @Test
    fun aCodeAddsItsCoinsOnceWithinItsDatesAndLimit() {
        val main = Launch.startHome() as MainActivity
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.menu_redeem)!!.visibility)
        val coins = UserManager.coins

        redeem(main, "GIFT1")
        assertEquals(coins + 300, UserManager.coins)
        assertEquals(main.getString(R.string.coins) + " +300", shownText(CoinsFlyDialog2::class.java, R.id.coins_text))

        // Its limit is one: the second use adds nothing.
        redeem(main, "GIFT1")
        assertEquals(coins + 300, UserManager.coins)
        assertEquals(main.getString(R.string.redeem_used), alertTitle())

        redeem(main, "EXPIRED")
        assertEquals(coins + 300, UserManager.coins)
        assertEquals(main.getString(R.string.redeem_overdue), alertTitle())

        redeem(main, "USEDUP")
        assertEquals(coins + 300, UserManager.coins)
        assertEquals(main.getString(R.string.redeem_used), alertTitle())

        // A code made without a limit counts once.
        redeem(main, "ONCE")
        assertEquals(coins + 600, UserManager.coins)
        redeem(main, "ONCE")
        assertEquals(coins + 600, UserManager.coins)
    }
}
