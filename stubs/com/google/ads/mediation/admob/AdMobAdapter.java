// Stand-in for the AdMob SDK (play-services-ads): the key under which AdMob's own extras travel.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
