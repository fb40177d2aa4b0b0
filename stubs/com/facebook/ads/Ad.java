// Stand-in for the Facebook Audience Network SDK: an ad object handed to the callbacks.
package com.facebook.ads;

public interface Ad {
}
