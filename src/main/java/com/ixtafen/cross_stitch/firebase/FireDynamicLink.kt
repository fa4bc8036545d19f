/*
 * Creates share links that carry coin redemption codes, and sends incoming invite or redeem links
 * to the right parser. createRedeemLink packs the coin amount, optional expiry, use limit, user
 * and a path key into JSON, encodes it into a "redeem" query parameter, asks Firebase Dynamic
 * Links for a short link and copies that link to the clipboard. Both parseDynamicLinks overloads
 * and parseRedeemCode pass redeem links to parseDynamicRedeemLink. It decodes the payload, checks
 * expiry, reads the use counter under "redeem/<path>" in Firebase Realtime Database and increments
 * it in a transaction before granting coins. Outcomes are posted through MemoryHandler to the
 * explicit listener when one is given, otherwise mostly to redeemNotifier.
 */
package com.ixtafen.cross_stitch.firebase

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.ixtafen.cross_stitch.R
import com.ixtafen.cross_stitch.database.old_version.ByteUtil
import com.ixtafen.cross_stitch.dialog.LoadingDialog
import com.ixtafen.cross_stitch.helper.GainLocation
import com.ixtafen.cross_stitch.helper.Item
import com.ixtafen.cross_stitch.helper.UserInfo
import com.ixtafen.cross_stitch.util.Base64DesUtil
import com.ixtafen.dialog.SimpleDialogCreator
import com.ixtafen.notifier.ChangeNotifier
import com.ixtafen.util.MemoryHandler
import com.ixtafen.util.VersionInfo
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.MutableData
import com.google.firebase.database.Transaction
import com.google.firebase.database.ValueEventListener
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.Calendar
import org.json.JSONObject

object FireDynamicLink {

    private const val IOS_Pkg = "YOUR_IOS_BUNDLE_ID"
    private const val IOS_Id = "YOUR_IOS_APP_STORE_ID"

    private val Home_Url = "https://play.google.com/store/apps/details?id=${VersionInfo.APPLICATION_ID}"

    private const val DomainUriPrefix = "https://redeem-links.example"

    /**
     * Receives redeem outcomes when parseDynamicRedeemLink has no explicit listener, which is the
     * case for links dispatched by parseDynamicLinks. onRedeemError is never sent here, only to an
     * explicit listener.
     */
    var redeemNotifier = ChangeNotifier<OnReceiveRedeemListener>()

    /**
     * Null optional arguments are left out of the JSON, so the parser reads them as end 0 (no
     * expiry), limit 1 and an empty user (anyone may redeem). A loading dialog covers the
     * asynchronous short-link build and is dismissed on both success and failure.
     */
    fun createRedeemLink(activity: FragmentActivity, coins: Int, end: Int? = null, limit: Int? = null, user: String? = null) {
        val json = JSONObject()
        json.put("coins", coins)
        end?.let { json.put("end", it) }
        limit?.let { json.put("limit", it) }
        user?.let { json.put("user", it) }
        // unique database key derived from the current time, stripped of characters unsafe in paths
        val path = Base64DesUtil.encode(ByteUtil.getBytes(System.currentTimeMillis())).toString()
            .replace("=", "")
            .replace("+", "")
            .replace("/", "")
        // The parser needs this path as the key of the use counter. A link whose decoded path is
        // missing or empty is reported as invalid.
        json.put("path", path)

        // Payload is Base64DesUtil-encoded and then URL-encoded so it fits in a query parameter.
        // parseDynamicRedeemLink reverses this in the opposite order: URL-decode,
        // Base64DesUtil.decode, then parse as JSON.
        val redeemEncode = URLEncoder.encode(Base64DesUtil.encode(json.toString().toByteArray()).toString())
        val deepLink = "${Home_Url}&redeem=$redeemEncode"

        FirebaseDynamicLinks.getInstance().createDynamicLink()
            .setLink(Uri.parse(deepLink))
            .setDomainUriPrefix(DomainUriPrefix)
            .setAndroidParameters(
                DynamicLink.AndroidParameters.Builder()
                    .setMinimumVersion(96)
                    .build()
            )
            .let { builder ->
                val loadingDialog = LoadingDialog(activity).apply {
                    setCanceledOnTouchOutside(false)
                    // consume all key events so the loading dialog can't be dismissed
                    setOnKeyListener { dialog, code, event ->
                        return@setOnKeyListener true
                    }
                    setMessage(activity.getString(R.string.loading))
                }
                // The dialog is shown before buildShortDynamicLink starts, and each completion
                // listener dismisses it.
                val simpleDialog = SimpleDialogCreator.showDialog(loadingDialog, activity.supportFragmentManager)
                builder.buildShortDynamicLink()
                    .addOnSuccessListener { shortDynamicLink ->
                        val shareLink = "${shortDynamicLink.shortLink}"
                        val clipboard =
                            activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val clip = ClipData.newPlainText(null, shareLink)
                        // The clipboard copy happens even when the activity's fragment manager is
                        // destroyed. Only the toast is skipped in that case.
                        clipboard.setPrimaryClip(clip)
                        if (!activity.supportFragmentManager.isDestroyed) {
                            Toast.makeText(activity, shareLink, Toast.LENGTH_SHORT).show()
                        }
                        simpleDialog.dismissOnShowing()
                    }.addOnFailureListener { e ->
                        if (!activity.supportFragmentManager.isDestroyed) {
                            Toast.makeText(activity, "error", Toast.LENGTH_SHORT).show()
                        }
                        simpleDialog.dismissOnShowing()
                    }
            }

    }

    /**
     * Dispatch happens only when the task succeeds, yields a link and parsedLink returns true, so
     * the caller can veto handling. When a link has both parameters, invitedby wins over redeem.
     */
    fun parseDynamicLinks(intent: Intent, parsedLink: (Uri)->Boolean) {
        FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
            .addOnCompleteListener { pendingDynamicLinkData ->
                val deepLink: Uri = try {
                    // Reading result can throw when the task failed, so any exception is treated
                    // the same as having no link.
                    pendingDynamicLinkData.result?.link ?: return@addOnCompleteListener
                } catch (e: Exception) {
                    return@addOnCompleteListener
                }
                if (pendingDynamicLinkData.isSuccessful) {
                    if (parsedLink.invoke(deepLink)) {
                        if (deepLink.getQueryParameter("invitedby") != null) {
                            FirebaseInvite.parseDynamicInviteLink(deepLink)
                        } else if (deepLink.getQueryParameter("redeem") != null) {
                            parseDynamicRedeemLink(deepLink)
                        }
                    }
                }
            }
    }

    /**
     * code is the suffix of a short link. It is appended to DomainUriPrefix and resolved through
     * Dynamic Links. A failed or empty resolution reports onInvalidRedeem(code) directly, and
     * every other outcome also goes to this listener, not to redeemNotifier.
     */
    fun parseRedeemCode(code: String, listener: OnReceiveRedeemListener) {
        val deepLink: Uri = Uri.parse("$DomainUriPrefix/$code")
        FirebaseDynamicLinks.getInstance().getDynamicLink(deepLink).addOnCompleteListener {
            val dynamicLink = if (it.isSuccessful) it.result?.link else null
            if (it.isSuccessful && dynamicLink != null) {
                parseDynamicRedeemLink(dynamicLink, code, listener)
            } else {
                listener.onInvalidRedeem(code)
            }
        }
    }

    /**
     * Same dispatch as the intent overload, but for a Uri that is already resolved and with no
     * veto callback.
     */
    fun parseDynamicLinks(deepLink: Uri) {
        if (deepLink.getQueryParameter("invitedby") != null) {
            FirebaseInvite.parseDynamicInviteLink(deepLink)
        } else if (deepLink.getQueryParameter("redeem") != null) {
            parseDynamicRedeemLink(deepLink)
        }
    }

    /**
     * redeemCode is null for links that arrive via parseDynamicLinks. It is only passed back to
     * callbacks so the caller can tell which code failed.
     */
    private fun parseDynamicRedeemLink(deepLink: Uri, redeemCode: String? = null, listener: OnReceiveRedeemListener? = null) {
        val redeemCodeJson = try {
            val json = deepLink.getQueryParameter("redeem")?.let {
                val redeem = URLDecoder.decode(it)
                JSONObject(String(Base64DesUtil.decode(redeem.toCharArray())))
            }
            // Produces a pair of JSON and path. path becomes null when the key is absent or empty.
            // Any decode or JSON failure gives null to null, which the check below reports as
            // invalid.
            json to json?.optString("path", "")?.takeIf {
                it.isNotEmpty()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null to null
        }
        redeemCodeJson.let { (json, path) ->
            val coin = json?.optInt("coins") ?: 0
            val end = json?.optInt("end") ?: 0
            val limit = json?.optInt("limit", 1) ?: 1
            val user = json?.optString("user") ?: ""

            if (json == null || path == null || path.isEmpty()) {
                MemoryHandler.post {
                    if (listener != null) {
                        listener.onInvalidRedeem(redeemCode)
                    } else {
                        redeemNotifier.notifyListeners(true) {
                            onInvalidRedeem(redeemCode)
                        }
                    }
                }
                return@parseDynamicRedeemLink
            }

            // end is encoded as yyyyMMdd; the code stays valid until the last second of that day
            if (end != 0) {
                val year = end / 10000
                // Subtracting 1 is needed because Calendar months are zero-based. For example, the
                // digits 12 in the month position become month index 11.
                val month = end % 10000 / 100 - 1
                val day = end % 100
                val instance = Calendar.getInstance()
                instance.set(year, month, day, 23, 59, 59)
                // The expiry is checked against the device clock, before any database access.
                if (instance.time.time < System.currentTimeMillis()) {
                    MemoryHandler.post {
                        if (listener != null) {
                            listener.onOverdueRedeem(redeemCode)
                        } else {
                            redeemNotifier.notifyListeners(true) {
                                onOverdueRedeem(redeemCode)
                            }
                        }
                    }
                    return@parseDynamicRedeemLink
                }
            }

            // This first read is a plain read, not a transaction. It lets used or wrong-user codes
            // be reported without writing anything. The limit is checked again inside the
            // transaction below.
            FirebaseDatabase.getInstance().getReference("redeem").child(path).let {
                it.addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onCancelled(error: DatabaseError) {
                        MemoryHandler.post {
                            listener?.onRedeemError()
                        }
                    }

                    override fun onDataChange(snapshot: DataSnapshot) {
                        val data = try {
                            // A missing node means the code was never redeemed, so it counts as
                            // zero uses.
                            snapshot.getValue(FireRedeemData::class.java) ?: FireRedeemData(0)
                        } catch (e: Exception) {
                            MemoryHandler.post {
                                listener?.onRedeemError()
                            }
                            return
                        }

                        // With the default limit of 1: times 0 passes and the transaction sets it
                        // to 1. A later attempt sees 1 >= 1 and reports onUsedRedeem.
                        if (data.times >= limit) {
                            MemoryHandler.post {
                                if (listener != null) {
                                    listener.onUsedRedeem(redeemCode)
                                } else {
                                    redeemNotifier.notifyListeners(true) {
                                        onUsedRedeem(redeemCode)
                                    }
                                }
                            }
                            return
                        }
                        // A restricted code only works for the current user whose uuid equals the
                        // stored user.
                        if (user.isNotEmpty() && UserInfo.getCurUser().uuid != user) {
                            MemoryHandler.post {
                                if (listener != null) {
                                    listener.onRedeemAuthenticationFailed(redeemCode)
                                } else {
                                    redeemNotifier.notifyListeners(true) {
                                        onRedeemAuthenticationFailed(redeemCode)
                                    }
                                }
                            }
                            return
                        }
                        // The transaction re-checks the counter because another device may have
                        // redeemed the code between the read above and this write.
                        it.runTransaction(object : Transaction.Handler {
                            override fun doTransaction(currentData: MutableData): Transaction.Result {
                                // Firebase may run doTransaction several times, for example first
                                // against an empty local value and then against the server value.
                                // So the decision must depend only on currentData, and missing
                                // data again counts as zero uses.
                                val current = try {
                                    currentData.getValue(FireRedeemData::class.java) ?: FireRedeemData(0)
                                } catch (e: Exception) {
                                    return Transaction.abort()
                                }
                                // Aborting leaves the counter unchanged, and onComplete then sees
                                // committed false with no error.
                                if (current.times >= limit) {
                                    return Transaction.abort()
                                }
                                current.times++
                                currentData.value = current
                                return Transaction.success(currentData)
                            }

                            override fun onComplete(error: DatabaseError?, committed: Boolean, currentData: DataSnapshot?) {
                                if (committed) {
                                    // Coins are granted only after the increment has committed, so
                                    // each successful grant matches one recorded use.
                                    Item.COIN.gain(GainLocation.REDEEM, coin)
                                    MemoryHandler.post {
                                        if (listener != null) {
                                            listener.onRedeemSuccess(coin)
                                        } else {
                                            redeemNotifier.notifyListeners(true) {
                                                onRedeemSuccess(coin)
                                            }
                                        }
                                    }
                                } else if (error == null) {
                                    MemoryHandler.post {
                                        if (listener != null) {
                                            listener.onUsedRedeem(redeemCode)
                                        } else {
                                            redeemNotifier.notifyListeners(true) {
                                                onUsedRedeem(redeemCode)
                                            }
                                        }
                                    }
                                } else {
                                    // Database errors reach only an explicit listener. Redeems
                                    // without one get no callback for this outcome.
                                    MemoryHandler.post {
                                        listener?.onRedeemError()
                                    }
                                }
                            }
                        })
                    }
                })
            }
        }
    }
}
