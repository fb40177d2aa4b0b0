// Stand-in for the Unity Ads SDK: present so that the ad config finds the SDK on the class path.
package com.unity3d.services.monetization;

public final class UnityMonetization {
}
