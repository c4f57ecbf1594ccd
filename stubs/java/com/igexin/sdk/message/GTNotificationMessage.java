// Stand-in for Getui push GTNotificationMessage (not served by Maven Central): a notification message (the app reads nothing from it).
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
