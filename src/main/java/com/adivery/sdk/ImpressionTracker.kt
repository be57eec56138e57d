/*
 * Stores impression timestamps per placement in SharedPreferences and enforces frequency caps from
 * rules passed in as JSON. Records are read into memory at construction, appended by addRecord,
 * and rewritten as one comma-separated string after every change. updateRules replaces the rules
 * and drops records older than a day. canShow checks a placement against every rule, each capping
 * the combined impressions of its placements inside its time window; until updateRules is called,
 * every placement may be shown.
 */
package com.adivery.sdk

import android.content.Context
import android.content.SharedPreferences
import android.text.format.DateUtils
import org.json.JSONArray
import org.json.JSONException
import java.util.ArrayList
import java.util.Locale
import java.util.StringTokenizer

internal class ImpressionTracker(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences(
        "com.adivery.sdk.impressions", Context.MODE_PRIVATE
    )
    /**
     * Null until updateRules runs; null means no caps apply.
     */
    private var rules: List<PlacementRule>? = null
    /**
     * Filled by the init block, so the !! uses below depend on construction having finished.
     */
    private var records: MutableList<ImpressionRecord>? = null

    /**
     * Represents an impression record
     */
    internal class ImpressionRecord(
        val placementId: String,
        val timestamp: Long
    )

    /**
     * A rule with count 0 or an unrecognised window never blocks anything.
     */
    private class PlacementRule {
        val placements: MutableList<String> = ArrayList()
        var window: String? = null
        var count = 0
    }

    /**
     * Each entry that lacks a key or has a wrong type is skipped whole, while the valid entries
     * are kept.
     */
    private fun parseRules(array: JSONArray): List<PlacementRule> {
        val rules: MutableList<PlacementRule> = ArrayList()
        for (i in 0 until array.length()) {
            try {
                val rule = array.getJSONObject(i)
                val ruleInfo = PlacementRule()
                val placements = rule.getJSONArray("placement_ids")
                for (j in 0 until placements.length()) {
                    ruleInfo.placements.add(placements.getString(j))
                }
                ruleInfo.window = rule.getString("window")
                ruleInfo.count = rule.getInt("count")
                rules.add(ruleInfo)
            } catch (ignored: JSONException) {
            }
        }
        return rules
    }

    /**
     * An empty array yields an empty rule list, and then canShow returns true for every placement.
     */
    fun updateRules(rules: JSONArray) {
        this.rules = parseRules(rules)
        Logger.info(rules.toString())

        // Do a cleanup immediately
        pruneRecords()
    }

    /**
     * Load impressions from disk
     */
    private fun loadRecords() {
        records = readRecords()
    }

    /**
     * Remove outdated impressions
     */
    private fun pruneRecords() {
        // Outdated records are collected first and removed afterwards, because removing inside the
        // loop would throw ConcurrentModificationException.
        val outdated: MutableList<ImpressionRecord> = ArrayList()
        for (impression in records!!) {
            if (!isRecent(impression)) {
                outdated.add(impression)
            }
        }
        records?.removeAll(outdated)
        saveRecords()
    }

    /**
     * Save impressions to disk as a single line list
     */
    private fun saveRecords() {
        // Format is id,timestamp pairs with a trailing comma, for example "a,1000,b,2000,";
        // placement ids must not contain commas or the pairs shift when read back.
        val builder = StringBuilder()
        for (record in records!!) {
            builder.append(record.placementId).append(",").append(record.timestamp).append(",")
        }
        val value = builder.toString()
        prefs.edit().putString("records", value).apply()
    }

    //
    // Conversion utils
    //

    private fun toMillis(str: String?): Long {
        // Matching is case-insensitive; a null window throws, and an unknown unit gives 0, which
        // disables the rule.
        return when (str!!.lowercase(Locale.getDefault())) {
            "minute" -> DateUtils.MINUTE_IN_MILLIS
            "hour" -> DateUtils.HOUR_IN_MILLIS
            "day" -> DateUtils.DAY_IN_MILLIS
            else -> 0
        }
    }

    /**
     * A missing entry reads as an empty string and gives an empty list. StringTokenizer skips the
     * trailing empty token, and a lone last id without a timestamp is dropped. A non-numeric
     * timestamp throws NumberFormatException, which escapes the constructor.
     */
    private fun readRecords(): MutableList<ImpressionRecord> {
        val list: MutableList<ImpressionRecord> = ArrayList()
        val string = prefs.getString("records", "")
        val tk = StringTokenizer(string, ",")
        while (tk.hasMoreTokens()) {
            val id = tk.nextToken()
            if (tk.hasMoreTokens()) {
                val dateValue = tk.nextToken()
                val date = dateValue.toLong()
                val impression = ImpressionRecord(id, date)
                list.add(impression)
            }
        }
        return list
    }

    //
    // Rule-related utils
    //

    /**
     * Add an impression for this placement id
     */
    fun addRecord(placementId: String?) {
        // Null or empty ids are ignored and nothing is written.
        if (placementId == null || placementId.isEmpty()) return
        val record = createRecord(placementId)
        records!!.add(record)
        saveRecords()
    }

    val now: Long
        get() = System.currentTimeMillis()

    private fun createRecord(placementId: String): ImpressionRecord {
        return ImpressionRecord(placementId, now)
    }

    /**
     * Kept only if strictly newer than one day. Example: now=100000000 and a day of 86400000 keep
     * timestamps above 13600000.
     */
    private fun isRecent(record: ImpressionRecord): Boolean {
        val oneDay = toMillis(ONE_DAY_PERIOD)
        return (now - oneDay < record.timestamp)
    }

    /**
     * @return true if an ad should be shown, false otherwise
     */
    fun canShow(placementId: String): Boolean {
        val rules = rules ?: return true
        return rules.all {
            isAllowed(it, placementId, records)
        }
    }

    private fun isAllowed(
        rule: PlacementRule,
        placementId: String,
        records: List<ImpressionRecord>?
    ): Boolean {
        // Example: placements [a,b], window "hour", count 3, and in the last hour two impressions
        // of a and one of b; countMatches gives 3, 3 < 3 is false, so a and b are blocked while c
        // passes.
        val windowLength = windowMillis(rule)
        if (windowLength == 0L) {
            return true
        }
        val allowedCount = rule.count
        if (allowedCount == 0) {
            return true
        }
        if (!rule.placements.contains(placementId)) {
            return true
        }
        val count = countMatches(rule.placements, records, windowLength)
        return count < allowedCount
    }

    /**
     * Counts how many impressions exist for the given list of placement ids
     */
    private fun countMatches(
        placementIds: List<String>,
        records: List<ImpressionRecord>?,
        windowLength: Long
    ): Int {
        var count = 0
        for (record in records!!) {
            // The window boundary is inclusive here, unlike the strict test in isRecent.
            if (placementIds.contains(record.placementId) && (now - windowLength <= record.timestamp)) {
                count++
            }
        }
        return count
    }

    /**
     * @return a window length in milliseconds
     */
    private fun windowMillis(rule: PlacementRule): Long {
        return if (rule.count == 0) 0 else toMillis(rule.window)
    }

    companion object {
        private const val ONE_DAY_PERIOD = "day"
    }

    /**
     * Runs after prefs is initialized, because Kotlin runs property initializers and init blocks
     * in declaration order.
     */
    init {
        loadRecords()
    }
}
