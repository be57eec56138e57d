package com.adivery.sdk

import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

/**
 * Executor from AsyncTask.delayedExecutor with a delay of 10 seconds.
 */
internal val executor: Executor = AsyncTask.delayedExecutor(10, TimeUnit.SECONDS)
