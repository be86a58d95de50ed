/*
 * Robolectric end-to-end tests of connecting from the main screen for each network kind: the
 * bundled OpenVPN network, a V2Ray network, and an external engine binary chosen from the network
 * list. Each test drives the PrideVexService returned by SshTunnelTest.bindSession directly. It
 * takes the intents the app started with nextService and hands them to the services by hand, since
 * Robolectric only records started services. Connection state is read from Logger,
 * OpenVPNClient.isConnected, and the core or process behind the session. The first test also
 * covers the account health check, the last one engine restarts and a binary that cannot run.
 */
package app.pridevex.vpncore.ipowersshvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;

import app.pridevex.vpncore.ipowersshvpn.activities.OpenVPNClient;
import app.pridevex.vpncore.ipowersshvpn.activities.v2raySettingsActivity;
import app.pridevex.vpncore.ipowersshvpn.service.OpenVPNService;
import app.pridevex.vpncore.ipowersshvpn.service.PrideVexService;
import app.pridevex.vpncore.ipowersshvpn.service.VPNTunnelService;
import app.pridevex.vpncore.ipowersshvpn.stubs.AccountServer;
import app.pridevex.vpncore.ipowersshvpn.stubs.BinaryEngine;
import app.pridevex.vpncore.ipowersshvpn.stubs.ConfigServer;
import app.pridevex.vpncore.ipowersshvpn.stubs.StatusServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVpnService;

import unnamed.CoreHolder;
import unnamed.Logger;
import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
    @Test
    public void theBundledNetworkConnectsOpenVpnFromTheButtonAndTheHealthCheckEndsADisabledAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountServer account = new AccountServer().account("alice", "secret", "2099-01-01");
        StatusServer status = MainScreenTest.statusFor(account, "");
        // The session service is bound once and then driven through onStartCommand, with a new
        // start id on each call.
        PrideVexService session = SshTunnelTest.bindSession(app);
        // the bundled config's network selects OpenVPN
        OpenVPNClient main = MainScreenTest.openMainScreen("alice", "secret");
        assertEquals("Direct", main.networkNameText.getText().toString());

        ShadowVpnService.setPrepareResult(null); // the user has given the VPN consent
        main.findViewById(ViewIds.connect_button).performClick();

        // The button starts the session service; the test passes its start intent to
        // onStartCommand by hand with start id 1.
        Intent start = nextService(app, PrideVexService.class);
        assertEquals(PrideVexService.ACTION_START, start.getAction());
        session.onStartCommand(start, 0, 1);
        ShadowLooper.idleMainLooper();
        // One notification, the session's, is posted once the start is handled.
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).size());
        // while the session connects, the ring spins and the account fields are locked
        assertTrue(main.loadingView.isStarted());
        assertFalse(main.usernameInput.isEnabled());
        // The session passes the OpenVPN work to OpenVPNService as an ACTION_CONNECT intent, which
        // the test turns into a real service and starts.
        Intent connect = nextService(app, OpenVPNService.class);
        assertEquals(OpenVPNService.ACTION_CONNECT, connect.getAction());
        // create().startCommand(0, 1) runs the service's lifecycle on the test thread, so its
        // effects are visible after the looper idles.
        Robolectric.buildService(OpenVPNService.class, connect).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();

        // After OpenVPNService has run, both Logger and the main screen report the connection, and
        // the loading ring has stopped.
        assertTrue(Logger.isVpnActive());
        assertTrue(OpenVPNClient.isConnected);
        assertFalse(main.loadingView.isStarted());

        // the session's reconnect hands the OpenVPN engine its own reconnect
        session.onStartCommand(new Intent(app, PrideVexService.class).setAction(PrideVexService.ACTION_RECONNECT), 0, 3);
        // The reconnect reaches OpenVPNService as its own ACTION_RECONNECT, and running it must
        // leave the client connected.
        Intent reconnect = nextService(app, OpenVPNService.class);
        assertEquals(OpenVPNService.ACTION_RECONNECT, reconnect.getAction());
        Robolectric.buildService(OpenVPNService.class, reconnect).create().startCommand(0, 2);
        ShadowLooper.idleMainLooper();
        assertTrue(OpenVPNClient.isConnected);

        // the session's health check asks the account service with the saved account, and a disabled account ends it
        account.account("alice", "changed", "2099-01-01");
        // Twenty-four simulated seconds bring the scheduled health check due; the loop then gives
        // its network call up to five real seconds to end the session.
        ShadowLooper.idleMainLooper(24, TimeUnit.SECONDS);
        for (int i = 0; i < 50 && Logger.isVpnActive(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(Logger.isVpnActive());
        assertFalse(OpenVPNClient.isConnected);
        // The ended session tells OpenVPNService to disconnect, which is the next action intent
        // queued for that service.
        assertEquals(OpenVPNService.ACTION_DISCONNECT, nextService(app, OpenVPNService.class).getAction());
        status.close();
        account.close();
    }

    @Test
    public void theV2RayNetworkChosenInTheListConnectsFromTheButtonAndDisconnects() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (AccountServer account = new AccountServer().account("alice", "secret", "2099-01-01");
             ConfigServer config = new ConfigServer(account.url()).serve("2", "SSH network", "Remote server");
             StatusServer status = MainScreenTest.statusFor(account, config.url())) {
            PrideVexService session = SshTunnelTest.bindSession(app);
            // Row 1 of the secondary list holds the V2Ray network of the served config, as the
            // next assertion confirms.
            OpenVPNClient main = withNetwork(1);
            assertEquals("V2Ray", main.networkNameText.getText().toString());

            ShadowVpnService.setPrepareResult(null);
            main.findViewById(ViewIds.connect_button).performClick();
            session.onStartCommand(nextService(app, PrideVexService.class), 0, 1);
            ShadowLooper.idleMainLooper();
            // The core held by CoreHolder runs once the session's start is handled.
            assertTrue(CoreHolder.getInstance().getCore().isRunning());
            assertTrue(OpenVPNClient.isConnected);
            // the settings of the running mode are the V2Ray screen's
            main.navigationView.getMenu().performIdentifierAction(ViewIds.settings, 0);
            assertEquals(v2raySettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

            // A tap while connected stops the session; its intent reaches the session with start
            // id 2.
            main.findViewById(ViewIds.connect_button).performClick();
            session.onStartCommand(nextService(app, PrideVexService.class), 0, 2);
            Thread.sleep(500); // the session's shutdown runs on a thread of its own
            ShadowLooper.idleMainLooper();
            // After the shutdown, the core is stopped and the client reports no connection.
            assertFalse(CoreHolder.getInstance().getCore().isRunning());
            assertFalse(OpenVPNClient.isConnected);
            // the session's notification is gone with the session
            assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(session.notificationId));
            // a disconnect with no extras, as the system sends after the process restarted, is taken as well
            PrideVexService.profileName = null;
            session.onStartCommand(new Intent(app, PrideVexService.class).setAction(PrideVexService.ACTION_DISCONNECT), 0, 3);
        }
    }

    @Test
    public void theEngineNetworkRunsTheExternalBinaryFromTheButtonRestartsItAndTheButtonEndsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (AccountServer account = new AccountServer().account("alice", "secret", "2099-01-01");
             ConfigServer config = new ConfigServer(account.url()).serve("2", "SSH network", "Remote server");
             StatusServer status = MainScreenTest.statusFor(account, config.url())) {
            // BinaryEngine installs the engine executable the session will run, and returns its
            // file; its folder is used at the end.
            File binary = BinaryEngine.install(app);
            PrideVexService session = SshTunnelTest.bindSession(app);
            // Row 2 of the list selects the external engine network.
            OpenVPNClient main = withNetwork(2);

            ShadowVpnService.setPrepareResult(null);
            main.findViewById(ViewIds.connect_button).performClick();
            session.onStartCommand(nextService(app, PrideVexService.class), 0, 1);
            // Up to ten real seconds for the engine to connect, running the main looper each
            // round.
            for (int i = 0; i < 100 && !OpenVPNClient.isConnected; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(100);
            }
            assertTrue(OpenVPNClient.isConnected);
            // The engine path also starts VPNTunnelService with ACTION_START.
            assertEquals(VPNTunnelService.ACTION_START, nextService(app, VPNTunnelService.class).getAction());
            // The running engine process is kept so the test can signal it and wait for it to end.
            Process engine = session.binaryThread.process;

            // an engine that stops on its own is started again, and connects again
            new ProcessBuilder("kill", "-HUP", String.valueOf(engine.pid())).start().waitFor();
            assertTrue(engine.waitFor(5, TimeUnit.SECONDS));
            // Each engine connect logs "engine up" once. Splitting with limit -1 gives one part
            // more than there are matches, so 3 parts means the second connect has happened.
            for (int i = 0; i < 100 && Logger.getLogText().split("engine up", -1).length < 3; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(100);
            }
            ShadowLooper.idleMainLooper();
            assertEquals(3, Logger.getLogText().split("engine up", -1).length);
            assertTrue(OpenVPNClient.isConnected);
            // binaryThread.process now holds the restarted engine, a new process that must be
            // alive.
            engine = session.binaryThread.process;
            assertTrue(engine.isAlive());

            main.findViewById(ViewIds.connect_button).performClick();
            session.onStartCommand(nextService(app, PrideVexService.class), 0, 2);
            ShadowLooper.idleMainLooper();
            // Ending the session must make the engine process exit within five seconds.
            assertTrue(engine.waitFor(5, TimeUnit.SECONDS));
            assertFalse(OpenVPNClient.isConnected);

            // an engine that cannot be run ends the session
            try (Stream<Path> files = Files.walk(binary.getParentFile().toPath())) {
                // Every regular file under the engine's folder loses its execute bit, so the next
                // start cannot run the binary.
                files.filter(Files::isRegularFile).forEach(file -> file.toFile().setExecutable(false));
            }
            main.findViewById(ViewIds.connect_button).performClick();
            session.onStartCommand(nextService(app, PrideVexService.class), 0, 3);
            // Polls up to ten real seconds until the session service reports that it is no longer
            // running.
            for (int i = 0; i < 100 && PrideVexService.isRunning(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(100);
            }
            assertFalse(PrideVexService.isRunning());
        }
    }

    // Signs in, waits for the config stand-in's server and chooses the network of that row in the network list.
    private static OpenVPNClient withNetwork(int row) throws Exception {
        OpenVPNClient main = MainScreenTest.openMainScreen("alice", "secret");
        ConfigImportTest.awaitServer(main, "Remote server");
        // openList opens the list behind the given button, and clicking the row's item view
        // chooses that row's network.
        ServerListTest.row(ServerListTest.openList(main, ViewIds.openConfigsSecondary), row).itemView.performClick();
        MainScreenTest.resume();
        return main;
    }

    // The next service the app started of that type, passing over the bindings.
    private static Intent nextService(Application app, Class<?> type) {
        Intent intent;
        // Started services are taken from the queue in order. Entries with no action, such as
        // bindings, or of another class are skipped, and later calls cannot see them.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getAction() != null && type.getName().equals(intent.getComponent().getClassName())) return intent;
        }
        // An empty queue fails the test with the missing service type's name.
        throw new AssertionError("not started: " + type.getSimpleName());
    }
}
