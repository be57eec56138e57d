package com.adivery.sdk

import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

/**
 * Executor from AsyncFuture.delayedExecutor with a delay of 10 seconds.
 */
internal val executor: Executor = AsyncFuture.delayedExecutor(10, TimeUnit.SECONDS)
