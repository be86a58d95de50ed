package app.pridevex.vpncore.ipowersshvpn.stubs;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import unnamed.StringConstants;

/**
 * Stand-in for the external engine binary that VpnBinaryThread runs from the app's native library folder: a shell
 * script that prints the engine's connected line with the app's own markers and then stays up until it is ended;
 * on a hang-up, as when its connection is lost, it prints its stopped line and ends.
 * The app glues its command line from the binary's path, the hidden parts around it and its config's path, so the
 * script is installed both as the binary and at that glued path, which is what Runtime.exec runs.
 */
public final class BinaryEngine {
    private BinaryEngine() {
    }

    // Installs the engine as the package installer would; returns the binary.
    public static File install(Context context) throws IOException {
        File libraries = Files.createTempDirectory("lib").toFile().getCanonicalFile();
        context.getApplicationInfo().nativeLibraryDir = libraries.getPath();
        File binary = new File(libraries, StringConstants.BINARY_NAME);
        File config = new File(context.getFilesDir(), StringConstants.BINARY_CONFIG_NAME);
        File command = new File(binary.getPath() + StringConstants.BINARY_CONFIG_OPTION + config.getPath()
                + StringConstants.BINARY_COMMAND_END);
        // a hang-up is the engine losing its connection: it prints its stopped line and ends
        String script = "#!/bin/sh\nsleep 600 &\ntrap 'kill $!; echo \"" + StringConstants.BINARY_STOPPED_MARKER
                + "\"; exit 0' HUP\ntrap 'kill $!; exit 0' TERM\necho '" + StringConstants.BINARY_CONNECTED_MARKER
                + StringConstants.BINARY_TEXT_SEPARATOR + "engine up'\nwait\n";
        for (File file : new File[]{binary, command}) {
            file.getParentFile().mkdirs();
            Files.writeString(file.toPath(), script);
            file.setExecutable(true);
        }
        return binary;
    }
}
