// Stand-in for Getui push GTCmdMessage (not served by Maven Central): a command result (the app reads nothing from it).
package com.igexin.sdk.message;

public class GTCmdMessage {
}
