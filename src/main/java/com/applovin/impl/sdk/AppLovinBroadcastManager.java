/*
 * Routes Intent-based broadcasts to in-process receivers. registerReceiver indexes each Receiver
 * and IntentFilter pair both by receiver and under every action of the filter. A send looks up the
 * entries stored under the intent's action and tests each filter. sendBroadcast queues the matches
 * and posts a main-looper message that later drains the queue, while the Sync variants call
 * receivers on the caller's thread. The lock on receiversByReceiver guards both maps and the
 * queue, and unregistering flags entries so that deliveries already queued skip them.
 */
package com.applovin.impl.sdk;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppLovinBroadcastManager {

    /**
     * Its monitor is the lock for all static state here. Each call to registerReceiver adds one
     * entry to its receiver's list, and this is the list that unregisterReceiver walks.
     */
    private static final Map<Receiver, ArrayList<ReceiverEntry>> receiversByReceiver = new HashMap<>();
    /**
     * Lookup index used at send time. An entry appears under every action of its filter, and an
     * action key is dropped once its list is empty.
     */
    private static final Map<String, ArrayList<ReceiverEntry>> receiversByAction = new HashMap<>();
    private static final ArrayList<PendingBroadcast> pendingBroadcasts = new ArrayList<>();
    /**
     * Runs on the main thread, so broadcasts queued by sendBroadcast reach receivers there
     * whichever thread sent them.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_EXEC_PENDING_BROADCASTS)
                deliverPendingBroadcasts();
            else
                super.handleMessage(msg);
        }
    };

    private static final int MSG_EXEC_PENDING_BROADCASTS = 1;

    /**
     * Drains the queue in rounds: it copies and clears the queue under the lock, then calls
     * receivers without holding the lock, so other threads can register, unregister or send
     * meanwhile. Broadcasts queued during a round are taken by the next pass, and the method
     * returns only once the queue is empty.
     */
    private static void deliverPendingBroadcasts() {
        while (true) {
            final int N;
            PendingBroadcast[] broadcastsToDeliver;
            synchronized (receiversByReceiver) {
                N = pendingBroadcasts.size();
                if (N <= 0) {
                    return;
                }
                broadcastsToDeliver = new PendingBroadcast[N];
                pendingBroadcasts.toArray(broadcastsToDeliver);
                pendingBroadcasts.clear();
            }
            for (int i = 0; i < N; i++) {
                PendingBroadcast broadcast = broadcastsToDeliver[i];
                if (broadcast != null) {
                    for (int j = 0, size = broadcast.receivers.size(); j < size; j++) {
                        ReceiverEntry receiver = broadcast.receivers.get(j);
                        // This check keeps a receiver that was unregistered after its broadcast
                        // was queued from being called.
                        if (receiver != null && !receiver.unregistered) {
                            receiver.receiver.onReceive(broadcast.intent, broadcast.extras);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null rather than an empty list when nothing matches, and callers rely on that to
     * skip delivery. Only entries indexed under the intent's exact action are tested, with the
     * MIME type passed to the filter as null.
     */
    private static List<ReceiverEntry> findMatchingReceivers(Intent intent) {
        synchronized (receiversByReceiver) {
            final String action = intent.getAction();
            final Uri data = intent.getData();
            final String scheme = intent.getScheme();
            final Set<String> categories = intent.getCategories();
            final List<ReceiverEntry> entries = receiversByAction.get(action);
            if (entries == null) {
                return null;
            }
            List<ReceiverEntry> receivers = null;
            for (ReceiverEntry entry : entries) {
                // queued marks an entry already taken in this scan so it is not added twice. The
                // flags are cleared again before returning, so they mean something only while the
                // lock is held.
                if (!entry.queued) {
                    // IntentFilter.match returns a negative code on a mismatch, so any result of
                    // zero or more counts as a match.
                    if (entry.filter.match(action, null, scheme, data, categories, "AppLovinBroadcastManager") >= 0) {
                        if (receivers == null) {
                            receivers = new ArrayList<>();
                        }
                        receivers.add(entry);
                        entry.queued = true;
                    }
                }
            }
            if (receivers == null) {
                return null;
            }
            for (ReceiverEntry receiver : receivers) {
                receiver.queued = false;
            }
            return receivers;
        }
    }

    /**
     * Each call creates a fresh entry. Registering the same receiver and filter twice therefore
     * gives two entries under the action, and one broadcast is delivered to that receiver twice.
     */
    public static void registerReceiver(final Receiver receiver, final IntentFilter filter) {
        synchronized (receiversByReceiver) {
            final ReceiverEntry entry = new ReceiverEntry(filter, receiver);

            ArrayList<ReceiverEntry> filters = receiversByReceiver.get(receiver);
            if (filters == null) {
                filters = new ArrayList<>(1);
                receiversByReceiver.put(receiver, filters);
            }
            filters.add(entry);
            for (final Iterator<String> actionsIterator = filter.actionsIterator(); actionsIterator.hasNext(); ) {
                final String action = actionsIterator.next();
                ArrayList<ReceiverEntry> entries = receiversByAction.get(action);
                if (entries == null) {
                    entries = new ArrayList<>(1);
                    receiversByAction.put(action, entries);
                }
                entries.add(entry);
            }
        }
    }

    /**
     * Returns false and queues nothing when no receiver matches. Otherwise the matched list is
     * fixed at this point, so receivers registered later miss this broadcast. At most one drain
     * message is posted, because a single drain delivers everything pending.
     */
    public static boolean sendBroadcast(final Intent intent, @Nullable final Map<String, Object> extras) {
        synchronized (receiversByReceiver) {
            final List<ReceiverEntry> receivers = findMatchingReceivers(intent);
            if (receivers == null) {
                return false;
            }

            pendingBroadcasts.add(new PendingBroadcast(intent, extras, receivers));
            if (!handler.hasMessages(MSG_EXEC_PENDING_BROADCASTS)) {
                handler.sendEmptyMessage(MSG_EXEC_PENDING_BROADCASTS);
            }
        }
        return true;
    }

    /**
     * Calls the matching receivers immediately on the caller's thread, outside the lock, ahead of
     * anything still waiting in the asynchronous queue.
     */
    public static void sendBroadcastSync(final Intent intent, @Nullable final Map<String, Object> extras) {
        List<ReceiverEntry> receivers = findMatchingReceivers(intent);
        if (receivers == null) {
            return;
        }

        for (final ReceiverEntry receiver : receivers) {
            if (!receiver.unregistered) {
                receiver.receiver.onReceive(intent, extras);
            }
        }
    }

    /**
     * Drains the whole queue on the caller's thread, including broadcasts queued earlier by other
     * sends. The main-thread message posted by sendBroadcast then finds the queue empty and
     * returns.
     */
    public static void sendBroadcastSyncWithPendingBroadcasts(Intent intent, @Nullable Map<String, Object> extras) {
        if (sendBroadcast(intent, extras)) {
            deliverPendingBroadcasts();
        }
    }

    /**
     * The class name becomes the intent action, and the object is passed under the key "ad" in the
     * extras map.
     */
    public static boolean sendBroadcastWithAdObject(final String className, final Object object) {
        Map<String, Object> map = new HashMap<>(1);
        map.put("ad", object);

        return sendBroadcast(new Intent(className), map);
    }

    /**
     * Entries are flagged unregistered so that queued deliveries skip them. The action lists are
     * then scanned for entries holding this same Receiver instance, and any action list left empty
     * is removed from the index.
     */
    public static void unregisterReceiver(final Receiver receiver) {
        synchronized (receiversByReceiver) {
            final List<ReceiverEntry> filters = receiversByReceiver.remove(receiver);
            if (filters == null) {
                return;
            }
            for (final ReceiverEntry entry : filters) {
                entry.unregistered = true;
                for (final Iterator<String> actionsIterator = entry.filter.actionsIterator(); actionsIterator.hasNext(); ) {
                    final String action = actionsIterator.next();
                    final List<ReceiverEntry> receivers = receiversByAction.get(action);

                    if (receivers == null) {
                        continue;
                    }

                    for (final Iterator<ReceiverEntry> receiversIterator = receivers.iterator(); receiversIterator.hasNext(); ) {
                        if (receiversIterator.next().receiver == receiver) {
                            entry.unregistered = true;
                            receiversIterator.remove();
                        }
                    }

                    if (receivers.size() <= 0)
                        receiversByAction.remove(action);
                }
            }
        }
    }

    public interface Receiver {
        void onReceive(final Intent packet, @Nullable final Map<String, Object> extra);
    }

    /**
     * Snapshot of one asynchronous send: the intent, its extras and the receivers matched when it
     * was sent.
     */
    private static class PendingBroadcast {
        final Intent intent;
        @Nullable
        final Map<String, Object> extras;
        final List<ReceiverEntry> receivers;

        PendingBroadcast(Intent intent, @Nullable Map<String, Object> extras, List<ReceiverEntry> receivers) {
            this.intent = intent;
            this.extras = extras;
            this.receivers = receivers;
        }
    }

    /**
     * One registration of a receiver with a filter. The same instance is shared by both indexes
     * and by queued broadcasts, so setting unregistered here is seen at every later delivery.
     */
    private static class ReceiverEntry {
        boolean queued;
        boolean unregistered;
        final IntentFilter filter;
        final Receiver receiver;

        ReceiverEntry(IntentFilter filter, Receiver receiver) {
            this.filter = filter;
            this.receiver = receiver;
        }
    }

}
