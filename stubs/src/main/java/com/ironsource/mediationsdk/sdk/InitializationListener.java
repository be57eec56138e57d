/* Stand-in for IronSource's InitializationListener: told when IronSource.init completes. */
package com.ironsource.mediationsdk.sdk;

public interface InitializationListener {
    void onInitializationComplete();
}
