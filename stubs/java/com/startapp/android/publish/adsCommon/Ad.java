// Stand-in for the StartApp ad SDK, which is not served: the ad that listeners are told about.
package com.startapp.android.publish.adsCommon;

public class Ad {
}
