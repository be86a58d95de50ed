/*
 * Drains a process output stream on its own thread, passing each line to the listener until the
 * stream ends. As a daemon thread it never keeps the process alive, and a read error ends it
 * quietly while still closing the reader.
 */
package app.pridevex.vpncore.ipowersshvpn.core.vpnutils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

// Reads a process stream line by line and hands each line to the listener.
public class StreamGobbler extends Thread {
    private final InputStream input;
    private final OnLineListener listener;

    public interface OnLineListener {
        void onLine(String line);
    }

    public StreamGobbler(InputStream input, OnLineListener listener) {
        this.input = input;
        this.listener = listener;
        setDaemon(true);
    }

    @Override
    public void run() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(input))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // With no listener the lines are still read and dropped, so the stream keeps
                // draining.
                if (listener != null) listener.onLine(line);
            }
        } catch (IOException ignored) {
        }
    }
}
