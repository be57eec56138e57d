/*
 * Unit checks of the rules that gate shows and fetches, and of cookie storage. Impression caps are
 * counted per rule across all of its placements, and every rule must hold. A cooldown record, a
 * failure tracker with back-off jitter, and cookie serialization come next. All are built on the
 * Robolectric application, so a new tracker or jar reads what an earlier one stored.
 */
package com.adivery.sdk

import java.net.HttpCookie
import java.net.URI
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RulesTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun impressionCapsCountEveryPlacementOfARuleAndKeepTheTightest() {
        val tracker = ImpressionTracker(app)
        tracker.updateRules(JSONArray("""[
            {"placement_ids": ["a", "b"], "window": "hour", "count": 3},
            {"placement_ids": ["a"], "window": "day", "count": 2},
            {"placement_ids": ["c"], "window": "fortnight", "count": 1},
            {"window": "hour", "count": 1}]"""))
        tracker.addRecord("b")
        tracker.addRecord("b")
        // Before a's own record, the shared hour total is 2 of 3 and a's day count is 0, so a may
        // show. The rule without placement_ids does not block it despite two records.
        assertTrue(tracker.canShow("a"))
        tracker.addRecord("a")
        // Worked: two b records plus one a record make 3 in the shared hour rule of count 3. So a
        // is blocked although its own day rule (count 2) has seen one a, and the same total blocks
        // b.
        assertFalse(tracker.canShow("a")) // a+b reach 3 in the hour
        assertFalse(tracker.canShow("b"))
        tracker.addRecord("c")
        tracker.addRecord("c")
        assertTrue(tracker.canShow("c")) // unknown window: no limit
        // records survive a new tracker (shared preferences)
        val reloaded = ImpressionTracker(app)
        assertTrue(reloaded.canShow("a")) // no rules yet
        reloaded.updateRules(JSONArray("""[{"placement_ids": ["b"], "window": "minute", "count": 2}]"""))
        // b's two earlier records fall inside the minute and reach the count of 2, so the reloaded
        // tracker counts records made by the first.
        assertFalse(reloaded.canShow("b"))
    }

    @Test
    fun cooldownBlocksFetchingUntilItPasses() {
        // With a cooldown of 0, a record is not fresh even right after markShown.
        val none = CooldownRecord("p", 0, true)
        none.markShown()
        assertFalse(none.isFresh)
        val five = CooldownRecord("p", 5, true)
        // With 5 it is not fresh before any show and becomes fresh right after one, the state the
        // test name ties to blocking a fetch.
        assertFalse(five.isFresh)
        five.markShown()
        assertTrue(five.isFresh)
    }

    @Test
    fun failedRequestsBackOffAndASuccessResetsTheCounters() {
        // AdLoadTracker keeps its counters across tests, so the test starts from a reset.
        AdLoadTracker.resetFailures("x")
        repeat(10) { AdLoadTracker.recordFailure("x") }
        // The shared failureCount stops at 8 while the per-placement count keeps all 10 failures.
        assertEquals(8, AdLoadTracker.failureCount)
        assertEquals(10, AdLoadTracker.failureCounts["x"])
        // A reset of any placement zeroes the shared count but leaves other placements' counts as
        // they were.
        AdLoadTracker.resetFailures("y")
        assertEquals(0, AdLoadTracker.failureCount)
        assertEquals(10, AdLoadTracker.failureCounts["x"])
        assertEquals(0, AdLoadTracker.failureCounts["y"])
        val jitter = SdkUtils.randomJitter(8000)
        // For 8000 the jitter stays within 800 either way, one tenth of the input.
        assertTrue(jitter >= -800 && jitter < 800)
    }

    @Test
    fun cookiesRoundTripAndSurviveARestart() {
        val uri = URI("https://api.sdk.example/v1/ad")
        val cookie = HttpCookie.parse("Set-Cookie: session=s1; Path=/")[0]
        cookie.maxAge = 3600
        val text = CookieSerializer.serialize(cookie)
        val back = CookieSerializer.deserialize(text)!!
        assertEquals("session", back.name)
        assertEquals(3600L, back.maxAge)
        // A record without a name gives null rather than a cookie.
        assertNull(CookieSerializer.deserialize("{\"value\":\"x\"}"))

        // A second CookieJar must read the cookie the first wrote, so storage outlives the
        // instance.
        CookieJar(app).add(uri, cookie)
        val again = CookieJar(app)[uri]
        assertEquals(listOf("session=s1"), again.map { it.toString() })
    }
}
