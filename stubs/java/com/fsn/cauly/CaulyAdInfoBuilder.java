/* Stand-in for the Cauly ad SDK (com.fsn.cauly), which no registry serves: only the members this app calls; no ad ever loads. */
package com.fsn.cauly;

public class CaulyAdInfoBuilder {
    public CaulyAdInfoBuilder(String appCode) {
    }

    public CaulyAdInfoBuilder effect(String effect) {
        return this;
    }

    public CaulyAdInfo build() {
        return new CaulyAdInfo();
    }
}
