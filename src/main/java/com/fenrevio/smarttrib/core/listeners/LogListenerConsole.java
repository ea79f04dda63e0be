/*
 * Writes each message, of whatever kind, as one line on standard output, with nothing to tell
 * start, end, detail and util messages apart.
 */
package com.fenrevio.smarttrib.core.listeners;

/**
 * Prints every message of a job to the console.
 */
public class LogListenerConsole implements LogListener {

    @Override
    public void onStart(final String message) {
        System.out.println(message);
    }

    @Override
    public void onEnd(final String message) {
        System.out.println(message);
    }

    @Override
    public void onLogDetalhado(final String message) {
        System.out.println(message);
    }

    @Override
    public void onLog(final String message) {
        System.out.println(message);
    }

    @Override
    public void onLogUtil(final String message) {
        System.out.println(message);
    }

    /**
     * Does nothing: lines already printed to standard output stay there.
     */
    @Override
    public void clearLog() {
    }
}
