// Stand-in for the StartApp ad SDK, which no registry serves: the ad that the listeners are told of.
package com.startapp.android.publish.adsCommon;

public class Ad {
}
