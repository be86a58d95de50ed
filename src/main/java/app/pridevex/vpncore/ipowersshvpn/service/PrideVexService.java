package app.pridevex.vpncore.ipowersshvpn.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.BaseBundle;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.StrictMode;

import app.pridevex.vpncore.ipowersshvpn.PrideVexApplication;
import app.pridevex.vpncore.ipowersshvpn.activities.OpenVPNClient;

import com.v2ray.ang.util.SpeedtestUtil;
import com.v2ray.ang.util.Utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Objects;

import unnamed.Logger2;
import unnamed.ConfigHolder;
import unnamed.CoreHolder;
import unnamed.DrawableIds;
import unnamed.Logger;
import androidx.core.app.NotificationCompat;
import unnamed.RemoteApiClient;
import unnamed.ResourceIds;
import unnamed.SshTunnelThread;
import unnamed.StringConstants;
import unnamed.StringDecoder;
import unnamed.TunnelProxyThread;
import unnamed.VpnBinaryThread;
import unnamed.VpnSettings;
import unnamed.VpnStatus;

public class PrideVexService extends Service implements Handler.Callback, StringConstants, Logger.ConnectionListener, Logger.LogListener {
    public VpnStarter vpnStarter;
    public SshTunnelThread sshThread;
    public VpnBinaryThread binaryThread;
    public TunnelProxyThread proxyThread;
    public Thread pingThread;
    public RemoteApiClient statusChecker;
    public PowerManager.WakeLock wakeLock;

    public static boolean running = false;
    public static boolean stopping = false;
    public static boolean speedVisible = false;
    public int pingCount = 0;
    public Handler handler;
    public final int notificationId = 123;
    public int msgOpenVpn = 0;
    public int msgStartTunnel = 1;
    public int msgStartV2ray = 2;
    public int msgStartBinary = 3;
    public int msgStartProxy = 4;

    public static final String ACTION_START = StringDecoder.decode("", ""),
            ACTION_DISCONNECT = StringDecoder.decode("", ""),
            ACTION_RECONNECT = StringDecoder.decode("", ""),
            ACTION_RESTART_VPN = StringDecoder.decode("", "");
    public static String profileName, serviceMode;
    public NotificationCompat.Builder notificationBuilder = null;
    public NotificationManager notificationManager;
    public static final String CHANNEL_ID = StringDecoder.decode("", "");
    public VpnSettings config;
    public SharedPreferences prefs;

    public static boolean isServiceAvailable() {
        try { return ConfigHolder.isPlatformSupported(); } catch (Exception e) { return true; }
    }
    public static boolean isRunning() {
        return running && Logger.isVpnActive();
    }
    private static native boolean af();
    private static native boolean ef();
    public static boolean isNativeReady() {
        return af();
    }
    public static boolean isNativeActive() {
        return ef();
    }
    public static boolean isNativeReadySafely() {
        try {
            return isNativeReady();
        } catch (Exception e) {
            return true;
        }
    }

    public final String buildStatusText() {
        if (serviceMode.equals(StringDecoder.decode("", ""))) {
            return config.getServerLabel() + StringDecoder.decode("", "") + config.getNetworkName();
        } else {
            return config.getServerLabel() + StringDecoder.decode("", "") + config.getNetworkName();
        }
    }
    public final int iconFor(VpnStatus code) {
        if (code.equals(VpnStatus.CONNECTED)) return DrawableIds.iconConnected;
        return DrawableIds.iconDefault;
    }
    public final void applyNotificationFlags(NotificationCompat.Builder nb) {
        // Optional builder setters looked up by name; a missing one skips the rest.
        try {
            Method method = nb.getClass().getMethod(StringDecoder.decode("", ""), int.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) method.invoke(nb, 2);
            nb.getClass().getMethod(StringDecoder.decode("", ""), boolean.class)
                    .invoke(nb, Boolean.TRUE);
        } catch (NoSuchMethodException | IllegalArgumentException |
                 InvocationTargetException | IllegalAccessException ignored) {
        }
    }
    public final void shutdownService() {
        stopForeground(true);
        notificationManager.cancel(notificationId);
        Logger.unregisterLogListener(this);
        Logger.unregisterConnectionListener(this);
    }
    public final void onStopRequested() {
        stopVpn();
    }
    public final void setNotificationDefaults(NotificationCompat.Builder nb) {
        nb.setCategory(StringDecoder.decode("", ""));
        nb.setAutoCancel(true);
    }
    public final void startConnection() {
        if (stopping || !isRunning()) return;
        if (Objects.equals(serviceMode, StringDecoder.decode("", "")) || Objects.equals(serviceMode, StringDecoder.decode("", ""))) {
            logMessage(StringDecoder.decode("", ""));
            return;
        }
        toggleTunnelService(false);
        Utils.stopV2RayVService(this);

        if (!Logger2.isNetworkAvailable(this)) {
            Logger.logEntry(StringDecoder.decode("", ""), getResources().getString(ResourceIds.noNetwork));
            logMessage(getResources().getString(ResourceIds.noNetwork));
            return;
        }
        if (!Logger2.isNetworkAvailable(this) || !config.isAutoReconnect()) return;

        if (profileName.equals(getResources().getString(ResourceIds.noNetwork)))
            Logger.logEntry(StringDecoder.decode("", ""), getResources().getString(ResourceIds.noNetwork));
        if (profileName.equals(getResources().getString(ResourceIds.otherReason)))
            Logger.logEntry(StringDecoder.decode("", ""), getResources().getString(ResourceIds.otherReason));
        if (profileName.equals(getResources().getString(ResourceIds.reconnecting)))
            Logger.logEntry(StringDecoder.decode("", ""), getResources().getString(ResourceIds.reconnecting));

        logMessage(profileName.isEmpty() ? getResources().getString(ResourceIds.reconnecting) : profileName);
        try {
            if (serviceMode.equals(StringConstants.MODE_BINARY)) {
                logMessage(getResources().getString(ResourceIds.tunnelStepPrepare));
                logMessage(getResources().getString(ResourceIds.tunnelStepConfigure));
                logMessage(getResources().getString(ResourceIds.tunnelStepStart));
                handler.sendEmptyMessage(msgStartBinary);
            } else if (serviceMode.equals(StringConstants.MODE_V2RAY)) {
                logMessage(getResources().getString(ResourceIds.tunnelStepPrepare));
                logMessage(getResources().getString(ResourceIds.tunnelStepConfigure));
                logMessage(getResources().getString(ResourceIds.tunnelStepStart));
                handler.sendEmptyMessage(msgStartV2ray);
            } else if (serviceMode.equals(StringConstants.MODE_SSH)
                    || serviceMode.equals(StringConstants.MODE_SSL)) {
                if (sshThread != null) {
                    sshThread.closeConnection();
                }
            }
        } catch (Exception ignored) {
            stopVpn();
        }
    }
    public final void scheduleHealthCheck() {
        new Handler().postDelayed(() -> startStatusChecker(), 15_000);
        if (config.isTimeLimitEnabled() && config.isTimeLimitActive() && isRunning()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PrideVexService.getConfig(PrideVexService.this).isTimeLimitActive()) {
                        PrideVexService.invokeStopVpn(PrideVexService.this);
                    }
                }
            }, 90_000);
        }
    }
    public void setVpnStarter(VpnStarter vpnStarter) {
        this.vpnStarter = vpnStarter;
    }
    @Override
    public boolean handleMessage(Message message) {
        if (message.what == msgOpenVpn) {
            vpnStarter.startOpenVPN();
        } else if (message.what == msgStartTunnel) {
            startSshTunnel();
        } else if (message.what == msgStartV2ray) {
            try {
                Utils.startV2RayService(this);
            } catch (Exception ignored) {
            }
        } else if (message.what == msgStartBinary) {
            startBinaryEngine();
        } else if (message.what == msgStartProxy) {
            startProxyTunnel();
        } else {
            return true;
        }

        return false;
    }
    @Override
    public IBinder onBind(Intent intent) {
        return new PrideVexBinder();
    }
    public final void acquireWakeLock() {
        if (wakeLock == null) {
            try {
                PowerManager pm = getSystemService(PowerManager.class);
                wakeLock = pm.newWakeLock(
                        PowerManager.PARTIAL_WAKE_LOCK,
                        StringDecoder.decode("", "")
                );
                wakeLock.acquire();

                StringDecoder.decode("", "");
                StringDecoder.decode("", "");
            } catch (Exception e) {
                StringDecoder.decode("", "");
                new StringBuilder().append(StringDecoder.decode("", ""))
                        .append(e.getMessage());
            }
        }
    }

    public final void startProxyTunnel() {
        if (proxyThread != null) {
            proxyThread.interrupt();
            proxyThread = null;
        }
        proxyThread = new TunnelProxyThread(this, () -> onStopRequested());
        proxyThread.start();
    }

    public final void enablePingMonitor() {
        if (!isRunning()) return;
        prefs.edit().putBoolean(StringDecoder.decode("", ""), true).apply();
        try {
            startPingLoop();
        } catch (Exception e) {
            Logger.logLine(StringDecoder.decode("", "") + e.getMessage());
        }
    }
    public final void startPingLoop() throws Exception {
        pingCount = 0;
        final int interval = config.getPingInterval();
        if (!isRunning()) throw new Exception();
        Logger.logLine(StringDecoder.decode("", ""));
        if (pingThread != null) pingThread.interrupt();
        pingThread = new Thread() {
            // One ping, then waits the interval; an interval of zero skips the wait, a negative one ends the loop.
            public final synchronized void pingOnce() throws InterruptedException {
                try {
                    long pingms = SpeedtestUtil.getPing(
                            prefs.getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
                                    String.valueOf(config.getPingInterval())
                    );
                    String result;
                    if (pingms < 400 && pingms != 0 && pingms != 1 && pingms != -1)
                        result = StringDecoder.decode("", "") + pingms + StringDecoder.decode("", "");
                    else
                        result = StringDecoder.decode("", "") + pingms + StringDecoder.decode("", "");
                    prefs.edit().putBoolean(StringDecoder.decode("", ""), false).apply();
                    Logger.logLine(result);
                } catch (Exception e) {
                    StringDecoder.decode("", "");
                    StringDecoder.decode("", "");
                }

                if (interval == 0) {
                    return;
                }
                if (interval <= 0) {
                    Logger.logLine(StringDecoder.decode("", ""));
                    throw new InterruptedException();
                }

                Thread.sleep(interval * 1000L);
            }

            @Override
            public void run() {
                while (isRunning()) {
                    pingCount++;
                    final boolean log = prefs.getBoolean(StringDecoder.decode("", ""), false);
                    if (log && pingCount == Integer.parseInt(prefs.getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")))) {
                        Logger.logLine(StringDecoder.decode("", ""));
                        interrupt();
                        pingThread = null;
                        break;
                    }
                    try {
                        pingOnce();
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                pingCount = 0;
                prefs.edit().putBoolean(StringDecoder.decode("", ""), true).apply();
                Logger.logLine(StringDecoder.decode("", ""));
            }
        };
        pingThread.start();
    }

    public final void sendStatusMessage() {
        Logger.logEntry(StringDecoder.decode("", ""), getResources().getString(ResourceIds.connecting));
        if (isRunning()) {
            if (serviceMode.equals(StringConstants.MODE_SSH) && config.getConnectionType() == 3 || serviceMode.equals(StringConstants.MODE_SSL) && config.getConnectionType() == 4) {
                logMessage(getResources().getString(ResourceIds.connecting));
                handler.sendEmptyMessage(msgStartProxy);
            } else if (serviceMode.equals(StringConstants.MODE_SSH) || serviceMode.equals(StringConstants.MODE_SSL)) {
                logMessage(getResources().getString(ResourceIds.connecting));
                handler.sendEmptyMessage(msgStartTunnel);
            } else if (serviceMode.equals(StringConstants.MODE_BINARY)) {
                logMessage(getResources().getString(ResourceIds.connecting));
                logMessage(getResources().getString(ResourceIds.tunnelStepPrepare));
                logMessage(getResources().getString(ResourceIds.tunnelStepConfigure));
                logMessage(getResources().getString(ResourceIds.tunnelStepStart));
                handler.sendEmptyMessage(msgStartBinary);
            } else if (serviceMode.equals(StringConstants.MODE_V2RAY)) {
                logMessage(getResources().getString(ResourceIds.connecting));
                logMessage(getResources().getString(ResourceIds.tunnelStepPrepare));
                logMessage(getResources().getString(ResourceIds.tunnelStepConfigure));
                logMessage(getResources().getString(ResourceIds.tunnelStepStart));
                handler.sendEmptyMessage(msgStartV2ray);
            } else if (!config.isLegacyMode()) {
                handler.sendEmptyMessage(msgOpenVpn);

            } else handler.sendEmptyMessage(msgStartProxy);
        }
    }
    public final void startSshTunnel() {
        if (sshThread != null) {
            sshThread.interrupt();
            sshThread = null;
        }
        sshThread = new SshTunnelThread(this, () -> stopVpn());
        sshThread.start();
    }
    public final void startBinaryEngine() {
        if (binaryThread != null) {
            binaryThread.interrupt();
            binaryThread = null;
        }
        binaryThread = new VpnBinaryThread(this, new VpnBinaryThread.StopListener() {
            @Override
            public void onStopped() {
                invokeRestartEngine(PrideVexService.this);
            }
        });
        binaryThread.start();
    }
    public final void showForegroundNotification() {
        notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel chan = new NotificationChannel(CHANNEL_ID, getResources().getString(ResourceIds.channelName), NotificationManager.IMPORTANCE_DEFAULT);
            chan.setDescription(getResources().getString(ResourceIds.channelDescription));
            chan.enableVibration(true);
            chan.setLightColor(Color.CYAN);
            notificationManager.createNotificationChannel(chan);
            notificationBuilder.setChannelId(CHANNEL_ID);
        }
        notificationBuilder
                .setContentIntent(VpnSettings.getPendingIntent(this))
                .setSmallIcon(DrawableIds.iconDefault)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), DrawableIds.largeIcon))
                .setContentText(buildStatusText())
                .setContentTitle(StringDecoder.decode("", "") + getResources().getString(ResourceIds.connecting))
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setWhen(new Date().getTime())
                .setPriority(Notification.PRIORITY_DEFAULT);
        addNotificationActions(notificationBuilder);
        applyNotificationFlags(notificationBuilder);
        setNotificationDefaults(notificationBuilder);
        Notification notification = notificationBuilder.build();
        if (notificationManager != null) { notificationManager.notify(notificationId, notification); }
        startForeground(notificationId, notification);
    }
    public final void releaseWakeLock() {
        try {
            if (wakeLock != null && wakeLock.isHeld()) {
                StringDecoder.decode("", "");
                StringDecoder.decode("", "");
                wakeLock.release();
                wakeLock = null;
            }
        } catch (Exception e) {
            StringDecoder.decode("", "");
            e.toString();
        }
    }
    public final void updateNotification(String message, VpnStatus code) {
        int iconResId = iconFor(code);
        if (notificationBuilder == null) { return; }
        if (code.equals(VpnStatus.CONNECTED)) { notificationBuilder.setTicker(getResources().getString(ResourceIds.tickerConnected)); }
        notificationBuilder.setSmallIcon(iconResId);
        notificationBuilder.setContentText(buildStatusText());
        notificationBuilder.setContentTitle(!speedVisible ? StringDecoder.decode("", "") + message : message);
        Notification notification = notificationBuilder.build();
        notificationManager.notify(notificationId, notification);
        startForeground(notificationId, notification);
    }
    @Override
    public void onTrafficUpdate(long dIn, long dOut, long dInTotal, long dOutTotal) {
        if (!speedVisible) { return; }
        String traffic = String.format(getResources().getString(ResourceIds.trafficFormat,
                VpnSettings.formatByteSize(dIn, false),
                VpnSettings.formatByteSize(dInTotal, true),
                VpnSettings.formatByteSize(dOut, false),
                VpnSettings.formatByteSize(dOutTotal, true)));
        updateNotification(traffic, VpnStatus.CONNECTED);
    }
    @Override
    public void onConnectionUpdate(String message, String detail, int icon, VpnStatus status) {
        String msg = getString(Logger.getStatusString(Logger.getStatusCode()));
        speedVisible = status.equals(VpnStatus.CONNECTED);
        updateNotification(msg, status);
    }
    public void toggleTunnelService(boolean enable) {
        try {Intent service = new Intent(this, VPNTunnelService.class)
            .setAction(enable
                    ? VPNTunnelService.ACTION_START
                    : VPNTunnelService.ACTION_STOP);
            startService(service);
        } catch (Exception e) {
            logMessage(StringDecoder.decode("", ""));
        }
    }
    public void logMessage(String message) {
        // A line with the marker text and both configured values is not logged.
        String user = config.getValueByKey(StringConstants.KEY_AUTH_USER);
        String password = config.getValueByKey(StringConstants.KEY_AUTH_PASSWORD);
        if (!message.contains(StringDecoder.decode("", "")) || (!message.contains(user) || !message.contains(password))) {
            Logger.logLine(message.trim());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitNetwork().build();
        StrictMode.setThreadPolicy(policy);
        handler = new Handler(this);
        prefs = PrideVexApplication.getAppPrefs();
        config = VpnSettings.getInstance(this);
        notificationManager = getSystemService(NotificationManager.class);
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            logMessage(StringDecoder.decode("", ""));
            return START_STICKY;
        }
        String action = intent.getAction();
        BaseBundle data = intent.getExtras();
        if (action == null) {
            logMessage(StringDecoder.decode("", ""));
            return START_STICKY;
        }
        config = VpnSettings.getInstance(this);
        serviceMode = config.getMode();
        if (action.equals(ACTION_RECONNECT)) {
            if (data != null)
                profileName = data.getString(PROFILE_EXTRA);
            else {
                if (!Logger2.isNetworkAvailable(this)) return START_STICKY;
                if (isRunning()) {
                    Logger.clearLog();
                    Logger.logEntry(StringDecoder.decode("", ""), getResources().getString(ResourceIds.reconnecting));
                }
                if (serviceMode.equals(StringConstants.MODE_OPENVPN) && isRunning()) {
                    Intent openVpnService = new Intent(this, OpenVPNService.class).setAction(OpenVPNService.ACTION_RECONNECT);
                    startService(openVpnService);
                    return START_STICKY;
                }
                profileName = getResources().getString(ResourceIds.reconnecting);
            }
            startConnection();
        } else if (action.equals(ACTION_DISCONNECT)) {
            if (data != null) profileName = data.getString(PROFILE_EXTRA);
            stopVpn();
        } else if (action.equals(ACTION_START)) {
            profileName = "";
            Logger.registerConnectionListener(this);
            Logger.registerLogListener(this);
            showForegroundNotification();
            running = true;
            stopping = false;
            config.logStatus();
            acquireWakeLock();
            sendStatusMessage();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isRunning()) invokeScheduleHealthCheck(PrideVexService.this);
                }
            }, 8_000);
        } else if (action.equals(StringDecoder.decode("", ""))) {
            enablePingMonitor();
        } else if (action.equals(StringDecoder.decode("", ""))) {
            if (serviceMode.equals(StringDecoder.decode("", ""))) {
                if (data != null) profileName = data.getString(PROFILE_EXTRA);
                stopVpn();
            }
        } else if (action.equals(ACTION_RESTART_VPN)) {
            Intent openVpnService = new Intent(this, OpenVPNService.class)
                    .setAction(OpenVPNService.ACTION_DISCONNECT)
                    .putExtra(StringDecoder.decode("", ""), true);
            startService(openVpnService);
            logMessage(getResources().getString(ResourceIds.reconnecting));
            handler.sendEmptyMessage(msgStartProxy);
        }
        return START_STICKY;
    }

    public class PrideVexBinder extends Binder {
        public PrideVexService getService() {
            return PrideVexService.this;
        }
    }

    static {
        System.loadLibrary(StringDecoder.decode("", ""));
    }

    public final void addNotificationActions(NotificationCompat.Builder notify) {
        int flag = PendingIntent.FLAG_CANCEL_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) flag = PendingIntent.FLAG_IMMUTABLE;
        Intent reconnectIntent = new Intent(this, PrideVexService.class)
                .setAction(ACTION_RECONNECT);
        Intent disconnectIntent = new Intent(this, PrideVexService.class)
                .setAction(ACTION_DISCONNECT);
        PendingIntent reconnectPendingIntent = PendingIntent.getService(this, 0, reconnectIntent, flag),
                disconnectPendingIntent = PendingIntent.getService(this, 0, disconnectIntent, flag);
        notify.addAction(DrawableIds.iconConnected, StringDecoder.decode("", ""), reconnectPendingIntent);
        notify.addAction(DrawableIds.iconDefault, StringDecoder.decode("", ""), disconnectPendingIntent);
    }
    public final void startStatusChecker() {
        if (!Logger2.isNetworkAvailable(this)) return;
        String client = prefs.getString(StringConstants.LOGIN_URL, ""),
                storedId = prefs.getString(StringConstants.KEY_AUTH_USER, ""),
                storedKey = prefs.getString(StringConstants.KEY_AUTH_PASSWORD, "");
        if (storedId.isEmpty() || storedKey.isEmpty()) return;
        final String m = Build.MODEL,
                device = OpenVPNClient.getDeviceID();
        String query = StringDecoder.decode("", "") + storedId +
                StringDecoder.decode("", "") + storedKey +
                StringDecoder.decode("", "") + device +
                StringDecoder.decode("", "") + m;
        statusChecker = new RemoteApiClient(client, query, serviceMode, isRunning(), new RemoteApiClient.ResultCallback() {
            @Override
            public void onError(String error) {
                statusChecker.close();
            }
            @Override
            public void onCommand(String command, String randomize) {
                try {
                    if (ConfigHolder.sha256Hex(command).equals(ConfigHolder.hmacHex(StringDecoder.decode("", ""), ConfigHolder.encodeToken(ConfigHolder.secretKey))))
                        PrideVexService.invokeStopVpn(PrideVexService.this);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                } finally {
                    statusChecker.close();
                }
            }
            @Override
            public void onCancel() {
                try {
                    PrideVexService.invokeStopVpn(PrideVexService.this);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                } finally {
                    statusChecker.close();
                }
            }
            @Override
            public void onDisabled() {
                try {
                    PrideVexService.invokeStopVpn(PrideVexService.this);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                } finally {
                    statusChecker.close();
                }
            }
        });
        statusChecker.start();
    }
    public final void stopVpn() {
        if (isRunning()) logMessage(String.format(StringDecoder.decode("", ""), getResources().getString(ResourceIds.appLabel), getResources().getString(ResourceIds.stopped)));
        running = false;
        stopping = true;
        releaseWakeLock();
        CoreHolder.getInstance().getCore().stopCore();
        toggleTunnelService(false);
        try {
            Utils.stopV2RayVService(this);
        } catch (Exception ignored) {
        }
        Intent openVpnService = new Intent(this, OpenVPNService.class)
                .setAction(OpenVPNService.ACTION_DISCONNECT)
                .putExtra(StringDecoder.decode("", ""), true);
        startService(openVpnService);
        new Thread(() -> PrideVexService.this.stopThreads()).start();
        if (getResources().getString(ResourceIds.stopReason).equals(profileName))
            Logger.logEntry(StringConstants.STATE_DISCONNECTED, getResources().getString(ResourceIds.stopReason));
        else Logger.logEntry(StringConstants.STATE_DISCONNECTED, getResources().getString(ResourceIds.disconnected));
        startShutdownThread();
    }

    public final void startShutdownThread() {
        new Thread(() -> PrideVexService.this.shutdownService()).start();
    }

    public final void stopThreads() {
        try {
            if (pingThread != null) {
                pingThread.interrupt();
                pingThread = null;
            }
        } catch (Exception ignored) {
        }
        try {
            if (sshThread != null) {
                sshThread.interrupt();
                sshThread = null;
            }
        } catch (Exception ignored) {
        }
        try {
            if (binaryThread != null) {
                binaryThread.interrupt();
                binaryThread = null;
            }
        } catch (Exception ignored) {
        }
        try {
            if (proxyThread != null) {
                proxyThread.interrupt();
                proxyThread = null;
            }
        } catch (Exception ignored) {
        }
    }

    public final void restartEngine() {
        if (stopping || !isRunning()) return;
        if (!Logger2.isNetworkAvailable(this)) {
            logMessage(getResources().getString(ResourceIds.noNetwork));
            return;
        }
        try {
            if (serviceMode.equals(StringConstants.MODE_BINARY)) {
                logMessage(getResources().getString(ResourceIds.tunnelStepPrepare));
                logMessage(getResources().getString(ResourceIds.tunnelStepConfigure));
                logMessage(getResources().getString(ResourceIds.tunnelStepStart));
                handler.sendEmptyMessage(msgStartBinary);
            } else if (serviceMode.equals(StringConstants.MODE_V2RAY)) {
                logMessage(getResources().getString(ResourceIds.tunnelStepPrepare));
                logMessage(getResources().getString(ResourceIds.tunnelStepConfigure));
                logMessage(getResources().getString(ResourceIds.tunnelStepStart));
                handler.sendEmptyMessage(msgStartV2ray);
            }
        } catch (Exception e) {
            stopVpn();
        }
    }

    public static RemoteApiClient getStatusChecker(PrideVexService prideVexService) {
        return prideVexService.statusChecker;
    }

    public static VpnSettings getConfig(PrideVexService prideVexService) {
        return prideVexService.config;
    }

    public static SharedPreferences getPrefs(PrideVexService prideVexService) {
        return prideVexService.prefs;
    }

    public static int getPingCount(PrideVexService prideVexService) {
        return prideVexService.pingCount;
    }

    public static void setPingCount(PrideVexService prideVexService, int i) {
        prideVexService.pingCount = i;
    }

    public static Thread getPingThread(PrideVexService prideVexService) {
        return prideVexService.pingThread;
    }

    public static void setPingThread(PrideVexService prideVexService, Thread thread) {
        prideVexService.pingThread = thread;
    }

    public static void invokeStopVpn(PrideVexService prideVexService) {
        prideVexService.stopVpn();
    }

    public static void invokeScheduleHealthCheck(PrideVexService prideVexService) {
        prideVexService.scheduleHealthCheck();
    }

    public static void invokeRestartEngine(PrideVexService prideVexService) {
        prideVexService.restartEngine();
    }

    public interface VpnStarter {
        void startOpenVPN();
    }
}
