package pl.melsatra.swordbonus.license;

import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Enumeration;

/**
 * Generates a unique hardware ID (HWID) for the current machine.
 * Used for license hwidLock and user identification.
 */
public class HardwareId {
    private static String cachedHwid = null;

    public static String getHwid() {
        if (cachedHwid != null) return cachedHwid;

        try {
            StringBuilder raw = new StringBuilder();

            // OS info
            raw.append(System.getProperty("os.name", ""));
            raw.append(System.getProperty("os.arch", ""));

            // User and computer name
            raw.append(System.getProperty("user.name", ""));
            String computerName = System.getenv("COMPUTERNAME");
            if (computerName != null) raw.append(computerName);

            // Processor
            String processor = System.getenv("PROCESSOR_IDENTIFIER");
            if (processor != null) raw.append(processor);

            // MAC address (first available non-loopback interface)
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces != null) {
                while (interfaces.hasMoreElements()) {
                    NetworkInterface ni = interfaces.nextElement();
                    if (ni.isLoopback() || ni.isVirtual()) continue;
                    byte[] mac = ni.getHardwareAddress();
                    if (mac != null && mac.length > 0) {
                        for (byte b : mac) {
                            raw.append(String.format("%02X", b));
                        }
                        break;
                    }
                }
            }

            // Hash the raw string
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(raw.toString().getBytes());
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            cachedHwid = hex.toString().substring(0, 32);
            return cachedHwid;

        } catch (Exception e) {
            // Fallback
            cachedHwid = "err-" + System.currentTimeMillis();
            return cachedHwid;
        }
    }

    public static String getComputerName() {
        String name = System.getenv("COMPUTERNAME");
        if (name == null) name = System.getProperty("user.name", "unknown");
        return name;
    }
}
