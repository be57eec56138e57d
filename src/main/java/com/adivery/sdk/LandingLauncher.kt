/*
 * Opens an ad's landing URL, preferring a system chooser limited to whitelisted apps. The
 * constructor reads the URL and an optional package list from JSON. launch queries the handlers of
 * a view intent, hides the apps not on the list from the chooser, and falls back to
 * SdkUtils.openUrl on any failure.
 */
package com.adivery.sdk

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import java.util.LinkedList
import java.util.Locale
import org.json.JSONObject

internal class LandingLauncher(config: JSONObject) {
    val landingUrl: String
    val intentPackages = LinkedList<String>()

    init {
        // getString throws when landing_url is absent, while a missing intent_packages array just
        // leaves the list empty.
        landingUrl = config.getString("landing_url")
        val intentPackages = config.optJSONArray("intent_packages")
        if (intentPackages != null) {
            val length = intentPackages.length()
            for (i in 0 until length) this.intentPackages.add(intentPackages.getString(i))
        }
    }

    fun launch(context: Context): Boolean {
        // EXTRA_EXCLUDE_COMPONENTS exists only from API 24, so older devices and an empty
        // whitelist go straight to the plain URL opener.
        return if (intentPackages.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
            SdkUtils.openUrl(context, landingUrl)
        else {
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(landingUrl))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                val preferredApps: MutableList<ComponentName> = LinkedList()
                val additionalApps: MutableList<ComponentName> = LinkedList()
                val chooser = Intent.createChooser(intent, null)
                chooser.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                val packages = context.packageManager.queryIntentActivities(intent, 0)
                for (info in packages) {
                    val packageName = info.activityInfo.packageName
                    val fullClassName = ComponentName(packageName, info.activityInfo.name)
                    // Only the installed package name is lowercased, so whitelist entries match
                    // only when they are stored in lowercase.
                    if (intentPackages.contains(packageName.lowercase(Locale.getDefault())))
                        preferredApps.add(fullClassName)
                    else additionalApps.add(fullClassName)
                }
                // Throwing here reuses the catch below, so when no installed app matches, the URL
                // goes to the plain opener.
                if (preferredApps.isEmpty()) {
                    throw ActivityNotFoundException("Whitelisted packages didn't match installed packages")
                }
                // Hide every handler that is not on the whitelist from the chooser
                chooser.putExtra(
                    Intent.EXTRA_EXCLUDE_COMPONENTS,
                    additionalApps.toTypedArray<ComponentName>()
                )
                context.startActivity(chooser)
                true
            } catch (e: Exception) {
                SdkUtils.openUrl(context, landingUrl)
            }
        }
    }

}
