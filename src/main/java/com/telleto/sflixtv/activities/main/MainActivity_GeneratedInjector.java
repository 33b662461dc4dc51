/*
 * Declares one method that injects dependencies into a given MainActivity.
 */
package com.telleto.sflixtv.activities.main;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
