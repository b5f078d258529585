package com.facebook.ads;

/**
 * Stand-in for the ad SDK's listener interface that ExitActivity implements; only the methods it
 * overrides. No ad service calls them here.
 */
public interface h {
    void a(a_2 ad);

    void a(a_2 ad, c error);

    void b(a_2 ad);

    void c(a_2 ad);

    void d(a_2 ad);

    void e(a_2 ad);
}
