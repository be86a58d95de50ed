package app.pridevex.vpncore.ipowersshvpn.stubs;

import java.security.MessageDigest;
import java.security.MessageDigestSpi;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Part of the host: the app names its digest algorithm with a hidden string, which the stand-in decoder turns
 * into an opaque token no provider knows. This listener adds, last in line, a provider that serves any digest
 * name the others lack with SHA-256, so that the device id can be made. It decodes nothing.
 */
public class HostSetup extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        if (Security.getProvider(HostDigests.NAME) == null) Security.addProvider(new HostDigests());
    }

    static final class HostDigests extends Provider {
        static final String NAME = "HostDigests";

        HostDigests() {
            super(NAME, "1.0", "SHA-256 for digest names the other providers lack");
        }

        private final Map<String, Service> services = new ConcurrentHashMap<>();

        @Override
        public Service getService(String type, String algorithm) {
            if (!type.equals("MessageDigest")) return null;
            return services.computeIfAbsent(algorithm, name -> new Service(this, type, name, Sha256.class.getName(), null, null));
        }
    }

    public static final class Sha256 extends MessageDigestSpi {
        private final MessageDigest digest;

        public Sha256() throws NoSuchAlgorithmException {
            digest = MessageDigest.getInstance("SHA-256");
        }

        @Override
        protected void engineUpdate(byte input) {
            digest.update(input);
        }

        @Override
        protected void engineUpdate(byte[] input, int offset, int len) {
            digest.update(input, offset, len);
        }

        @Override
        protected byte[] engineDigest() {
            return digest.digest();
        }

        @Override
        protected void engineReset() {
            digest.reset();
        }
    }
}
