/*
 * Wraps a ComponentKey; getComponentKey and toString both hand back or print that key.
 */
package com.aries.launcher.util;

public final class ComponentKeyMapper<T>
{

  protected final ComponentKey mComponentKey;

  public ComponentKeyMapper(ComponentKey componentKey)
  {
    mComponentKey = componentKey;
  }

  public final ComponentKey getComponentKey()
  {
    return mComponentKey;
  }

  @Override
  public final String toString()
  {
    return mComponentKey.toString();
  }
}
