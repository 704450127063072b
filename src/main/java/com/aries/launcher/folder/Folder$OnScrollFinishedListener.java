package com.aries.launcher.folder;

import com.aries.launcher.DropTarget.DragObject;
import com.aries.launcher.OnAlarmListener;

    final class Folder$OnScrollFinishedListener implements OnAlarmListener {
        private final DragObject mDragObject;
        final Folder this$0;

        public Folder$OnScrollFinishedListener(Folder folder, DragObject dragObject) {
            this.this$0 = folder;
            this.mDragObject = dragObject;
        }

        @Override
        public final void onAlarm() {
            // Once the scroll has paused, handles the same drag again so the drop position is
            // worked out on the new page.
            this.this$0.onDragOverAfterScroll(this.mDragObject);
        }
    }
