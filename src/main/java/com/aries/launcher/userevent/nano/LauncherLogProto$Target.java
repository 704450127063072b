package com.aries.launcher.userevent.nano;

/**
 * Where a logged user event happened (the item and its container), as the drag sources describe it
 * for the event log (DragSource.fillInLogContainerData). The launcher keeps no event log, so it
 * carries nothing yet.
 */
public class LauncherLogProto$Target {
}
