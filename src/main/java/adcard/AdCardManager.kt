package adcard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.util.Log
import java.util.concurrent.ConcurrentHashMap

/**
 * The maker's cross-promotion card ("more games"): set up with the maker's app id and the store
 * channel, it opens the maker's page in the store. The event parameters set before a show travel
 * with it (they are logged with the show).
 */
object AdCardManager {

    private const val TAG = "IxtafenAdCard"

    private var appId: String? = null
    private var channel: String? = null
    private var debug = false
    private val eventParams = ConcurrentHashMap<String, Any>()

    fun init(context: Context, appId: String, channel: String) {
        this.appId = appId
        this.channel = channel
        if (debug) Log.d(TAG, "init $appId $channel for ${context.packageName}")
    }

    fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    fun setEventParam(key: String, value: Any) {
        eventParams[key] = value
    }

    /** Set up, and the store page can be reached. */
    fun isAvailable(activity: Activity): Boolean {
        if (appId == null) return false
        val manager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetwork != null
    }

    fun show(activity: Activity) {
        val id = appId ?: return
        Log.i(TAG, "show $id channel:$channel params:$eventParams")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=$id"))
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        }
    }
}
