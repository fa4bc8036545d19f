/*
 * Turns Firebase Dynamic Links into coin redemptions, starting either from an incoming intent or
 * from a code string that is resolved as a short link. Both paths reach redeemLink, which decodes
 * a JSON payload from the redeem query parameter, checks its expiry and reads a counter under
 * redeem/<path> in the Realtime Database once. RedeemValueListener applies the user and limit
 * rules and raises that counter in a transaction before granting coins. Outcomes are posted
 * through MainHandler to the caller's RedeemCallback, or to every listener registered with
 * notifier when the flow has no callback.
 */
package app.sync

import android.content.Intent
import android.net.Uri
import app.promotion.UserManager
import app.util.DesBase64Codec
import com.ixtafen.cross_stitch.firebase.FireRedeemData
import com.ixtafen.cross_stitch.helper.GainLocation
import com.ixtafen.cross_stitch.helper.Item
import com.ixtafen.notifier.Notifier
import com.ixtafen.util.AppInfo
import com.ixtafen.util.MainHandler
import com.google.android.gms.tasks.Task
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.MutableData
import com.google.firebase.database.Transaction
import com.google.firebase.database.ValueEventListener
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import org.json.JSONObject
import java.net.URLDecoder
import java.util.Calendar

object DynamicLinkHandler {

    /**
     * Receives the single read of one redeem counter node; limit, user and coins come from the
     * decoded payload, and code is only passed back to callbacks.
     */
    class RedeemValueListener(
        private val limit: Int,
        private val user: String,
        private val reference: DatabaseReference,
        private val listener: RedeemCallback?,
        private val code: String?,
        private val coins: Int
    ) : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) {
            val data = try {
                // A missing node reads as null and counts as zero redeems, so the first redeem of
                // a path starts from nothing; a node that cannot be mapped to FireRedeemData
                // reports an error instead.
                snapshot.getValue(FireRedeemData::class.java) ?: FireRedeemData(0)
            } catch (_: Exception) {
                MainHandler.post { notifyError(listener) }
                return
            }

            // With the default limit of 1, the first redeem sees times 0 and proceeds, and any
            // later read sees 1 and is told the code was already redeemed.
            if (data.times >= limit) {
                MainHandler.post { notifyAlreadyRedeemed(listener, code) }
            } else if (user.isNotEmpty() && UserManager.instance.user.uuid != user) {
                // An empty user lets anyone redeem; otherwise only the signed-in user whose uuid
                // matches may go on.
                MainHandler.post { notifyUserMismatch(listener, code) }
            } else {
                // The count is read again and raised in one transaction, so two redeems at once
                // cannot both pass the limit.
                reference.runTransaction(object : Transaction.Handler {
                    override fun doTransaction(currentData: MutableData): Transaction.Result {
                        val current = try {
                            currentData.getValue(FireRedeemData::class.java) ?: FireRedeemData(0)
                        } catch (_: Exception) {
                            return Transaction.abort()
                        }
                        // Aborting leaves the node unchanged and makes onComplete see committed
                        // false with no error, which is reported as already redeemed.
                        if (current.times >= limit) return Transaction.abort()
                        current.times++
                        currentData.value = current
                        return Transaction.success(currentData)
                    }

                    override fun onComplete(error: DatabaseError?, committed: Boolean, currentData: DataSnapshot?) {
                        // A database error also reaches onWriteComplete with committed false, so
                        // it is reported through onError rather than as already redeemed.
                        if (committed || error != null) onWriteComplete(coins, listener, committed)
                        else MainHandler.post { notifyAlreadyRedeemed(listener, code) }
                    }
                })
            }
        }

        override fun onCancelled(error: DatabaseError) {
            MainHandler.post { notifyError(listener) }
        }

        private fun onWriteComplete(coins: Int, listener: RedeemCallback?, success: Boolean) {
            if (success) {
                // Coins are added only after the counter write has committed, so an aborted or
                // failed transaction grants nothing.
                Item.COIN.gain(GainLocation.REDEEM, coins)
                MainHandler.post { notifyCoins(listener, coins) }
            } else {
                MainHandler.post { notifyErrorOn(listener) }
            }
        }

        private fun notifyError(listener: RedeemCallback?) {
            listener?.onError()
        }

        private fun notifyErrorOn(listener: RedeemCallback?) {
            listener?.onError()
        }

        private fun notifyCoins(listener: RedeemCallback?, coins: Int) {
            // Without a callback, every listener in notifier is told; the lambda's receiver is
            // each registered listener, cast to RedeemCallback.
            if (listener != null) listener.onCoins(coins)
            else notifier.notifyListeners(true) { notifyCoinsOn(coins, this as RedeemCallback) }
        }

        private fun notifyCoinsOn(coins: Int, listener: RedeemCallback) {
            listener.onCoins(coins)
        }

        private fun notifyAlreadyRedeemed(listener: RedeemCallback?, code: String?) {
            if (listener != null) listener.onAlreadyRedeemed(code)
            else notifier.notifyListeners(true) { notifyAlreadyRedeemedOn(code, this as RedeemCallback) }
        }

        private fun notifyAlreadyRedeemedOn(code: String?, listener: RedeemCallback) {
            listener.onAlreadyRedeemed(code)
        }

        private fun notifyUserMismatch(listener: RedeemCallback?, code: String?) {
            if (listener != null) listener.onUserMismatch(code)
            else notifier.notifyListeners(true) { notifyUserMismatchOn(code, this as RedeemCallback) }
        }

        private fun notifyUserMismatchOn(code: String?, listener: RedeemCallback) {
            listener.onUserMismatch(code)
        }
    }

    /**
     * Listeners registered here receive outcomes of redeems started from an intent, since those
     * carry no callback of their own.
     */
    val notifier = Notifier()
    private val storeUrl = "https://play.google.com/store/apps/details?id=${AppInfo.APPLICATION_ID}"

    /**
     * parsedLink sees the deep link first; only when it returns true is the link routed, with
     * invitedby checked before redeem.
     */
    fun handleIntent(intent: Intent, parsedLink: (uri: Uri) -> Boolean) {
        FirebaseDynamicLinks.getInstance().getDynamicLink(intent).addOnCompleteListener { task ->
            handleDynamicLink(parsedLink, task)
        }
    }

    /**
     * The code is appended to a fixed link domain and resolved as a short link; a code that does
     * not resolve calls onFailure directly from the completion listener, not through MainHandler.
     */
    fun resolveCode(code: String, listener: RedeemCallback) {
        FirebaseDynamicLinks.getInstance().getDynamicLink(Uri.parse("https://app-links.example/$code"))
            .addOnCompleteListener { task ->
                onShortLinkResult(code, listener, task)
            }
    }

    private fun handleDynamicLink(parsedLink: (uri: Uri) -> Boolean, task: Task<PendingDynamicLinkData>) {
        val pendingDynamicLinkData = try {
            // Reading the result of a failed task throws, so a failed lookup ends here without any
            // callback.
            task.result
        } catch (_: Exception) {
            return
        }
        if (task.isSuccessful && pendingDynamicLinkData != null) {
            val deepLink = pendingDynamicLinkData.link ?: return
            if (parsedLink(deepLink)) {
                if (deepLink.getQueryParameter("invitedby") != null){
                    InviteManager.handleDeepLink(deepLink)
                }else if (deepLink.getQueryParameter("redeem") != null) {
                    redeemLink(deepLink, null, null)
                }
            }
        }
    }

    private fun onShortLinkResult(code: String, listener: RedeemCallback, task: Task<PendingDynamicLinkData>) {
        val deepLink = if (task.isSuccessful) task.result?.link else null
        if (task.isSuccessful && deepLink != null) {
            redeemLink(deepLink, code, listener)
        } else {
            listener.onFailure(code)
        }
    }

    private fun redeemLink(uri: Uri, code: String?, listener: RedeemCallback?) {
        var body: String? = null
        var json: JSONObject? = null
        val redeem = uri.getQueryParameter("redeem")
        if (redeem != null) {
            try {
                // redeem is URL-decoded, Base64-decoded and read as UTF-8 JSON; body first holds
                // that text and is then replaced by the payload's path field, which names the
                // database node. If any step fails, json stays null or path stays empty, and both
                // cases report failure below.
                body = String(DesBase64Codec.decodeBase64(URLDecoder.decode(redeem).toCharArray()), Charsets.UTF_8)
                json = JSONObject(body!!)
                body = json.optString("path", "")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (json == null || body.isNullOrEmpty()) {
            MainHandler.post { notifyFailure(listener, code) }
            return
        }
        val coins = json.optInt("coins")
        val end = json.optInt("end")
        // limit defaults to 1 when absent; coins and end default to 0, and an end of 0 skips the
        // expiry check.
        val limit = json.optInt("limit", 1)
        val user = json.optString("user")
        if (end != 0) {
            // end is encoded as yyyyMMdd and is valid until the end of that day
            val date = Calendar.getInstance().also {
                val year = end / 10000
                // The year, month and day are split from yyyyMMdd by dividing by 10000 and 100,
                // and the month is reduced by one because Calendar months are zero-based.
                val month = end % 10000 / 100 - 1
                val day = end % 100
                it.set(year, month, day, 23, 59, 59)
            }
            // Once the last second of the end day has passed, the flow returns here without
            // reading the database.
            if (date.time.time < System.currentTimeMillis()) {
                MainHandler.post { notifySuccess(listener, code) }
                return
            }
        }

        // The counter lives at redeem/<path>, so every link carrying the same path shares one
        // limit.
        val referenceRedeem = FirebaseDatabase.getInstance().reference.child("redeem").child(body!!)
        // The same reference is handed to the listener so its transaction runs on the node it has
        // just read.
        referenceRedeem.addListenerForSingleValueEvent(RedeemValueListener(limit, user, referenceRedeem, listener, code, coins))
    }

    private fun notifyFailure(listener: RedeemCallback?, code: String?) {
        // A callback gets the failure directly; otherwise every listener registered in notifier is
        // told, in the same way as the listener's notify helpers.
        if (listener != null) listener.onFailure(code)
        else notifier.notifyListeners(true) { notifyFailureOn(code, this as RedeemCallback) }
    }

    private fun notifyFailureOn(code: String?, listener: RedeemCallback) {
        listener.onFailure(code)
    }

    private fun notifySuccess(listener: RedeemCallback?, code: String?) {
        // Uses the same routing as notifyFailure: the callback if present, otherwise all notifier
        // listeners.
        if (listener != null) listener.onSuccess(code)
        else notifier.notifyListeners(true) { notifySuccessOn(code, this as RedeemCallback) }
    }

    private fun notifySuccessOn(code: String?, listener: RedeemCallback) {
        listener.onSuccess(code)
    }

}
