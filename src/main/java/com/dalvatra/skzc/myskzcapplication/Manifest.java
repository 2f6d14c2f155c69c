/*
 * Holds the permission name that BrCommunication requires from senders of its broadcast.
 */
package com.dalvatra.skzc.myskzcapplication;

public final class Manifest {
  public static final class permission {
    public static final String myskzcapplication = "getui.permission.GetuiService.com.dalvatra.skzc.myskzcapplication";
  }
}
