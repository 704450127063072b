package com.aries.launcher.userevent.nano;

/**
 * Where a logged user event happened (the item and its container), as the drag sources describe it
 * for the event log (DragSource.fillInLogContainerData). The launcher keeps no event log.
 */
public class LauncherLogProto$Target {
    /** The item's cell. */
    public int gridX;
    public int gridY;
    /** The kind of container (3: a folder). */
    public int containerType;
}
