/*
 * An entry pairing a function key with its display title and icon resource.
 */
package com.aries.launcher;

final class FunctionBean {
  final String key;
  final int drawable;
  final String title;

  public FunctionBean(String key, String title, int drawable) {
    this.key = key;
    this.title = title;
    this.drawable = drawable;
  }
}
