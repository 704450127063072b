/*
 * Rebuilds SeekBarDialogPreference.SavedState from a parcel. After the base state, progress is
 * read and then max, in the same order writeToParcel wrote them.
 */
package com.aries.launcher.setting.pref;

import android.os.Parcel;
import android.os.Parcelable;

final class SeekBarSavedStateCreator implements Parcelable.Creator {
   public final Object createFromParcel(Parcel parcel) {
      SeekBarDialogPreference.SavedState seekBarDialogPreference = new SeekBarDialogPreference.SavedState(parcel);
      seekBarDialogPreference.progress = parcel.readInt();
      seekBarDialogPreference.max = parcel.readInt();
      return seekBarDialogPreference;
   }

   public final Object[] newArray(int paramInt) {
      return new SeekBarDialogPreference.SavedState[paramInt];
   }
}
