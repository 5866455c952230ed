// Stand-in for the Mobile Ads SDK's start-up result, which the app receives and ignores.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
