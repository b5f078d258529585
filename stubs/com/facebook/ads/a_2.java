package com.facebook.ads;

/**
 * Stand-in for the ad SDK's ad type, which ExitActivity's listener methods receive. An ad
 * service is not rebuilt: nothing here loads or shows an ad.
 */
public class a_2 {
}
