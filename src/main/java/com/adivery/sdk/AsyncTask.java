/*
 * Each method wraps a new future and returns a new AsyncTask, so a chain reads step by step and
 * the original task stays usable. Static factories start work; then, thenAccept and thenRun add
 * steps. exceptionally and its aliases onError and onFailure recover from failure, and await
 * blocks for the result.
 */
package com.adivery.sdk;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * A task that runs in the background and completes once, with a value or a failure, backed by a
 * CompletableFuture. A failure reaches the handlers wrapped in a CompletionException whose cause is
 * the exception that was thrown. Written in Java so that AsyncTask&lt;Void&gt; stays a platform
 * type for the Kotlin callers, which complete such tasks with null.
 */
public class AsyncTask<T> {
    /**
     * Package-private so that same-package code, such as runAll, can reach the wrapped future.
     */
    final CompletableFuture<T> future;

    /** A task that never completes by itself. */
    public AsyncTask() {
        this(new CompletableFuture<T>());
    }

    private AsyncTask(CompletableFuture<T> future) {
        this.future = future;
    }

    public static <T> AsyncTask<T> create(Function0<? extends T> block) {
        return supplyAsync(block);
    }

    /**
     * With no executor, the block runs on CompletableFuture's default async pool. create and
     * runAsync(Function0) give the same result.
     */
    public static <T> AsyncTask<T> supplyAsync(Function0<? extends T> block) {
        return new AsyncTask<>(CompletableFuture.supplyAsync(block::invoke));
    }

    public static <T> AsyncTask<T> runAsync(Function0<? extends T> block) {
        return supplyAsync(block);
    }

    /** A null runnable gives a task that is already complete. */
    public static AsyncTask<Void> runAsync(Runnable runnable) {
        if (runnable == null) return new AsyncTask<>(CompletableFuture.completedFuture(null));
        return new AsyncTask<>(CompletableFuture.runAsync(runnable));
    }

    public static AsyncTask<Void> runAsync(Runnable runnable, Executor executor) {
        // No null check here: CompletableFuture.runAsync throws NullPointerException for a null
        // runnable.
        return new AsyncTask<>(CompletableFuture.runAsync(runnable, executor));
    }

    /** Completes when every task has completed; fails if any of them failed. */
    public static AsyncTask<Void> runAll(AsyncTask<?>... tasks) {
        CompletableFuture<?>[] futures = new CompletableFuture<?>[tasks.length];
        for (int i = 0; i < tasks.length; i++) futures[i] = tasks[i].future;
        // With no tasks, the result is already complete. Any failure surfaces as a
        // CompletionException holding it.
        return new AsyncTask<>(CompletableFuture.allOf(futures));
    }

    /**
     * Example: delayedExecutor(2, TimeUnit.SECONDS) passed to runAsync or then starts that step
     * about two seconds after it is submitted.
     */
    public static Executor delayedExecutor(long delay, TimeUnit unit) {
        return CompletableFuture.delayedExecutor(delay, unit);
    }

    /**
     * fn is skipped when this task fails; the new task then fails with the same cause.
     */
    public <U> AsyncTask<U> then(Function1<? super T, ? extends U> fn) {
        return new AsyncTask<>(future.thenApply(fn::invoke));
    }

    public <U> AsyncTask<U> then(Function1<? super T, ? extends U> fn, Executor executor) {
        return new AsyncTask<>(future.thenApplyAsync(fn::invoke, executor));
    }

    public AsyncTask<Void> thenAccept(Function1<? super T, Unit> fn) {
        return new AsyncTask<>(future.thenAccept(fn::invoke));
    }

    public AsyncTask<Void> thenRun(Function0<Unit> fn) {
        return new AsyncTask<>(future.thenRun(fn::invoke));
    }

    /**
     * Same as thenAccept, but takes the Java Consumer interface.
     */
    public AsyncTask<Void> onSuccess(Consumer<? super T> consumer) {
        return new AsyncTask<>(future.thenAccept(consumer::accept));
    }

    /**
     * A success passes through unchanged. On failure, fn's return value becomes the result; for
     * example, { null } turns any failure into null.
     */
    public AsyncTask<T> exceptionally(Function1<Throwable, ? extends T> fn) {
        return new AsyncTask<>(future.exceptionally(fn::invoke));
    }

    public AsyncTask<T> onError(Function1<Throwable, ? extends T> fn) {
        return exceptionally(fn);
    }

    public AsyncTask<T> onFailure(Function1<Throwable, ? extends T> fn) {
        return exceptionally(fn);
    }

    /** Blocks until the task completes; a failure is thrown as a CompletionException. */
    public T await() {
        return future.join();
    }
}
