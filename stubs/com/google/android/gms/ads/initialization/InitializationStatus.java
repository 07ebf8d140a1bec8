// Stand-in for the AdMob SDK's InitializationStatus: the blank status handed to the completion
// listener.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
