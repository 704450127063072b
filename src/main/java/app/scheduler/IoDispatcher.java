/*
 * Adds nothing to IoDispatcherBase; all behavior is inherited.
 */
package app.scheduler;

import app.coroutines.IoDispatcherBase;

public final class IoDispatcher extends IoDispatcherBase
    {
    }
