package com.facebook.ads;

/**
 * Stand-in for the ad SDK's error type, which ExitActivity's listener receives with a failed ad.
 */
public class c {
}
