/*
 * Lists launchable apps and stops background processes of third-party packages, doing the work on
 * the IO dispatcher. appInfo asks the package manager for launcher activities and keeps one entry
 * per package. It stores the list in a shared in-memory cache, so later calls return a copy
 * instead of querying again. cleanRunningProcess collects processes from running services and
 * drops any that belong to this app or to a system package. It then asks the activity manager to
 * kill the background processes of each package that is left. The package manager comes from the
 * context held by ThemeManager; the activity manager comes from the caller's context.
 */
package com.caldazo.walkr.util

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import com.caldazo.walkr.theme.ThemeManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object AppHelper {

    /**
     * One entry per package: icon and label from its launcher match, version name (empty when the
     * package reports none) and the application flags.
     */
    class AppInfo(
        private val icon: Drawable,
        private val name: String,
        private val pkgName: String,
        private var version: String,
        private var flags: Int
    )

    /**
     * Shared between calls. An empty list counts as not loaded, so appInfo queries the package
     * manager again, even after a query that found nothing.
     */
    private var appCache = ArrayList<AppInfo>()

    /**
     * Returns a copy, so callers can change their list without changing the cache.
     */
    private suspend fun findAppCache(): ArrayList<AppInfo> = withContext(Dispatchers.IO) {
        ArrayList(appCache)
    }

    /**
     * Stores a copy, so later changes to the caller's list do not reach the cache.
     */
    private suspend fun updateAppCache(appInfos: List<AppInfo>) = withContext(Dispatchers.IO) {
        appCache = ArrayList(appInfos)
    }

    /**
     * Returns null when loading the icon throws, for example when no installed package has that
     * name.
     */
    suspend fun appIcon(pkgName: String): Drawable? = withContext(Dispatchers.IO) {
        try {
            val pm = ThemeManager.getInstance().getContext().packageManager
            pm.getApplicationIcon(pkgName)
        } catch (e: Exception) {
            null
        }
    }

    suspend fun appInfo(): ArrayList<AppInfo> = withContext(Dispatchers.IO) {
        // A non-empty cache ends the call early with a copy of it.
        findAppCache().apply {
            if (isNotEmpty()) {
                return@withContext this
            }
        }
        val appList = ArrayList<AppInfo>()
        try {
            val pm = ThemeManager.getInstance().getContext().packageManager
            val mainIntent = Intent(Intent.ACTION_MAIN, null)
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)
            val resolveInfos = pm.queryIntentActivities(mainIntent, 0)
            // Package names already added. An app with two launcher activities yields one entry,
            // not two.
            val appSet = HashSet<String>()
            for (resolveInfo in resolveInfos) {
                val name = resolveInfo.activityInfo.applicationInfo.packageName
                // 去重同个 package 的多次多个 activity 匹配
                if (appSet.contains(name)) {
                    continue
                }
                appSet.add(name)
                val icon = resolveInfo.activityInfo.applicationInfo.loadIcon(pm)
                val label = resolveInfo.loadLabel(pm).toString()
                val pkgInfo = pm.getPackageInfo(name, 0)
                val version = pkgInfo.versionName ?: ""
                val flags = resolveInfo.activityInfo.applicationInfo.flags
                appList.add(AppInfo(icon, label, name, version, flags))
            }
            // The cache is written only if the whole loop finishes. If any call throws, the
            // entries gathered so far are returned but not cached.
            updateAppCache(appList)
        } catch (_: Exception) {
        }
        appList
    }

    /**
     * Keeps the part before the first colon, e.g. "com.x.app:remote" gives "com.x.app". A name
     * with no colon, or one whose first character is the colon, comes back unchanged.
     */
    private fun trimProcessName(processName: String): String {
        val index = processName.indexOf(':')
        return if (index > 0) {
            processName.substring(0, index)
        } else {
            processName
        }
    }

    /**
     * False for this app itself and for packages with FLAG_SYSTEM set. True otherwise, including
     * when no package has that name.
     */
    @Suppress("deprecation")
    private fun isThirdParty(pkgName: String): Boolean {
        // 非当前程序本身
        if (ThemeManager.getInstance().getContext().packageName == pkgName) {
            return false
        }
        try {
            val packageInfo = ThemeManager.getInstance().getContext().packageManager.getPackageInfo(pkgName, 0)
            if (packageInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0) {
                return false
            }
        } catch (e: PackageManager.NameNotFoundException) {
            return true
        }
        return true
    }

    /**
     * Builds one entry per distinct service process name, from at most 100 running services, then
     * removes entries whose packages are not third-party.
     */
    private fun getRunningProcesses(context: Context): List<ActivityManager.RunningAppProcessInfo> {
        val runningProcesses = ArrayList<ActivityManager.RunningAppProcessInfo>()
        val pkgAdded = ArrayList<String>()
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (si in am.getRunningServices(100)) {
            if (pkgAdded.contains(si.process)) {
                continue
            }
            pkgAdded.add(si.process)
            // The entries are built with a null package list, so the later checks fall back to the
            // trimmed process name.
            runningProcesses.add(ActivityManager.RunningAppProcessInfo(si.process, si.pid, null))
        }

        val iterator = runningProcesses.iterator()
        while (iterator.hasNext()) {
            val info = iterator.next()
            val pkgList = info.pkgList
            if (pkgList != null) {
                // A process is dropped if any package in its list fails the check. Without a list,
                // the package name is taken from the process name.
                if (pkgList.any { it ->
                    !isThirdParty(it)
                }) iterator.remove()
            } else {
                if (!isThirdParty(trimProcessName(info.processName))) iterator.remove()
            }
        }

        return runningProcesses
    }

    /**
     * Kills by every package in a process's list, or by the trimmed process name when the list is
     * null. Any exception ends the loop silently.
     */
    suspend fun cleanRunningProcess(context: Context) = withContext(Dispatchers.IO) {
        try {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val processes = getRunningProcesses(context)
            for (i in processes.indices) {
                processes[i].pkgList?.forEach {
                    am.killBackgroundProcesses(it)
                } ?: run {
                    am.killBackgroundProcesses(trimProcessName(processes[i].processName))
                }
            }
        } catch (_: Exception) {
        }
    }
}
