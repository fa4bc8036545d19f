/*
 * Wraps a PackageManager so that a subclass can change chosen answers while the rest come straight
 * from the wrapped instance. Each override shown passes its arguments unchanged to the private
 * delegate and hands back its result as is, with no caching, checks or state beyond that one
 * reference. Because the class extends PackageManager, an instance can go wherever a
 * PackageManager is expected. Returned lists and arrays are the very objects the delegate
 * returned, since nothing here copies them.
 */
package com.ixtafen.ads

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ChangedPackages
import android.content.pm.FeatureInfo
import android.content.pm.InstrumentationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageInstaller
import android.content.pm.PackageManager
import android.content.pm.PermissionGroupInfo
import android.content.pm.PermissionInfo
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.content.pm.SharedLibraryInfo
import android.content.pm.VersionedPackage
import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.UserHandle

/** Forwards every call to [delegate]; subclasses override the calls they want to change. */
abstract class PackageManagerWrapper(private val delegate: PackageManager) : PackageManager() {
    /**
     * Mutating calls like this one keep no local record, so a subclass that overrides a getter to
     * alter what callers see must also override the matching setter if reads and writes are to
     * stay consistent.
     */
    override fun addPackageToPreferred(packageName: String) {
        delegate.addPackageToPreferred(packageName)
    }

    override fun addPermission(info: PermissionInfo): Boolean {
        return delegate.addPermission(info)
    }

    override fun addPermissionAsync(info: PermissionInfo): Boolean {
        return delegate.addPermissionAsync(info)
    }

    /**
     * A null set is passed through as null; the filter, match value and activity reach the
     * delegate exactly as the caller supplied them.
     */
    override fun addPreferredActivity(
        filter: IntentFilter,
        match: Int,
        set: Array<out ComponentName>?,
        activity: ComponentName
    ) {
        delegate.addPreferredActivity(filter, match, set, activity)
    }

    override fun canRequestPackageInstalls(): Boolean {
        return delegate.canRequestPackageInstalls()
    }

    /**
     * The caller's array goes to the delegate as the same reference, and the array the delegate
     * returns comes back without being wrapped or copied.
     */
    override fun canonicalToCurrentPackageNames(packageNames: Array<String>): Array<String> {
        return delegate.canonicalToCurrentPackageNames(packageNames)
    }

    /**
     * Returns the delegate's permission result code, such as PERMISSION_GRANTED or
     * PERMISSION_DENIED; the permission name comes first and the package second, an order that is
     * easy to swap by mistake.
     */
    override fun checkPermission(permName: String, packageName: String): Int {
        return delegate.checkPermission(permName, packageName)
    }

    /**
     * Kotlin picks this overload or the uid-based one by argument type, so overriding only one of
     * them leaves the other passing straight through.
     */
    override fun checkSignatures(packageName1: String, packageName2: String): Int {
        return delegate.checkSignatures(packageName1, packageName2)
    }

    override fun clearInstantAppCookie() {
        delegate.clearInstantAppCookie()
    }

    override fun clearPackagePreferredActivities(packageName: String) {
        delegate.clearPackagePreferredActivities(packageName)
    }

    override fun currentToCanonicalPackageNames(packageNames: Array<String>): Array<String> {
        return delegate.currentToCanonicalPackageNames(packageNames)
    }

    override fun extendVerificationTimeout(
        id: Int,
        verificationCodeAtTimeout: Int,
        millisecondsToDelay: Long
    ) {
        delegate.extendVerificationTimeout(id, verificationCodeAtTimeout, millisecondsToDelay)
    }

    /**
     * The ComponentName and Intent forms of the banner, icon and logo lookups are separate
     * overrides, so a subclass that changes activity artwork needs to cover both forms.
     */
    override fun getActivityBanner(activityName: ComponentName): Drawable? {
        return delegate.getActivityBanner(activityName)
    }

    override fun getActivityIcon(activityName: ComponentName): Drawable {
        return delegate.getActivityIcon(activityName)
    }

    /**
     * The flags pass through untouched, and nothing here catches exceptions, so a lookup failure
     * in the delegate, such as NameNotFoundException for an unknown component, reaches the caller
     * as thrown.
     */
    override fun getActivityInfo(component: ComponentName, flags: Int): ActivityInfo {
        return delegate.getActivityInfo(component, flags)
    }

    override fun getActivityLogo(activityName: ComponentName): Drawable? {
        return delegate.getActivityLogo(activityName)
    }

    override fun getAllPermissionGroups(flags: Int): MutableList<PermissionGroupInfo> {
        return delegate.getAllPermissionGroups(flags)
    }

    override fun getApplicationBanner(info: ApplicationInfo): Drawable? {
        return delegate.getApplicationBanner(info)
    }

    override fun getApplicationEnabledSetting(packageName: String): Int {
        return delegate.getApplicationEnabledSetting(packageName)
    }

    override fun getApplicationIcon(info: ApplicationInfo): Drawable {
        return delegate.getApplicationIcon(info)
    }

    /**
     * An unknown package name makes the delegate throw, and that exception propagates because this
     * method has no try block.
     */
    override fun getApplicationInfo(packageName: String, flags: Int): ApplicationInfo {
        return delegate.getApplicationInfo(packageName, flags)
    }

    override fun getApplicationLabel(info: ApplicationInfo): CharSequence {
        return delegate.getApplicationLabel(info)
    }

    override fun getApplicationLogo(info: ApplicationInfo): Drawable? {
        return delegate.getApplicationLogo(info)
    }

    /**
     * A null from the delegate is returned as null, so callers must handle the case where no
     * change set is available for that sequence number.
     */
    override fun getChangedPackages(sequenceNumber: Int): ChangedPackages? {
        return delegate.getChangedPackages(sequenceNumber)
    }

    override fun getComponentEnabledSetting(componentName: ComponentName): Int {
        return delegate.getComponentEnabledSetting(componentName)
    }

    override fun getDefaultActivityIcon(): Drawable {
        return delegate.getDefaultActivityIcon()
    }

    /**
     * A null applicationInfo is handed on as null, leaving it to the delegate to look up the
     * package itself.
     */
    override fun getDrawable(
        packageName: String,
        resId: Int,
        applicationInfo: ApplicationInfo?
    ): Drawable? {
        return delegate.getDrawable(packageName, resId, applicationInfo)
    }

    /**
     * The list returned is the delegate's own MutableList, so a subclass that filters installed
     * apps must build and return a new list, or edit this one, before returning.
     */
    override fun getInstalledApplications(flags: Int): MutableList<ApplicationInfo> {
        return delegate.getInstalledApplications(flags)
    }

    override fun getInstalledPackages(flags: Int): MutableList<PackageInfo> {
        return delegate.getInstalledPackages(flags)
    }

    override fun getInstallerPackageName(packageName: String): String? {
        return delegate.getInstallerPackageName(packageName)
    }

    /**
     * The byte array comes back as the delegate's own reference, with no copy made at this layer.
     */
    override fun getInstantAppCookie(): ByteArray {
        return delegate.getInstantAppCookie()
    }

    override fun getInstantAppCookieMaxBytes(): Int {
        return delegate.getInstantAppCookieMaxBytes()
    }

    override fun getInstrumentationInfo(className: ComponentName, flags: Int): InstrumentationInfo {
        return delegate.getInstrumentationInfo(className, flags)
    }

    override fun getLaunchIntentForPackage(packageName: String): Intent? {
        return delegate.getLaunchIntentForPackage(packageName)
    }

    override fun getLeanbackLaunchIntentForPackage(packageName: String): Intent? {
        return delegate.getLeanbackLaunchIntentForPackage(packageName)
    }

    override fun getNameForUid(uid: Int): String? {
        return delegate.getNameForUid(uid)
    }

    /**
     * This single-argument form and the flags form further down are independent overrides;
     * changing one does not change what the other returns.
     */
    override fun getPackageGids(packageName: String): IntArray {
        return delegate.getPackageGids(packageName)
    }

    /**
     * Looking up by plain name and by VersionedPackage are separate overrides, so a subclass that
     * alters package info must override both if callers use both.
     */
    override fun getPackageInfo(packageName: String, flags: Int): PackageInfo {
        return delegate.getPackageInfo(packageName, flags)
    }

    override fun getPackageInstaller(): PackageInstaller {
        return delegate.getPackageInstaller()
    }

    override fun getPackageUid(packageName: String, flags: Int): Int {
        return delegate.getPackageUid(packageName, flags)
    }

    override fun getPackagesForUid(uid: Int): Array<String>? {
        return delegate.getPackagesForUid(uid)
    }

    override fun getPackagesHoldingPermissions(
        permissions: Array<String>,
        flags: Int
    ): MutableList<PackageInfo> {
        return delegate.getPackagesHoldingPermissions(permissions, flags)
    }

    override fun getPermissionGroupInfo(
        groupName: String,
        flags: Int
    ): PermissionGroupInfo {
        return delegate.getPermissionGroupInfo(groupName, flags)
    }

    override fun getPermissionInfo(permName: String, flags: Int): PermissionInfo {
        return delegate.getPermissionInfo(permName, flags)
    }

    /**
     * The caller's two output lists are passed as the same objects, so entries the delegate adds
     * land directly in them; the Int result is whatever the delegate returns.
     */
    override fun getPreferredActivities(
        outFilters: MutableList<IntentFilter>,
        outActivities: MutableList<ComponentName>,
        packageName: String?
    ): Int {
        return delegate.getPreferredActivities(outFilters, outActivities, packageName)
    }

    override fun getPreferredPackages(flags: Int): MutableList<PackageInfo> {
        return delegate.getPreferredPackages(flags)
    }

    override fun getProviderInfo(component: ComponentName, flags: Int): ProviderInfo {
        return delegate.getProviderInfo(component, flags)
    }

    override fun getReceiverInfo(component: ComponentName, flags: Int): ActivityInfo {
        return delegate.getReceiverInfo(component, flags)
    }

    override fun getResourcesForActivity(activityName: ComponentName): Resources {
        return delegate.getResourcesForActivity(activityName)
    }

    override fun getResourcesForApplication(app: ApplicationInfo): Resources {
        return delegate.getResourcesForApplication(app)
    }

    override fun getServiceInfo(component: ComponentName, flags: Int): ServiceInfo {
        return delegate.getServiceInfo(component, flags)
    }

    override fun getSharedLibraries(flags: Int): MutableList<SharedLibraryInfo> {
        return delegate.getSharedLibraries(flags)
    }

    override fun getSystemAvailableFeatures(): Array<FeatureInfo> {
        return delegate.getSystemAvailableFeatures()
    }

    override fun getSystemSharedLibraryNames(): Array<String>? {
        return delegate.getSystemSharedLibraryNames()
    }

    /**
     * Both text and resource lookups return null when the delegate returns null, and a null
     * applicationInfo is forwarded unchanged.
     */
    override fun getText(packageName: String, resId: Int, applicationInfo: ApplicationInfo?): CharSequence? {
        return delegate.getText(packageName, resId, applicationInfo)
    }

    /**
     * The badge location may be null and is forwarded as null, and the density value is passed
     * through without any adjustment.
     */
    override fun getUserBadgedDrawableForDensity(
        drawable: Drawable,
        user: UserHandle,
        badgeLocation: Rect?,
        badgeDensity: Int
    ): Drawable {
        return delegate.getUserBadgedDrawableForDensity(drawable, user, badgeLocation, badgeDensity)
    }

    override fun getUserBadgedIcon(drawable: Drawable, user: UserHandle): Drawable {
        return delegate.getUserBadgedIcon(drawable, user)
    }

    override fun getUserBadgedLabel(label: CharSequence, user: UserHandle): CharSequence {
        return delegate.getUserBadgedLabel(label, user)
    }

    /**
     * A null parser from the delegate is returned as is, so callers must check before reading.
     */
    override fun getXml(
        packageName: String,
        resId: Int,
        applicationInfo: ApplicationInfo?
    ): XmlResourceParser? {
        return delegate.getXml(packageName, resId, applicationInfo)
    }

    /**
     * The feature check with a version argument is a separate override, so a subclass hiding a
     * feature must override both forms to hide it consistently.
     */
    override fun hasSystemFeature(featureName: String): Boolean {
        return delegate.hasSystemFeature(featureName)
    }

    /**
     * The no-argument form asks about the calling app, while the overload taking a package name
     * asks about another app; each forwards independently.
     */
    override fun isInstantApp(): Boolean {
        return delegate.isInstantApp()
    }

    override fun isPermissionRevokedByPolicy(permName: String, packageName: String): Boolean {
        return delegate.isPermissionRevokedByPolicy(permName, packageName)
    }

    override fun isSafeMode(): Boolean {
        return delegate.isSafeMode()
    }

    /**
     * Intent and flags reach the delegate unchanged, and the returned list is the delegate's own
     * object, which a subclass can filter before returning.
     */
    override fun queryBroadcastReceivers(intent: Intent, flags: Int): MutableList<ResolveInfo> {
        return delegate.queryBroadcastReceivers(intent, flags)
    }

    /**
     * A null process name is forwarded as null, and the uid and flags pass through without
     * validation.
     */
    override fun queryContentProviders(
        processName: String?,
        uid: Int,
        flags: Int
    ): MutableList<ProviderInfo> {
        return delegate.queryContentProviders(processName, uid, flags)
    }

    override fun queryInstrumentation(
        targetPackage: String,
        flags: Int
    ): MutableList<InstrumentationInfo> {
        return delegate.queryInstrumentation(targetPackage, flags)
    }

    override fun queryIntentActivities(intent: Intent, flags: Int): MutableList<ResolveInfo> {
        return delegate.queryIntentActivities(intent, flags)
    }

    /**
     * A null caller or a null specifics array is handed on as null; only the intent and flags are
     * non-null here.
     */
    override fun queryIntentActivityOptions(
        caller: ComponentName?,
        specifics: Array<out Intent>?,
        intent: Intent,
        flags: Int
    ): MutableList<ResolveInfo> {
        return delegate.queryIntentActivityOptions(caller, specifics, intent, flags)
    }

    override fun queryIntentContentProviders(intent: Intent, flags: Int): MutableList<ResolveInfo> {
        return delegate.queryIntentContentProviders(intent, flags)
    }

    override fun queryIntentServices(intent: Intent, flags: Int): MutableList<ResolveInfo> {
        return delegate.queryIntentServices(intent, flags)
    }

    override fun queryPermissionsByGroup(
        group: String?,
        flags: Int
    ): MutableList<PermissionInfo> {
        return delegate.queryPermissionsByGroup(group, flags)
    }

    override fun removePackageFromPreferred(packageName: String) {
        delegate.removePackageFromPreferred(packageName)
    }

    override fun removePermission(permName: String) {
        delegate.removePermission(permName)
    }

    /**
     * When the delegate finds no matching activity it returns null, and that null is passed back
     * to the caller unchanged.
     */
    override fun resolveActivity(intent: Intent, flags: Int): ResolveInfo? {
        return delegate.resolveActivity(intent, flags)
    }

    /**
     * A null result for an authority with no matching provider passes straight back to the caller.
     */
    override fun resolveContentProvider(authority: String, flags: Int): ProviderInfo? {
        return delegate.resolveContentProvider(authority, flags)
    }

    override fun resolveService(intent: Intent, flags: Int): ResolveInfo? {
        return delegate.resolveService(intent, flags)
    }

    override fun setApplicationCategoryHint(packageName: String, categoryHint: Int) {
        delegate.setApplicationCategoryHint(packageName, categoryHint)
    }

    /**
     * The new state and flags are forwarded without any range check, so invalid values are left
     * for the delegate to reject.
     */
    override fun setApplicationEnabledSetting(
        packageName: String,
        newState: Int,
        flags: Int
    ) {
        delegate.setApplicationEnabledSetting(packageName, newState, flags)
    }

    override fun setComponentEnabledSetting(
        componentName: ComponentName,
        newState: Int,
        flags: Int
    ) {
        delegate.setComponentEnabledSetting(componentName, newState, flags)
    }

    override fun setInstallerPackageName(targetPackage: String, installerPackageName: String?) {
        delegate.setInstallerPackageName(targetPackage, installerPackageName)
    }

    /**
     * A null cookie is forwarded as null rather than being replaced by an empty array.
     */
    override fun updateInstantAppCookie(cookie: ByteArray?) {
        delegate.updateInstantAppCookie(cookie)
    }

    /**
     * The id and verification code go to the delegate unchanged, as they do for the timeout
     * extension above.
     */
    override fun verifyPendingInstall(id: Int, verificationCode: Int) {
        delegate.verifyPendingInstall(id, verificationCode)
    }

    /**
     * Compares signatures by uid rather than by package name; nothing here converts between the
     * two forms.
     */
    override fun checkSignatures(uid1: Int, uid2: Int): Int {
        return delegate.checkSignatures(uid1, uid2)
    }

    override fun getActivityBanner(intent: Intent): Drawable? {
        return delegate.getActivityBanner(intent)
    }

    override fun getActivityIcon(intent: Intent): Drawable {
        return delegate.getActivityIcon(intent)
    }

    override fun getActivityLogo(intent: Intent): Drawable? {
        return delegate.getActivityLogo(intent)
    }

    override fun getApplicationBanner(packageName: String): Drawable? {
        return delegate.getApplicationBanner(packageName)
    }

    override fun getApplicationIcon(packageName: String): Drawable {
        return delegate.getApplicationIcon(packageName)
    }

    override fun getApplicationLogo(packageName: String): Drawable? {
        return delegate.getApplicationLogo(packageName)
    }

    /**
     * Takes flags in addition to the package name and forwards them unchanged; it is not routed
     * through the single-argument getPackageGids above.
     */
    override fun getPackageGids(packageName: String, flags: Int): IntArray {
        return delegate.getPackageGids(packageName, flags)
    }

    override fun getPackageInfo(versionedPackage: VersionedPackage, flags: Int): PackageInfo {
        return delegate.getPackageInfo(versionedPackage, flags)
    }

    /**
     * The name-based form reaches the delegate directly rather than through the ApplicationInfo
     * overload above, so overriding one does not affect the other.
     */
    override fun getResourcesForApplication(packageName: String): Resources {
        return delegate.getResourcesForApplication(packageName)
    }

    override fun hasSystemFeature(featureName: String, version: Int): Boolean {
        return delegate.hasSystemFeature(featureName, version)
    }

    /**
     * Asks about the named package rather than the caller, and is overridden separately from the
     * no-argument isInstantApp.
     */
    override fun isInstantApp(packageName: String): Boolean {
        return delegate.isInstantApp(packageName)
    }
}
