// Stand-in for the Facebook Audience Network SDK (not served by a registry here): no ad is fetched.
package com.facebook.ads;

public interface Ad {
}
