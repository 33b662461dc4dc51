/*
 * Declares the one method a component uses to inject a HiltApplication.
 */
package com.telleto.sflixtv;

public interface HiltApplication_GeneratedInjector {
  void injectHiltApplication(HiltApplication hiltApplication);
}
