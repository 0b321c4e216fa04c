/*
 * Provides one shared signal handler whose handling does nothing, so signals routed to it are
 * ignored.
 */
package signals;

import sun.misc.Signal;
import sun.misc.SignalHandler;

public final class SingletonSignalHandler implements SignalHandler {

    /** Shared handler instance. */
    public static final SingletonSignalHandler instance = new SingletonSignalHandler();

    /**
     * Empty on purpose of effect: a delivered signal returns here without any action.
     */
    @Override
    public void handle(Signal signal) {
    }
}
