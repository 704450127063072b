package com.aries.launcher.folder;

import android.widget.LinearLayout;

import com.aries.launcher.OnAlarmListener;

    final class DragExitAlarmListener implements OnAlarmListener {
        public final int mode;
        final LinearLayout this$0;

        public DragExitAlarmListener(LinearLayout linearLayout, int i) {
            this.mode = i;
            this.this$0 = linearLayout;
        }

        @Override
        public final void onAlarm() {
            // Mode 0 requires this$0 to be a Folder, any other mode a Folder2; a mismatch throws
            // ClassCastException.
            switch (this.mode) {
                case 0:
                    ((Folder) this.this$0).completeDragExit();
                    return;
                default:
                    ((Folder2) this.this$0).completeDragExit();
                    return;
            }
        }
    }
