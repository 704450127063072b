package com.aries.launcher.folder;

import android.widget.LinearLayout;

import com.aries.launcher.OnAlarmListener;

    final class DragExitAlarmListener implements OnAlarmListener {
        public final int mode;
        final LinearLayout owner;

        public DragExitAlarmListener(LinearLayout linearLayout, int i) {
            this.mode = i;
            this.owner = linearLayout;
        }

        @Override
        public final void onAlarm() {
            // Mode 0 requires owner to be a Folder, any other mode a Folder2; a mismatch throws
            // ClassCastException.
            switch (this.mode) {
                case 0:
                    ((Folder) this.owner).completeDragExit();
                    return;
                default:
                    ((Folder2) this.owner).completeDragExit();
                    return;
            }
        }
    }
