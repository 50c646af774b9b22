/* Stand-in for the Daum Ad@m SDK (net.daum.adam.publisher), which no registry serves: only the members this app calls; no ad ever loads. */
package net.daum.adam.publisher.impl;

public enum AdError {
    NO_AD
}
