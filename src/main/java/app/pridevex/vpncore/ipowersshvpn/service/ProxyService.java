/*
 * Runs a TCP listener as a foreground service. onStartCommand reads the port from the intent,
 * posts an ongoing notification that opens the tethering screen, then starts the listener on its
 * own thread. Each accepted socket goes to a ClientHandler thread. The static running flag and
 * stopServer let callers see and end the listener.
 */
package app.pridevex.vpncore.ipowersshvpn.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;

import app.pridevex.vpncore.ipowersshvpn.activities.wifiTethering;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import unnamed.ClientHandler;
import unnamed.DrawableIds;
import androidx.core.app.NotificationCompat;
import unnamed.StringConstants;
import unnamed.StringDecoder;

public class ProxyService extends Service {
    public final String logTag = StringDecoder.decode("", "");

    /**
     * Static, so it is shared by every instance; startServer sets it and onDestroy clears it.
     */
    public static boolean running = false;
    /**
     * Assigned in onStartCommand before the thread that calls startServer is launched, so the
     * listener binds the new value.
     */
    public int port;

    public ListenerThread serverThread;

    public final void startServer() {
        // A second start replaces the old listener, closing its socket first so the port is free
        // to bind again.
        if (serverThread != null) stopServer();
        serverThread = new ListenerThread(port);
        // A daemon thread does not keep the process alive on its own.
        serverThread.setDaemon(true);
        serverThread.start();
        running = true;
    }

    public final void stopServer() {
        serverThread.interrupt();
        serverThread.close();
    }

    // Accepts client connections and hands each one to its own handler thread.
    public class ListenerThread extends Thread {
        public final int listenPort;
        public ServerSocket listenSocket;

        public ListenerThread(int port) {
            this.listenPort = port;
        }

        @Override
        public void run() {
            try {

                listenSocket = new ServerSocket(listenPort);

                // An interrupt alone does not unblock accept; close makes accept throw, which
                // leaves the loop through the catch.
                while (!Thread.interrupted()) {
                    Socket socket = listenSocket.accept();
                    System.out.println(StringDecoder.decode("", ""));
                    // One thread per client keeps a slow client from holding up further accepts.
                    new ClientHandler(socket).start();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Frees the port: the blocked accept ends and no new client is accepted after stop; connections already open
        // go on to their end.
        public void close() {
            try {
                if (listenSocket != null) listenSocket.close();
            } catch (IOException ignored) {
            }
        }
}

    @Override
    public IBinder onBind(Intent intent) {
        StringDecoder.decode("", "");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {

        // Stopping runs on a new thread rather than the main thread.
        new Thread(ProxyService.this::stopServer).start();
        running = false;
        super.onDestroy();
        StringDecoder.decode("", "");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // If the extra is absent, the port is 8080.
        port = intent.getIntExtra(StringConstants.PORT_EXTRA, 8080);
        Intent notificationIntent = new Intent(this, wifiTethering.class);

        // From Android 12, a PendingIntent must declare mutability; older versions get no flag.
        int pendingFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0;

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, pendingFlags);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id is the package name, the same id the builder uses below.
            NotificationChannel channel = new NotificationChannel(getPackageName(),
                    StringDecoder.decode("", ""),
                    NotificationManager.IMPORTANCE_NONE);
            channel.setLightColor(Color.BLUE);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
        }

        Notification notification = new NotificationCompat.Builder(this, getPackageName())
                            .setOngoing(true)
                            .setSmallIcon(DrawableIds.proxyIcon)
                            .setContentTitle(StringDecoder.decode("", ""))
                            .setContentText(StringDecoder.decode("", ""))
                            .setContentIntent(pendingIntent)
                            .build();

        // Id 1 is nonzero, as startForeground requires.
        startForeground(1, notification);
        new Thread(ProxyService.this::startServer).start();

        return super.onStartCommand(intent, flags, startId);
    }
}
