package com.aries.launcher.folder;

import com.aries.launcher.DropTarget.DragObject;
import com.aries.launcher.OnAlarmListener;

    final class Folder$OnScrollHintListener implements OnAlarmListener {
        private final DragObject mDragObject;
        final Folder this$0;

        public Folder$OnScrollHintListener(Folder folder, DragObject dragObject) {
            this.this$0 = folder;
            this.mDragObject = dragObject;
        }

        @Override
        public final void onAlarm() {
            int i = this.this$0.mCurrentScrollDir;
            // 0 scrolls left and 1 scrolls right; any other direction does nothing and arms no
            // pause alarm.
            if (i == 0) {
                this.this$0.mContent.scrollLeft();
            } else if (i == 1) {
                this.this$0.mContent.scrollRight();
            } else {
                return;
            }
            Folder folder = this.this$0;
            // Both directions are reset, so another scroll needs a new hint.
            folder.mScrollHintDir = -1;
            folder.mCurrentScrollDir = -1;
            folder.mScrollPauseAlarm.setOnAlarmListener(new Folder$OnScrollFinishedListener(this.this$0, this.mDragObject));
            // Drag-over handling resumes 900 ms after the page change.
            this.this$0.mScrollPauseAlarm.setAlarm(900L);
        }
    }
