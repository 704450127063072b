package com.aries.launcher.folder;

import android.view.View;

import com.aries.launcher.DropTarget.DragObject;
import com.aries.launcher.OnAlarmListener;

    final class Folder$OnMIUIScrollHintListener implements OnAlarmListener {
        private final DragObject mDragObject;
        final Folder this$0;

        public Folder$OnMIUIScrollHintListener(Folder folder, DragObject dragObject) {
            this.this$0 = folder;
            this.mDragObject = dragObject;
        }

        @Override
        public final void onAlarm() {
            final Folder folder = this.this$0;
            final View mContent = folder.mContent;
            int scrollDir = Folder.getMIUIScrollDir(folder);
            // Direction -1 stops the repeat and cancels the alarm; any direction other than 2 or 3
            // returns without rescheduling.
            if (scrollDir != -1) {
                int i = 10;
                switch (scrollDir) {
                    case 2:
                        int scrollY = Folder.getScrollView(folder).getScrollY();
                        // Scrolls up by at most 10 px and never past the top, e.g. scrollY 4 gives
                        // a step of 4.
                        if (scrollY < 10) {
                            i = scrollY;
                        }
                        Folder.getScrollView(folder).scrollBy(0, -i);
                        break;
                    case 3:
                        int scrollY2 = Folder.getScrollView(folder).getScrollY();
                        // Scrolls down by at most 10 px, limited to the room left, e.g. content
                        // 1000, view 600, scrollY 395 gives a step of 5.
                        if (scrollY2 > (mContent.getHeight() - Folder.getScrollView(folder).getHeight()) - 10) {
                            i = (mContent.getHeight() - Folder.getScrollView(folder).getHeight()) - scrollY2;
                        }
                        Folder.getScrollView(folder).scrollBy(0, i);
                        break;
                    default:
                        return;
                }
                // Keep scrolling while the hint direction is set
                Folder.getMIUIScrollAlarm(folder).cancelAlarm();
                Folder.getMIUIScrollAlarm(folder).setOnAlarmListener(new Folder$OnMIUIScrollHintListener(this.this$0, this.mDragObject));
                Folder.getMIUIScrollAlarm(folder).setAlarm(10L);
                return;
            }
            Folder.getMIUIScrollAlarm(folder).cancelAlarm();
        }
    }
