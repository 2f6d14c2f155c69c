// Stand-in for the getui push SDK's notification message (a cloud service; plain stand-in, no network).
// The app only receives it as a parameter; this stand-in shows no notifications of its own.
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
