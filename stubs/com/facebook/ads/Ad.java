// Stand-in for the Facebook Audience Network SDK: no ad server can be reached here.
package com.facebook.ads;

/** An ad unit, as handed to the listeners. */
public interface Ad {
}
