/*
 * Stand-in for Unity's player (the host engine): holds the current activity and prints and records
 * each message sent to a Unity game object.
 */
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
  public static Activity currentActivity;
  /** Each message as "gameObject.method(message)", oldest first. */
  public static final List<String> messages = Collections.synchronizedList(new ArrayList<>());

  /**
   * Unlike Unity's player, which calls the named method on the named game object in the running
   * game, this stub only records the message and prints it.
   */
  public static void UnitySendMessage(String gameObject, String method, String message) {
    String line = gameObject + "." + method + "(" + message + ")";
    messages.add(line);
    System.out.println("[Unity] " + line);
  }
}
