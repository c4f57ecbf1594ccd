// Stand-in for the bundled hezi ad SDK (its source is only partly in the tree; the rest is not served by any registry):
// the event names a trigger carries.
package com.pelnovik.hezisdk.enums;

public enum HzSDKEventType {
    LOGIN("login");

    private final String type;

    HzSDKEventType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
