// Stand-in for the getui push SDK's command result (a cloud service; plain stand-in, no network).
// The app only receives it as a parameter; this stand-in sends no commands.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
