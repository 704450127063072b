/*
 * Rebuilds IconListPreference.SavedState from a parcel: the superclass constructor reads the base
 * state, then the value string is read, in the order writeToParcel wrote them.
 */
package com.aries.launcher.setting.pref;

import android.os.Parcel;
import android.os.Parcelable;

final class IconListSavedStateCreator implements Parcelable.Creator {
   public final Object createFromParcel(Parcel parcel) {
      IconListPreference.SavedState iconListPreference = new IconListPreference.SavedState(parcel);
      iconListPreference.value = parcel.readString();
      return iconListPreference;
   }

   public final Object[] newArray(int paramInt) {
      return new IconListPreference.SavedState[paramInt];
   }
}
