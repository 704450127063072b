package app.concurrent;

import java.util.logging.Level;

/** Receives a message together with its log level. */
public interface LogSink {
    /**
     * Each message arrives together with the Level the caller chose.
     */
    void log(Level level, String message);
}
