/*
 * A singleton implementation of SdkXComponent that starts AppLovin MAX, Firebase, Umeng, YF,
 * Adjust, the ad card and purchase SDKs, and routes analytics, remote config, policy and store
 * screens to them. init(Application) must run first: it stores app, reads the channel and the
 * sdkX_max_cmp flag, and starts AppLovin. It then either starts the ad card and purchase SDKs
 * right away or, when consent is still pending, waits until AppLovin reports back. launchFlow then
 * runs the launch actions one after another through runLaunchActions, and the policy step decides
 * when remote config, Umeng, YF and the ad component start. Events sent before YF, Adjust or Umeng
 * is ready wait in pendingEvents until flushPendingEvents replays them. Volatile flags and the
 * single pendingInit slot coordinate the AppLovin callback with the launch flow.
 */
package com.ixtafen.ads

import adcard.AdCardManager
import app.util.FeedbackDialogHelper
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.applovin.sdk.AppLovinSdkSettings
import com.ixtafen.policy.EwPolicySDK
import com.ixtafen.sdkx.EventEndPoint
import com.ixtafen.sdkx.LaunchAction
import com.ixtafen.sdkx.Purchase
import com.ixtafen.sdkx.SdkXComponent
import com.fineboost.sdk.dataacqu.YFDataAgent
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.yifants.sdk.purchase.GIAPConfig
import com.yifants.sdk.purchase.PurchaseManager
import com.ixtafen.util.AppInfo
import policy.OnPolicyListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * SdkX组件实现,封装广告聚合、打点、推荐位及储值
 * */
internal object AdsSdkComponent : SdkXComponent {
    /**
     * Umeng events in trackEvent read this field, so init must run before any Umeng event is sent,
     * or the lateinit access throws.
     */
    private lateinit var app: Application // 初始化SDK后获取的Application

    override fun showAdCard(eventParams: Map<String, Any>) {
        // Does nothing until initAdCard has set adCardInited. The event params are applied on the
        // UI thread just before show, so that show sees them.
        if (adCardInited) {
            currentActivity.runOnUiThread {
                for ((key, value) in eventParams) {
                    AdCardManager.setEventParam(key, value)
                }
                AdCardManager.show(currentActivity)
            } // 在当前Activity显示广告卡片
        }
    }

    override fun showFeedback() {
        // Only AppCompatActivity hosts are supported; with any other activity, a warning is logged
        // and no dialog is shown.
        val activity = if (currentActivity is AppCompatActivity) currentActivity as AppCompatActivity else null
        if (activity == null) {
            logWarning("currentActivity is not AppCompatActivity")
            return
        }
        val ixtafenId = getConfigString("sdkX_ixtafen_app_id")
        val ixtafenSecret = getConfigString("sdkX_ixtafen_app_secret")
        // Both configured values must be valid text before the dialog is shown.
        if (!ixtafenId.isValidText() || !ixtafenSecret.isValidText()) {
            logWarning("miss ixtafen_app_id or ixtafen_app_secret")
            return
        }
        // versionName can be null, which is why orEmpty is used when it is passed on.
        val versionName = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
        activity.runOnUiThread { FeedbackDialogHelper.showFeedbackDialog(activity, versionName.orEmpty(), ixtafenId) } // 在当前Activity打开Feedback页面
    }

    override fun showPrivatePolicy(activity: Activity) {
        // With MAX CMP on, the policy URL is opened in an external handler. If no app resolves the
        // intent, nothing happens.
        if (eecmpFeature) {
            // 接入了Max CMP时直接打开隐私政策链接
            val policyUrl = Uri.parse(getConfigString("sdkX_policy_url"))
            val intent = Intent(Intent.ACTION_VIEW, policyUrl)
            if (intent.resolveActivity(activity.packageManager) != null) {
                activity.startActivity(intent) // 显示隐私政策页面
            }
        } else {
            showPolicyPage(activity, true)
        }
    }

    override fun showTerms(activity: Activity) {
        // The terms URL is optional under CMP. When it is not valid text, the in-app policy page
        // is used even with CMP on.
        if (eecmpFeature && getConfigString("sdkX_terms_url").isValidText()) {
            // 接入了Max CMP时直接打开用户协议链接
            val termsUrl = Uri.parse(getConfigString("sdkX_terms_url"))
            val intent = Intent(Intent.ACTION_VIEW, termsUrl)
            if (intent.resolveActivity(activity.packageManager) != null) {
                activity.startActivity(intent) // 显示用户协议页面
            }
        } else {
            showPolicyPage(activity, false)
        }
    }

    override fun showRateDialog(activity: Activity, showDialog: Boolean) {
        showRateDialog(activity, showDialog, -1) // 显示商店评分页面
    }

    private var firebaseAnalytics: FirebaseAnalytics? = null // 打点中台的Firebase
    /**
     * Starts true, so trackEvent sends Adjust events at once instead of queueing them.
     */
    @Volatile
    private var adjustReady = true // 中台Adjust准备就绪
    /**
     * Set only by flushPendingEvents(UMENG). Until then, Umeng events go to the queue.
     */
    @Volatile
    private var umengReady = false // 中台Umeng准备就绪
    /**
     * Set in init from sdkX_umengId. When false, Umeng events are dropped rather than queued.
     */
    @Volatile
    private var umengIdSet = false // Umeng已设置Id
    /**
     * CopyOnWriteArrayList lets trackEvent append while flushPendingEvents iterates over the list.
     */
    private val pendingEvents = CopyOnWriteArrayList<CacheEvent>() // 上报等待队列

    @Volatile
    private var sdkInited = false // AppLovinSdk是否已初始化
    /**
     * Holds at most one deferred action. The AppLovin init callback runs it once, after setting
     * sdkInited, and then clears it.
     */
    private var pendingInit: (() -> Unit)? = null // AppLovinSdk初始化完成后执行
    /**
     * Set only on the non-CMP path of showPolicy. runLaunchActions then skips its own
     * initTrackingServices call, because showPolicy already made it.
     */
    private var policyHandled = false // 是否由本组件处理隐私政策
    /**
     * Cleared when the policy dialog has to be shown, so splash auto-show is not switched on at
     * the end of that launch flow.
     */
    private var showLaunchAd = true // 启动流程结束后是否开启启动广告
    @Volatile
    private var needPolicy = false // Max CMP下用户尚未同意隐私政策

    /**
     * Becomes true once Firebase Remote Config fetchAndActivate succeeds.
     */
    @Volatile
    var ready = false // 远程配置是否已拉取
        private set
    /**
     * Single slot: it is invoked once on success and then cleared.
     */
    private var readyCallback: (() -> Unit)? = null // 远程配置拉取完成后的回调

    /** 远程配置拉取完成后回调 */
    fun whenReady(block: () -> Unit) {
        // Before readiness, only the latest block is kept; a second call replaces the first.
        if (ready) {
            block() // 就绪后立即调用
        } else {
            readyCallback = block
        }
    }

    /**
     * 检查网络状态
     *
     * @param activity 检查网络的放上Activity
     * @return 是否有网络
     */
    override fun checkNetworkAvailable(activity: Activity): Boolean {
        return activity.isNetworkAvailable()
    }

    /**
     * 获取渠道
     */
    override fun getChannel(): String {
        return channel
    }

    /**
     * 获取云参数
     *
     * @param key 云参数的Key
     * @return 云参数的value
     */
    override fun getOnlineParam(key: String): String {
        // These two internal keys return values from the ad component as strings instead of
        // reading remote config.
        when (key) {
            "sdkXInternal_isReplaceNotFillVideoToInterstitial" -> return (AdsComponentProvider.getReplacedVideoFallback()).toString()
            "sdkXInternal_isHighValueInterstitialReplaceVideo" -> return (AdsComponentProvider.getVideoReplacedByInterstitial()).toString()
        }
        // Any key containing this marker starts initWithFeature on the UI thread with the text
        // after the last underscore. For example, "sdkXInternal_initWithFeature_abc" passes "abc".
        // The method returns "" at once, without waiting for that call.
        if (key.contains("sdkXInternal_initWithFeature")) {
            currentActivity.runOnUiThread {
                AdsComponentProvider.initWithFeature(currentActivity, key.split("_").last())
            }
            return ""
        }
        val value = getRemoteConfigValue(key)
        // The value is also empty while firebaseAnalytics is null, so a missing Firebase setup
        // likewise marks the config as deferred.
        if ((key == "videoEcpmLayers" || key == "interstitialEcpmLayers") && value.isEmpty()) {
            // ECPM分层配置为空时通知广告组件
            AdsComponentProvider.setConfigDeferred(true)
        }
        return value
    }

    /**
     * 获取设备唯一标识
     *
     * @return 设备唯一标示
     */
    override fun getUniqueId(): String {
        return getDeviceUniqueId()
    }

    /**
     * 检查是否有推荐
     *
     * @return true表示有推荐
     */
    override fun hasAdCard(): Boolean {
        return adCardInited && AdCardManager.isAvailable(currentActivity)
    }

    /**
     * 按顺序执行启动流程,全部通过后以最后一个流程回调成功,某个流程未通过时以该流程回调失败
     */
    override fun launchFlow(activity: AppCompatActivity, actions: List<LaunchAction>?, callback: (LaunchAction, Boolean) -> Unit) {
        // Null actions means only the policy step runs. An empty list leaves launchAction at its
        // previous value and goes straight to completion.
        prepareLaunch(activity) // 准备启动流程
        val checkFlows = listOf(LaunchAction.SHOW_POLICY)
        val tempFlow: List<LaunchAction> = when (actions) {
            null -> checkFlows
            else -> actions
        }
        val checkActionsMapping: Map<LaunchAction, (activity: AppCompatActivity, (Boolean) -> Unit) -> Unit> = mapOf(
            LaunchAction.CHECK_PERMISSIONS to ::skipAction,
            LaunchAction.SHOW_POLICY to ::showPolicy,
            LaunchAction.LOGIN to ::skipAction,
            LaunchAction.CHECK_REAL_NAME to ::skipAction,
            LaunchAction.CHECK_GAME_TIME to ::skipAction
        )
        if (tempFlow.isNotEmpty()) {
            launchAction = tempFlow.last()
        }
        runTask { initFirebase(activity) } // 初始化Firebase与远程配置
        // Every requested action must be a key of checkActionsMapping, or the !! throws.
        val launchers = tempFlow.map { checkActionsMapping[it]!! to it } // 多个启动流程队列
        runLaunchActions(launchers, 0, activity, callback) // 第一个启动流程
    }

    /**
     * Advances through the list by recursion from each step's callback. Each step must call its
     * callback exactly once. A false result stops the chain and reports that step's action.
     */
    private fun runLaunchActions(
        launchers: List<Pair<(AppCompatActivity, (Boolean) -> Unit) -> Unit, LaunchAction>>,
        index: Int,
        activity: AppCompatActivity,
        callback: (LaunchAction, Boolean) -> Unit
    ) {
        if (index < launchers.size) {
            launchers[index].first.invoke(activity) { passed ->
                if (passed) {
                    runLaunchActions(launchers, index + 1, activity, callback) // 下一个启动流程
                } else {
                    callback(launchers[index].second, false)
                }
            }
        } else {
            // If showPolicy has already started tracking, only the ad component is started here,
            // and only when AppLovin is done. Otherwise remote config and Umeng both start here.
            if (policyHandled) {
                if (sdkInited) {
                    AdsComponentProvider.init(activity)
                }
            } else {
                initTrackingServices(activity, true, true)
            }
            // While AppLovin is still starting, ad init waits in pendingInit. Otherwise splash
            // auto-show is enabled on the main thread, unless the policy dialog was shown.
            if (!sdkInited) {
                pendingInit = { AdsComponentProvider.init(activity) }
            } else if (showLaunchAd) {
                ContextCompat.getMainExecutor(activity).execute { AdsComponentProvider.setSplashAutoShow(true) }
            }
            AdsComponentProvider.showSplashIfReady(false)
            if (needPolicy) {
                initYf(activity)
                flushPendingEvents(EventEndPoint.YF)
            }
            onLaunchFlowFinished(activity)
            // Success is reported with launchAction, which is the last action in the requested
            // list.
            callback(launchAction, true)
        }
    }

    /**
     * Under CMP, consent is collected by the AppLovin flow, so this step always passes. For a
     * first-time user before AppLovin is ready, both the isAcceptPolicy2 write and the callback
     * wait in pendingInit.
     */
    private fun showPolicy(activity: AppCompatActivity, callback: (Boolean) -> Unit) {
        if (eecmpFeature) {
            val accepted = getPrefs(activity).getBoolean("isAcceptPolicy2", false)
            if (!sdkInited && !accepted) {
                // 等AppLovinSdk初始化完成后视为已同意
                pendingInit = {
                    getPrefs(activity).edit { putBoolean("isAcceptPolicy2", true) }
                    callback(true)
                }
            } else {
                getPrefs(activity).edit { putBoolean("isAcceptPolicy2", true) }
                callback(true)
            }
            return
        }
        policyHandled = true
        // The policy counts as accepted if either EwPolicySDK reports it or the isAcceptPolicy
        // preference is stored.
        if (!EwPolicySDK.isPolicyAccepted(activity) && !getPrefs(activity).getBoolean("isAcceptPolicy", false)) {
            showLaunchAd = false
            // With (true, false), only the remote config fetch starts; Umeng waits for onAccept.
            initTrackingServices(activity, true)
            showPolicyDialog(
                EwPolicySDK.createPolicyDialog(activity).setPolicyType(2).setListener(object : OnPolicyListener {
                    override fun onAccept() {
                        getPrefs(activity).edit { putBoolean("isAcceptPolicy", true) }
                        // With (false, false), the remote config branch is skipped and Umeng is
                        // started and flushed.
                        initTrackingServices(activity, false)
                        callback(true)
                    }

                    override fun onExit() {
                        // Refusal is reported to Umeng, and the false result ends the launch flow
                        // at this step.
                        UMConfigure.submitPolicyGrantResult(activity, false)
                        callback(false)
                    }
                }),
                activity
            )
        } else {
            // With (true, true), both remote config and Umeng start.
            initTrackingServices(activity, true, true)
            callback(true)
        }
    }

    private fun skipAction(activity: AppCompatActivity, callback: (Boolean) -> Unit) {
        callback(true)
    }

    /**
     * 设置用户属性
     *
     * @param endPoint 想集成的分析SDK
     * @param key      用户属性的Key
     * @param value    用户属性的值
     */
    override fun setUserProperty(endPoint: EventEndPoint, key: String, value: Any) {
        // Queued YF entries have isEvent false and keep the value for replay. Firebase receives
        // the value's string form and drops the call while firebaseAnalytics is null.
        when (endPoint) {
            EventEndPoint.YF -> {
                if (isYfInited()) {
                    setYfUserProperty(key, value)
                } else {
                    pendingEvents.add(CacheEvent(false, endPoint, key, null, value)) // 没就绪就先存到队列中
                }
            }
            EventEndPoint.FIREBASE -> {
                firebaseAnalytics?.setUserProperty(key, value.toString())
            }
            else -> {
                // other sdk
            }
        }
    }

    /**
     * 打点上报
     *
     * @param endPoint 想集成的分析SDK
     * @param key      事件的Key
     * @param params   上报的参数
     */
    override fun trackEvent(endPoint: EventEndPoint, key: String, params: Map<String, Any>?) {
        when (endPoint) {
            EventEndPoint.YF -> {
                if (isYfInited()) {
                    YFDataAgent.trackEvents(key, params) // 上传运营中台
                } else {
                    pendingEvents.add(CacheEvent(true, endPoint, key, params))
                }
            }
            EventEndPoint.ADJUST -> {
                if (adjustReady) {
                    val adjustEvent = AdjustEvent(key)
                    if (params != null) {
                        if (params.containsKey("revenue")) {
                            // The revenue param is parsed as a Double in USD. A value that is not
                            // numeric throws.
                            adjustEvent.setRevenue(params["revenue"].toString().toDouble(), "USD")
                        }
                        if (params.containsKey("partner")) {
                            // The value must hold "name@value". For example, "level@5" adds
                            // level=5, and "a@b@c" keeps only a=b.
                            val array = params["partner"].toString().split("@")
                            adjustEvent.addPartnerParameter(array[0], array[1])
                        }
                        if (params.containsKey("callback")) {
                            val array = params["callback"].toString().split("@")
                            adjustEvent.addCallbackParameter(array[0], array[1])
                        }
                    }
                    Adjust.trackEvent(adjustEvent) // 上传Adjust
                } else {
                    pendingEvents.add(CacheEvent(true, endPoint, key, params)) // 队列缓存
                }
            }
            EventEndPoint.FIREBASE -> {
                // Firebase events are dropped, not queued, while firebaseAnalytics is null.
                firebaseAnalytics?.let {
                    val bundle = if (params == null) Bundle() else toBundle(*params.toList().toTypedArray())
                    it.logEvent(key, bundle) // 上传Firebase
                }
            }
            EventEndPoint.UMENG -> {
                // With no Umeng id configured, events are discarded. Otherwise they wait in the
                // queue until umengReady is true.
                if (umengIdSet) {
                    if (umengReady) {
                        if (params.isNullOrEmpty()) {
                            MobclickAgent.onEvent(app, key) // 上传Umeng事件
                        } else {
                            MobclickAgent.onEventObject(app, key, params) // 上传Umeng Obj事件
                        }
                    } else {
                        pendingEvents.add(CacheEvent(true, endPoint, key, params))
                    }
                }
            }
        }
    }

    /**
     * 购买成功回调 用来向中台注入购买数据
     *
     * @param purchase
     */
    override fun verifyPurchase(purchase: Purchase) {
        // The purchase type's string form is lowercased, and the last two arguments are passed as
        // null.
        PurchaseManager.getInstance().verifyPurchase(
            purchase.type.toString().lowercase(),
            purchase.skuId, purchase.price,
            purchase.priceMicros, purchase.currencyCode,
            purchase.orderId, purchase.purchaseToken,
            purchase.purchaseTime, null, null
        )
    }

    @Volatile
    private var adCardInited = false // 推荐位是否已初始化
    private var launchAction: LaunchAction = LaunchAction.SHOW_POLICY

    /**
     * Read via String.toBoolean, so only "true" (in any case) enables CMP.
     */
    @Volatile
    private var eecmpFeature = false
    /**
     * Replaced in init by the APP_STORE meta-data value when present.
     */
    private var channel: String = "Google Play"

    /**
     * 获取远程配置,Firebase未初始化时返回空串
     */
    fun getRemoteConfigValue(key: String): String {
        // Returns "" until initFirebase has found a google_app_id.
        return if (firebaseAnalytics == null) {
            ""
        } else {
            FirebaseRemoteConfig.getInstance().getString(key)
        }
    }

    /**
     * 应用启动时调用一次
     *
     * @param application 应用的Context
     */
    fun init(application: Application) {
        this.app = application
        initCore(application) // 初始化内核
        application.initAppState() // 初始化前后台监听
        val appInfo = application.packageManager.getApplicationInfo(
            application.packageName, PackageManager.GET_META_DATA
        )
        // metaData can be null. The APP_STORE value goes through toString, so a numeric entry
        // becomes text.
        appInfo.metaData?.takeIf { it.containsKey("APP_STORE") }?.let {
            channel = it.get("APP_STORE").toString()
            setChannel(channel)
        }
        eecmpFeature = getConfigString("sdkX_max_cmp").toBoolean()
        umengIdSet = getConfigString("sdkX_umengId").isValidText()
        // Outside debug builds, the creative debugger is switched off. Under CMP, the terms and
        // policy flow is enabled, and debug builds force the user geography to GDPR.
        val appLovinSdkSettings = AppLovinSdkSettings(application).apply {
            setExceptionHandlerEnabled(false)
            if (!isDebugMode()) {
                setCreativeDebuggerEnabled(false)
            }
            getAdUnitIds(application)?.let { setInitializationAdUnitIds(it) }
            if (eecmpFeature) {
                termsAndPrivacyPolicyFlowSettings.isEnabled = true
                termsAndPrivacyPolicyFlowSettings.privacyPolicyUri = Uri.parse(getConfigString("sdkX_policy_url"))
                getConfigString("sdkX_terms_url").takeIf { it.isValidText() }?.let {
                    termsAndPrivacyPolicyFlowSettings.termsOfServiceUri = Uri.parse(it)
                }
                if (isDebugMode()) {
                    termsAndPrivacyPolicyFlowSettings.debugUserGeography =
                        AppLovinSdkConfiguration.ConsentFlowUserGeography.GDPR
                }
            }
        }
        // True when CMP is on and isAcceptPolicy2 has not been stored. In that case initSdks waits
        // for the AppLovin callback.
        val isAcceptPolicy = eecmpFeature && !getPrefs(application).getBoolean("isAcceptPolicy2", false)
        needPolicy = isAcceptPolicy
        val initAction: () -> Unit = {
            initSdks(application) // 执行初始化SDK
        }
        AppLovinSdk.getInstance(appLovinSdkSettings, application).let {
            it.mediationProvider = "max"
            // sdkInited is set before pendingInit runs, so deferred actions see AppLovin as ready.
            // The broadcast is limited to this app's package.
            it.initializeSdk { configuration ->
                if (isAcceptPolicy) {
                    initAction()
                }
                setGdprFlag(
                    application,
                    configuration.consentFlowUserGeography == AppLovinSdkConfiguration.ConsentFlowUserGeography.GDPR
                )
                sdkInited = true
                pendingInit?.invoke()
                pendingInit = null
                application.sendBroadcast(Intent("APPLOVIN_INITIALIZED").apply {
                    setPackage(application.packageName)
                })
                logInfo("AppLovinSdk inited")
            }
        }
        configureAds(application, false, true, !isAcceptPolicy)

        if (isTestMode() || isDebugMode()) {
            GIAPConfig.setDebugAble(true)
        }
        initAnalytics(application)
        // When consent is not pending, the ad card and purchase SDKs start without waiting for
        // AppLovin.
        if (!isAcceptPolicy) {
            initAction() // 执行初始化SDK
        }
    }

    private fun initFirebase(activity: AppCompatActivity) {
        // If the google_app_id resource is not valid text, firebaseAnalytics stays null. Firebase
        // events, user properties and remote config reads are then skipped.
        val googleAppId = StringResolver(activity).getStringByName("google_app_id")
        if (googleAppId.isValidText()) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(activity)
        }
    }

    private fun initSdks(context: Context) {
        // The ad card starts only when sdkX_ixtafen_app_id is configured.
        getConfigString("sdkX_ixtafen_app_id").takeIf { it.isValidText() }?.let {
            runTask { initAdCard(context, it) }
        }
        runTask { initPurchase(context) }
    }

    private fun initPurchase(context: Context) {
        PurchaseManager.getInstance().init(context)
    }

    private fun initAdCard(context: Context, appId: String) {
        if (isTestMode() || isDebugMode()) {
            AppInfo.debugEnabled = true
            AdCardManager.setDebug(true)
        }
        AdCardManager.init(context, appId, getChannel())
        // Set after AdCardManager.init, so showAdCard and hasAdCard do not reach an uninitialized
        // manager.
        adCardInited = true
        logInfo("IxtafenAdCard inited")
    }

    /**
     * Trace of the flags: (true, false) only fetches remote config, (false, false) only starts
     * Umeng, and (true, true) does both. Remote config also needs firebaseAnalytics to be set.
     */
    private fun initTrackingServices(activity: AppCompatActivity, isUmeng: Boolean, isYF: Boolean = false) {
        if (firebaseAnalytics != null && (isYF || isUmeng)) {

            FirebaseRemoteConfig.getInstance().setConfigSettingsAsync(
                FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600)
                    .build()
            )
            FirebaseRemoteConfig.getInstance().fetchAndActivate()
                .addOnSuccessListener {
                    ready = true
                    readyCallback?.invoke()
                    readyCallback = null
                }
        }
        if (isYF || !isUmeng) {
            initUmeng(activity)
            flushPendingEvents(EventEndPoint.UMENG)
            // The ad component is also started here when AppLovin is already done.
            if (sdkInited) {
                AdsComponentProvider.init(activity)
            }
        }
    }


    /**
     * The endpoint is marked ready before the replay, so replayed trackEvent calls send rather
     * than queue again. YF has no flag here and relies on isYfInited.
     */
    private fun flushPendingEvents(endPoint: EventEndPoint) {
        if (endPoint == EventEndPoint.UMENG) {
            umengReady = true
        } else if (endPoint == EventEndPoint.ADJUST) {
            adjustReady = true
        }
        if (pendingEvents.isNotEmpty()) {
            // Matches are collected first and removed only after the replay, so entries that
            // arrive during the replay stay in the queue.
            val remove = mutableListOf<CacheEvent>()
            for (cacheEvent in pendingEvents) {
                if (cacheEvent.endPoint === endPoint) {
                    remove.add(cacheEvent)
                }
            }
            for (it in remove) {
                if (it.isEvent) {
                    trackEvent(endPoint, it.key, it.params)
                } else {
                    // The non-null assertion relies on queued user properties always storing their
                    // value.
                    setUserProperty(endPoint, it.key, it.value!!)
                }
            }
            pendingEvents.removeAll(remove)
        }
    }

}
