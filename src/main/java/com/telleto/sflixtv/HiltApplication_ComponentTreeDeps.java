/*
 * Empty final class with no members, fields or behavior.
 */
package com.telleto.sflixtv;

public final class HiltApplication_ComponentTreeDeps {
}
