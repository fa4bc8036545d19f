/*
 * Runs client-side A/B tests. addTest registers a configuration, decides whether the user joins
 * it, draws a weighted plan, persists the assignment and notifies listeners. Parameter reads go
 * through getString and its typed wrappers. They resolve a key by checking debug overrides first,
 * then the per-run cache, fixed values, joined tests, registered-but-unjoined tests, and finally
 * ConfigResolver. All state is static and is loaded by finishInit on a background task; reads
 * return the caller's default and addTest refuses until that load sets the initialized flag. After
 * each change, histories are written back as JSON to AbTestStore under fixed keys.
 */
package com.ixtafen.lib.config;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtafen.lib.config.abtest.config.ABConfig;
import com.ixtafen.lib.config.abtest.config.ABCtrl;
import com.ixtafen.lib.config.abtest.config.ABFixed;
import com.ixtafen.lib.config.abtest.config.ABPlan;
import com.ixtafen.lib.config.abtest.config.ABTestConfig;
import com.ixtafen.lib.config.abtest.info.ABValueInfo;
import com.ixtafen.lib.log.IxtafenLog;
import com.google.gson.reflect.TypeToken;

import app.analytics.EventTracker;
import app.AppInfo;
import ixtafen.sdk.core.GsonHolder;
import ixtafen.sdk.core.TaskExecutor;
import install.InstallInfo;
import listener.OnABTestListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 描述：经典AB测试
 */
public class IxtafenABTest {

    /**
     * 安装信息
     */
    private static final InstallInfo appInfo = AppInfo.getInstallInfo();
    /**
     * ABTest监听
     */
    private static final List<OnABTestListener> listeners= new ArrayList<>();

    /**
     * Merged active configuration: the cap on joined tests, the listened events, the fixed values,
     * and every test accepted for registration by addTest, which the lookup helpers scan.
     */
    private static final ABTestConfig config = new ABTestConfig();
    /**
     * Assignments keyed by test name, persisted under ab_test_ab_history_v3. loadHistory creates
     * it, so it stays null until finishInit has run.
     */
    private static Map<String, ABValueInfo> abHistory;
    /**
     * Override assignments, loaded only in debug builds. Otherwise the field stays null, which
     * findAdminInfoByParameter checks before scanning.
     */
    private static Map<String, ABValueInfo> adminHistory;
    /**
     * Values already served by the ConfigResolver fallback, keyed by parameter. notFetchedBefore
     * reads it so that a new test cannot change a value the user has already seen.
     */
    private static Map<String, String> parameterHistory;
    /**
     * Per-run values by parameter, rebuilt empty in each finishInit. cacheParameters only fills
     * absent keys, while initConfig's fixed values and resolveString's default-recording overwrite
     * them.
     */
    private static Map<String, String> parameterCache;
    /**
     * Set by the first initConfig(ABTestConfig) that completes. Only the JSON overload checks it
     * and returns early.
     */
    private static boolean initConfigSuccess = false;

    /**
     * Becomes true only at the end of finishInit, after every history map has been created. A true
     * value therefore means the maps are non-null.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Sixteen plan letters indexed by plan position. planLetter switches to 1-based numbers past
     * the end of this array.
     */
    private static final String[] planLetters={"A","B","C","D","E","F","G","H"
            ,"I","J","K","L","M","N","O","P"};

    private static void saveValue(String key,String value){
        AbTestStore.putString(key, value);
    }

    /**
     * Copies the list under the lock, so callbacks run without holding it and a listener may add
     * or remove listeners inside onUpdate.
     */
    private static List<OnABTestListener> snapshotListeners(){
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }

    /**
     * 添加一次AB测试，其中name属性作为唯一ID
     *
     * @param config 配置信息
     * @return 是否添加成功
     */
    public static boolean addTest(ABConfig config){
        if(!isInit()){
            logDebug("不参与，请先调用初始化方法");
            return false;
        }

        if(config == null) {
            logDebug("不参与，空的ABTest配置");
            return false;
        }
        config.init();
        if(!config.check()){
            logDebug("不参与，空的ABTest配置");
            return false;
        }

        ABTestConfig filter=IxtafenABTest.config;
        // Names already registered are rejected before insertion, so this method adds each name to
        // abList at most once.
        if(filter.findTest(config.name) != null){
            logDebug("不参与，存在的测试:" +config.name);
            return false;
        }

        // Registration happens before the eligibility checks below. A test the user does not join
        // still sits in abList, where findUntestedInfo and attachAbInfo find it.
        filter.abList.add(config);

        // Refusals come in this order: fixed value, existing assignment, cap, version, earlier
        // fetch. Each one returns before abHistory is touched.
        if(findFixedInfo(config.name) != null){
            logDebug("不参与，已经有固定值:" +config.name);
            return false;
        }
        if(findInfo(config.name) != null){
            logDebug("不参与，之前参与过该AB了:" +config.name);
            return false;
        }

        // Only valid records count toward the cap. With maxABSize 3, two valid records and one
        // invalid record give a count of 2, so a new test is still admitted.
        int userCount = countValid();
        if(userCount >= filter.maxABSize){
            logDebug("不参与，超过最大测试参与次数限制:" +config.name+","+userCount);
            return false;
        }

        if(!matchesVersion(config)) {
            logDebug("不参与，不满足当前ABTest条件:" +config.name);
            return false;
        }

        // Unless ignoreGetHistory is set, a test is skipped when any of its parameters was already
        // served from another source, so the user's value does not switch mid-use.
        if(!config.ignoreGetHistory && !notFetchedBefore(config)) {
            logDebug("不参与，之前已经获取过相同参数的值:" +config.name);
            return false;
        }

        // buildValueInfo both draws the plan and stores and persists the assignment, so the test
        // counts as joined from here on.
        ABValueInfo info = buildValueInfo(config);

        // Feeds this run's cache, so reads in the same run see the new values unless a key was
        // already cached.
        cacheParameters(info);

        String ps = planLetter(info.position);

        logInfo("参与了测试【"+config.name+"】【"+ps+"】方案\n"+info.toParameterString());

        // The user attribute is set to this test's full name, for example "name_B" for position 1.
        EventTracker.setUserAttribute("abtest",getPlanFullName(config.name));

        for (OnABTestListener listener : snapshotListeners()) {
            listener.onUpdate();
        }

        return true;
    }

    /**
     * 计算权重，并随机出一个索引位置
     */
    private static int pickPlanIndex(ABConfig config) {
        // Sums all weights, draws a random value in [0, total) and walks the plans, adding each
        // positive weight. The first plan whose running sum exceeds the draw wins. With weights 1
        // and 3, total is 4: a draw of 0 picks index 0, and draws of 1 to 3 pick index 1. A
        // weight-0 plan leaves the running sum unchanged, so it is never chosen.
        int total=0;
        for (ABPlan plan : config.getData()) {
            total += plan.weight;
        }
        int random = (int) (Math.random() * total);

        int sum=0;
        int i=0;
        for (ABPlan plan : config.getData()) {
            int weight = plan.weight;
            if(weight > 0){
                sum += weight;
            }
            if (random < sum) {
                return i;
            }
            i++;
        }

        return -1;
    }

    /**
     * 创建一个无效的测试，已有记录时直接返回该记录
     *
     * @param name 测试名
     * @param values 各方案的参数值
     */
    public static ABValueInfo createInvalidABTest(String name, List<String> values){
        // An existing record, valid or not, is returned unchanged, so repeated calls keep the
        // first draw.
        ABValueInfo info = findInfo(name);
        if(info != null){
            return info;
        }

        ABConfig abConfig = new ABConfig();
        abConfig.name = name;
        List<ABPlan> plans = new ArrayList<>();
        // Each value becomes a weight-1 plan that maps the test name itself to that value. The
        // draw is therefore uniform: three values give each a one-in-three chance.
        for (int i = 0; i < values.size(); i++) {
            ABPlan plan = new ABPlan();
            Map<String,String> parameter = new HashMap<>();
            parameter.put(name, values.get(i));
            plan.weight = 1;
            plan.parameter = parameter;
            plans.add(plan);
        }
        abConfig.setData(plans);

        // buildValueInfo already saved the record as valid. The flag is cleared afterwards and the
        // history saved again, so the stored record is invalid and does not count toward the cap.
        ABValueInfo newInfo = buildValueInfo(abConfig);
        newInfo.isValid = false;
        saveValue("ab_test_ab_history_v3",GsonHolder.get().toJson(abHistory));
        return newInfo;
    }

    private static ABValueInfo buildValueInfo(ABConfig config) {
        int index = pickPlanIndex(config);
        ABPlan plan = config.getData().get(index);
        ABValueInfo info = new ABValueInfo(config.name,config.desc);
        info.position = index;
        info.isValid = true;

        // Null or empty plan values are dropped, so at read time those keys fall through to later
        // sources.
        Map<String,String> localParams = plan.parameter;
        for (String key : localParams.keySet()) {
            String value = localParams.get(key);
            if(value != null && !value.isEmpty()) {
                info.parameterMap.put(key, value);
            }
        }

        // Stored under the test name and saved immediately. Callers that change the record
        // afterwards must save again.
        abHistory.put(config.name,info);
        saveValue("ab_test_ab_history_v3",GsonHolder.get().toJson(abHistory));

        return info;
    }

    /**
     * Returns true only when no key in any plan is covered by a fixed value, an existing
     * assignment or the parameter history. A null plan list counts as already fetched, so the test
     * is refused.
     */
    private static boolean notFetchedBefore(ABConfig config) {
        List<ABPlan> dataList = config.getData();
        if (dataList == null) {
            return false;
        } else {
            boolean fetch = false;
            for (ABPlan plan : config.getData()) {
                Set<String> keySet = plan.parameter.keySet();
                for (String key : keySet) {
                    if (findFixedInfoForParameter(key) != null || findInfoByParameter(key) != null || parameterHistory.containsKey(key)) {
                        fetch = true;
                    }
                }
            }
            return !fetch;
        }
    }

    /**
     * The ctrl check runs first. isOnlyNew additionally requires the first version code to equal
     * the current one. isOnlyEqualVer requires an exact appVer match; otherwise the version must
     * be at least appVer. Example: appVer 120, current 125, first 110. With isOnlyNew set, the
     * user is not new and fails; without it and without isOnlyEqualVer, 125 >= 120 passes.
     */
    private static boolean matchesVersion(ABConfig abConfig) {
        List<ABPlan> dataList = abConfig.getData();
        if (dataList == null) {
            return false;
        } else {
            ABCtrl ctrl = abConfig.ctrl;
            if (ctrl != null && !ctrl.check()) {
                return false;
            } else if (abConfig.isOnlyNew) {
                return abConfig.isOnlyEqualVer ? appInfo.getFirstVersionCode() == appInfo.getVersionCode() && appInfo.getFirstVersionCode() == abConfig.appVer : appInfo.getFirstVersionCode() == appInfo.getVersionCode() && appInfo.getFirstVersionCode() >= abConfig.appVer;
            } else {
                return abConfig.isOnlyEqualVer ? appInfo.getVersionCode() == abConfig.appVer : appInfo.getVersionCode() >= abConfig.appVer;
            }
        }
    }

    private static int countValid() {
        int count = 0;
        for (ABValueInfo info : abHistory.values()) {
            if(info.isValid()){
                count++;
            }
        }
        return count;
    }

    /**
     * 是否可以测试
     *
     * @param name 测试名
     */
    public static boolean canTest(String name){
        // True only for a stored assignment that is still valid. Fixed, untested and invalid
        // records give false.
        ABValueInfo info = findInfo(name);
        return info != null && info.isValid();
    }

    /**
     * 获取本地保存的测试信息
     * @param name 测试名
     */
    private static ABValueInfo findInfo(String name){
        return abHistory.containsKey(name) ? abHistory.get(name) : null;
    }

    /**
     * Returns null when there is no fixed entry or its map is empty. For an isOnlyNew entry, an
     * existing assignment under the same name takes precedence. Otherwise it builds an invalid
     * record at position -1 whose parameterMap is the fixed entry's own map object.
     */
    private static ABValueInfo findFixedInfo(String name){
        ABFixed fixed = config.getFixed(name);
        if(fixed != null && !fixed.parameterMap.isEmpty()) {
            if (fixed.isOnlyNew) {
                ABValueInfo info = findInfo(name);
                if (info != null) {
                    return info;
                }
            }

            ABValueInfo info = new ABValueInfo(name, fixed.desc);
            info.position = -1;
            info.isValid = false;
            info.parameterMap = fixed.parameterMap;

            return info;
        }else {
            return null;
        }
    }

    /**
     * Returns the first fixed entry, in the fixed map's iteration order, whose map contains the
     * parameter. isOnlyNew entries are passed over when isNewUser is false.
     */
    private static ABValueInfo findFixedInfoForParameter(String parameter){
        ABFixed fixed ;
        for(String key : config.fixed.keySet()){
            fixed = config.fixed.get(key);
            if(fixed == null || fixed.parameterMap.isEmpty()) {
                continue;
            }

            if(fixed.isOnlyNew && !isNewUser()){
                continue;
            }

            if(!fixed.parameterMap.containsKey(parameter)){
                continue;
            }

            ABValueInfo info = new ABValueInfo(key, fixed.desc);
            info.position = -1;
            info.isValid = false;
            info.parameterMap = fixed.parameterMap;

            return info;
        }

        return null;
    }

    /**
     * Returns the first record, valid or invalid, that holds the key. abHistory is a
     * ConcurrentHashMap with no defined order, so when two tests share a key either may answer.
     */
    private static ABValueInfo findInfoByParameter(String parameter) {
        for(String key : abHistory.keySet()) {
            ABValueInfo info = abHistory.get(key);
            if(info != null && info.parameterMap.containsKey(parameter)) {
                return info;
            }
        }
        return null;
     }

    /**
     * Always null in non-debug builds, because loadAdminHistory never creates the map there.
     */
    private static ABValueInfo findAdminInfoByParameter(String parameter) {
        if(adminHistory==null) {
            return null;
        }

        for(String key : adminHistory.keySet()) {
            ABValueInfo info = adminHistory.get(key);
            if(info != null && !info.parameterMap.isEmpty()&&info.parameterMap.containsKey(parameter)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Covers registered tests the user is not validly in and serves their first plan's values as
     * the default. A value from parameterHistory is written into that plan's own map, so the
     * registered configuration is changed in place.
     */
    private static ABValueInfo findUntestedInfo(String parameter) {
        for(ABConfig abConfig : config.abList) {
            if(abConfig == null || canTest(abConfig.name)) {
                continue;
            }

            if(abConfig.getData() == null || abConfig.getData().size() <= 0) {
                continue;
            }

            Map<String,String> parameters = abConfig.getData().get(0).parameter;

            if(!parameters.containsKey(parameter)){
                continue;
            }

            if(parameterHistory.containsKey(parameter)) {
                parameters.put(parameter, parameterHistory.get(parameter));
            }

            ABValueInfo info = new ABValueInfo(abConfig.name, abConfig.desc);
            info.position = -1;
            info.isValid = false;
            info.parameterMap = parameters;
            return info;
        }

        return null;
    }
    
    /**
     * 获取全部的测试参与历史
     */
    public static List<ABValueInfo> getAllTest(){
        // Returns a new list, so callers cannot add or remove entries in abHistory through it.
        return new ArrayList<>(abHistory.values());
    }

    @NonNull
    public static InstallInfo getAppInfo(){
        return appInfo;
    }

    /**
     * 返回测试方案的全名，例如暗黑背景测试，方案A，则为 暗黑背景_A
     * 如果无效则为方案A
     *
     * @param name 测试名
     */
    public static String getPlanFullName(String name){
        // A missing or invalid record falls back to plan A. For example, position 1 gives "name_B"
        // and no record gives "name_A".
        ABValueInfo info = findInfo(name);
        if(info != null && info.isValid()){
            return name+ "_"+planLetter(info.position);
        }

        return name + "_"+planLetter(-1)+"";
    }

    /**
     * 返回测试方案的方案名，例如暗黑背景测试，方案A，则为 A
     * 如果无效则返回A
     *
     * @param name 测试名
     */
    public static String getPlanName(String name){
        ABValueInfo info = findInfo(name);
        if(info != null && info.isValid()){
            return planLetter(info.position);
        }

        return planLetter(-1);
    }

    /**
     * 返回AB测试本次运行初始化成功的结果，启动时有一个异步过程无法立马获取
     *
     * @param key 参数名
     * @param defaultStr 兜底值
     */
    @Nullable
    public static String getString(@NonNull String key, @Nullable String defaultStr){
        return resolveString(key, defaultStr);
    }

    public static boolean getBoolean(@NonNull String key, boolean defaultValue){
        // The default is passed as text, so an unresolved key round-trips. parseBoolean does not
        // throw; any text other than "true", ignoring case, gives false.
        String value = getString(key,String.valueOf(defaultValue));
        if(value == null || value.isEmpty()){
            return defaultValue;
        }else {
            try {
                return Boolean.parseBoolean(value);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static int getInt(@NonNull String key,int defaultValue){
        // Text such as "1.5" throws NumberFormatException, which is caught, so the default is
        // returned.
        String value = getString(key,String.valueOf(defaultValue));
        if(value == null || value.isEmpty()){
            return defaultValue;
        }else {
            try {
                return Integer.parseInt(value);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static long getLong(@NonNull String key,long defaultValue){
        // Parses the same way as getInt; unparsable text yields the default.
        String value = getString(key,String.valueOf(defaultValue));
        if(value == null || value.isEmpty()){
            return defaultValue;
        }else {
            try {
                return Long.parseLong(value);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static float getFloat(@NonNull String key,float defaultValue){
        // Float.parseFloat accepts forms such as "1e3", and bad text falls back to the default.
        String value = getString(key,String.valueOf(defaultValue));
        if(value == null || value.isEmpty()){
            return defaultValue;
        }else {
            try {
                return Float.parseFloat(value);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    @Nullable
    public static <T> T getFormJson(@NonNull String key, Class<T> clazz){
        // Passes a null default, so a missing, null-resolved or unparsable value gives null.
        String value = getString(key,null);
        if(value == null || value.isEmpty()){
            return null;
        }else {
            try {
                return GsonHolder.get().fromJson(value,clazz);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

    @Nullable
    public static <T> T getFormJson(@NonNull String key, Type type){
        // Same as the Class overload, but for generic targets such as a TypeToken type.
        String value = getString(key,null);
        if(value == null || value.isEmpty()){
            return null;
        }else {
            try {
                return GsonHolder.get().fromJson(value,type);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

    public static boolean isInit(){
        return initialized.get();
    }

    public static boolean isInitConfigSuccess(){
        return initConfigSuccess;
    }

    public static boolean isNewUser(){
        // Compares the first-install version code with the current version code; isOnlyNew fixed
        // values and tests depend on it.
        return appInfo.getFirstVersionCode() == appInfo.getVersionCode();
    }

    public static void event(String event, String data){
        Map<String, Object> params = new HashMap<>();
        params.put("data", data);
        event(event, params);
    }

    public static void updateEvent(String event, String data){
        Map<String, Object> params = new HashMap<>();
        params.put("data", data);
        updateEvent(event, params);
    }

    public static void event(String event, Map<String, Object> params){
    }

    public static void updateEvent(String event, Map<String, Object> params){
        // Only events in the listen list are tagged; the caller's params map is modified in place.
        List<String> listenEvent= config.listenEvent;
        if(listenEvent != null && listenEvent.contains(event)){
            attachAbInfo(params);
        }
    }

    /**
     * For every registered test the user validly joined, each non-null entry gets a companion
     * entry named key_AB_test whose value is data_plan. For example, {"from":"home"} with test
     * dark on plan B gains "from_AB_dark" = "home_B".
     */
    private static void attachAbInfo(Map<String, Object> params) {
        for (ABConfig abConfig : IxtafenABTest.config.abList) {
            if (abConfig == null) {
                continue;
            }

            // 复制一份键，避免遍历时修改参数表
            Set<String> keySet = new HashSet<>(params.keySet());
            for (String key : keySet) {
                Object data = params.get(key);
                if (data == null) {
                    continue;
                }

                ABValueInfo info = findInfo(abConfig.name);
                if (info == null || !info.isValid()) {
                    continue;
                }

                String planName = getPlanName(info.name);
                params.put(key + "_AB_" + info.name, data + "_" + planName);
            }
        }
    }

    public static void fixValue(@NonNull String name,@NonNull ABFixed fixed){
        // Does not touch parameterCache, so the new value only reaches keys not yet cached in this
        // run.
        config.fixed.put(name, fixed);
    }

    public static void fixValue(@NonNull String name,@NonNull Map<String, String> map){
        // Defaults to isOnlyNew = true.
        fixValue(name,map,true);
    }

    public static void fixValue(@NonNull String name,@NonNull Map<String, String> map, boolean isOnlyNew){
        ABFixed fixed = new ABFixed();
        fixed.isOnlyNew = isOnlyNew;
        fixed.parameterMap = map;
        config.fixed.put(name, fixed);
    }

    /**
     * 添加监听
     */
    public static void addOnABTestListener(@Nullable OnABTestListener listener){
        synchronized (listeners) {
            // Removing before adding prevents duplicates and moves an already-registered listener
            // to the end of the notification order.
            listeners.remove(listener);
            listeners.add(listener);
        }
    }

    /**
     * 移除监听
     */
    public static void removeOnABTestListener(@NonNull OnABTestListener listener){
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public static void setChannel(String channel){
    }

    /**
     * Returns early only after a load has completed. AbTestStore is prepared synchronously, and
     * the histories load on a TaskExecutor task.
     */
    public static void init(Context context, boolean isDebug){
        if(initialized.get()){
            return;
        }

        AbTestStore.init(context);

        TaskExecutor.execute(IxtafenABTest::finishInit);
    }

    private static void finishInit(){
        // initConfig writes into this map and addTest refuses tests before initialization, so
        // initConfig is meant to run after finishInit completes.
        parameterCache = new ConcurrentHashMap<>();

        // The assignment history loads before the admin history. Because cacheParameters never
        // overwrites, an assignment's value keeps the cache slot; admin values still win at read
        // time, since resolveString checks them first.
        loadHistory();
        loadAdminHistory();
        loadParameterHistory();

        if(AppInfo.isDebug()){
            int userCount = countValid();
            if(userCount>0){
                StringBuilder sb=new StringBuilder();
                sb.append("用户ABTest参与历史:有效次数("+userCount+")");
                int i=1;
                for(String key : abHistory.keySet()){
                    ABValueInfo info = abHistory.get(key);
                    if(info==null) {
                        continue;
                    }
                    String ps = planLetter(info.position);
                    sb.append("\n\t【"+(i++)+"】【"+key+"】")
                            .append("【方案"+ps+"】");
                    if(info.isValid()){
                        sb.append("【有效】");
                    }else {
                        sb.append("【无效】");
                    }
                    sb.append("\n").append(info.toParameterString());
                }
                logInfo(sb.toString());
            }
        }

        // Set only after all maps are loaded, so readers never see a null history once isInit is
        // true.
        IxtafenABTest.initialized.set(true);

        for (OnABTestListener listener : snapshotListeners()) {
            listener.onUpdate();
        }
    }

    public static void setMaxABSize(int max){
        config.maxABSize = max;
    }

    public static void setListenEvent(List<String> listenEvent){
        config.listenEvent = listenEvent;
    }

    public static void initConfig(@Nullable String json){
        // Empty input is ignored. A parse failure is logged and leaves the flag false, so a later
        // call can retry.
        if(initConfigSuccess){
            return;
        }
        if(json==null || json.isEmpty()) {
            return;
        }

        try {
            ABTestConfig config = GsonHolder.get().fromJson(json,ABTestConfig.class);
            if(config!=null){
                initConfig(config);
            }
        }catch (Exception e){
            logError("解析ABTest在线配置失败",e);
        }
    }

    public static void initConfig(ABTestConfig abTestConfig){
        // maxABSize is always replaced. listenEvent is replaced only when non-empty. Fixed entries
        // are merged, and their values overwrite the cache. Each listed test then goes through
        // addTest, which applies its own eligibility checks.
        ABTestConfig target = IxtafenABTest.config;
        target.maxABSize = abTestConfig.maxABSize;
        if (abTestConfig.listenEvent != null && !abTestConfig.listenEvent.isEmpty()) {
            target.listenEvent = abTestConfig.listenEvent;
        }

        for (String name : abTestConfig.fixed.keySet()) {
            ABFixed fixed = abTestConfig.fixed.get(name);
            if (fixed != null) {
                IxtafenABTest.config.fixed.put(name, fixed);
                for (String key : fixed.parameterMap.keySet()) {
                    String value = fixed.parameterMap.get(key);
                    if (value != null) {
                        parameterCache.put(key, value);
                    }
                }
            }
        }

        if (!abTestConfig.abList.isEmpty()) {
            for (ABConfig abConfig : abTestConfig.abList) {
                addTest(abConfig);
            }
        }

        logInfo("解析ABTest在线配置成功");
        initConfigSuccess = true;
    }

    // 空值以占位符保存
    private static String nullIfSentinel(String value) {
        return "*#null#*".equals(value) ? null : value;
    }

    static String planLetter(int index) {
        // Any position at or below -1 maps to A. Positions 0 to 15 map to letters, and 16 gives
        // "17".
        if (index <= -1) {
            return "A";
        }
        return index < planLetters.length ? planLetters[index] : String.valueOf(index + 1);
    }

    private static void logDebug(String msg) {
        // Refusal messages are logged at error level through IxtafenLog.e.
        IxtafenLog.e("【ABTest】" + msg);
    }

    private static void logInfo(String msg) {
        IxtafenLog.i("【ABTest】" + msg);
    }

    private static void logError(String msg, Exception e) {
        IxtafenLog.e("【ABTest】" + msg, e);
    }

    private static void cacheParameters(ABValueInfo info) {
        for (String key : info.parameterMap.keySet()) {
            String value = info.parameterMap.get(key);
            if (value != null && !parameterCache.containsKey(key)) {
                parameterCache.put(key, value);
            }
        }

    }

    private static String resolveString(String key, String defaultValue) {
        // Before initialization, the caller's default is returned and nothing is recorded.
        if (!isInit()) {
            return defaultValue;
        }
        ABValueInfo info = findAdminInfoByParameter(key);
        if (info != null) {
            return nullIfSentinel(info.parameterMap.get(key));
        } else if (parameterCache.containsKey(key)) {
            String cached = parameterCache.get(key);
            if (cached != null && !cached.isEmpty()) {
                return nullIfSentinel(cached);
            } else {
                // An empty cached value is replaced by the caller's default, or the placeholder
                // for null, so later reads in this run return that default.
                parameterCache.put(key, defaultValue == null ? "*#null#*" : defaultValue);
                TaskExecutor.execute(() -> saveParameterHistory());
                return defaultValue;
            }
        } else {
            // A fixed value used here is also stored in abHistory as an invalid record. It
            // therefore reaches the cache in later runs through loadHistory, even if the fixed
            // entry is later removed.
            info = findFixedInfoForParameter(key);
            if (info != null) {
                abHistory.put(info.name, info);
                saveValue("ab_test_ab_history_v3", GsonHolder.get().toJson(abHistory));
                cacheParameters(info);
                return nullIfSentinel(info.parameterMap.get(key));
            } else {
                info = findInfoByParameter(key);
                if (info != null) {
                    cacheParameters(info);
                    return nullIfSentinel(info.parameterMap.get(key));
                } else {
                    // Recording the untested test's defaults makes a later addTest for the same
                    // name refuse with "already participated".
                    info = findUntestedInfo(key);
                    if (info != null) {
                        abHistory.put(info.name, info);
                        saveValue("ab_test_ab_history_v3", GsonHolder.get().toJson(abHistory));
                        cacheParameters(info);
                        return nullIfSentinel(info.parameterMap.get(key));
                    } else {
                        // Last resort. The result is stored in parameterHistory, so later tests
                        // using this key are refused by notFetchedBefore unless they set
                        // ignoreGetHistory. Locking the map keeps its update and serialization
                        // together.
                        String resolved = ConfigResolver.resolve(key, defaultValue);
                        synchronized (parameterHistory) {
                            parameterHistory.put(key, resolved == null ? "*#null#*" : resolved);
                            saveValue("ab_test_parameter_history", GsonHolder.get().toJson(parameterHistory));
                        }
                        return resolved;
                    }
                }
            }
        }
    }

    /**
     * Merges the stored JSON into the map and caches every record's parameters. Corrupt JSON is
     * printed and skipped, leaving the map as it was.
     */
    private static void loadHistory() {
        if(abHistory==null) {
            abHistory = new ConcurrentHashMap<>();
        }

        String json = AbTestStore.getString("ab_test_ab_history_v3",null);
        if(json!=null && !json.isEmpty()){
            try {
                Type type = new TypeToken<Map<String, ABValueInfo>>(){}.getType();
                Map<String, ABValueInfo> map = GsonHolder.get().fromJson(json,type);
                if(map!=null){
                    for(String key : map.keySet()){
                        ABValueInfo info = map.get(key);
                        if(info!=null) {
                            abHistory.put(key, info);
                            cacheParameters(info);
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Runs only in debug builds. Loaded records also fill the cache where keys are still absent.
     */
    private static void loadAdminHistory() {
        if(AppInfo.isDebug()) {
            if(adminHistory==null) {
                adminHistory = new ConcurrentHashMap<>();
            }

            String json = AbTestStore.getString("ab_test_admin_history",null);
            if(json!=null && !json.isEmpty()){
                try {
                    Type type = new TypeToken<Map<String, ABValueInfo>>(){}.getType();
                    Map<String, ABValueInfo> map = GsonHolder.get().fromJson(json,type);
                    if(map!=null){
                        for(String key : map.keySet()){
                            ABValueInfo info = map.get(key);
                            if(info!=null) {
                                adminHistory.put(key, info);
                                cacheParameters(info);
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Null values in the stored JSON are skipped; a placeholder string is kept as stored.
     */
    private static void loadParameterHistory() {
        if(parameterHistory==null) {
            parameterHistory = new ConcurrentHashMap<>();
        }

        String json = AbTestStore.getString("ab_test_parameter_history",null);
        if(json != null && !json.isEmpty()){
            try {
                Type type = new TypeToken<Map<String, String>>(){}.getType();
                Map<String, String> map = GsonHolder.get().fromJson(json,type);
                if(map != null){
                    for (String key : map.keySet()) {
                        String value = map.get(key);
                        if(value != null) {
                            parameterHistory.put(key, value);
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private static void saveParameterHistory() {
        saveValue("ab_test_parameter_history",GsonHolder.get().toJson(parameterHistory));
    }

    /**
     * Starts the ABTestActivity component in the host package with a data URI.
     * FLAG_ACTIVITY_NEW_TASK lets it start from a non-Activity context.
     */
    public static void showAdminActivity(Context context){
        Uri uri = Uri.parse("ew://abtest.sample.example/main?token=ADMIN_TOKEN_PLACEHOLDER");
        ComponentName componentName = new ComponentName(context.getPackageName(),"com.ixtafen.abtest.activity.ABTestActivity");
        Intent intent = new Intent();
        intent.setData(uri);
        intent.setComponent(componentName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
