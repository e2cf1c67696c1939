package pl.melsatra.swordbonus.license;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import host.FirestoreStandIn;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Licence and update checks against the Firestore stand-in named by FIRESTORE_EMULATOR_HOST. */
class LicenseAndUpdateTest {
    private static final Path configFile = Path.of("config/swordbonus/license.properties");

    @BeforeAll
    static void startFirestore() throws Exception {
        FirestoreStandIn.start(Integer.parseInt(System.getenv("FIRESTORE_EMULATOR_HOST").split(":")[1]));
    }

    /** The test's own switch behind the licence check. */
    private static void licence(boolean active) throws Exception {
        Field field = LicenseManager.class.getDeclaredField("licenseActive");
        field.setAccessible(true);
        ((AtomicBoolean) field.get(null)).set(active);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) Thread.sleep(100);
        assertTrue(condition.getAsBoolean());
    }

    private static void saveKey() {
        LicenseManager.getConfig().setLicenseKey("ABCD-EFGH");
        LicenseManager.getConfig().save();
    }

    @Test
    void activationIsRefusedAndSavesNothing() throws Exception {
        Files.deleteIfExists(configFile);
        assertFalse(LicenseManager.activateLicense("abcd-efgh").get());
        assertEquals("Nieprawidlowy klucz licencji!", LicenseManager.getStatusMessage());
        assertFalse(Files.exists(configFile));
        assertFalse(LicenseManager.activateLicense(" ").get());
        assertEquals("Klucz licencji nie moze byc pusty!", LicenseManager.getStatusMessage());
    }

    @Test
    void updateDownloadsNewerVersion() throws Exception {
        HttpServer files = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        files.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 9);
            exchange.getResponseBody().write("jar 1.2.0".getBytes());
            exchange.close();
        });
        files.start();
        Path jar = Path.of("mods/swordbonus-1.2.0.jar");
        Files.createDirectories(jar.getParent());
        Files.deleteIfExists(jar);
        JsonObject mod = new JsonObject();
        mod.add("currentVersion", FirebaseClient.toStringValue("1.2.0"));
        mod.add("downloadUrl", FirebaseClient.toStringValue("http://localhost:" + files.getAddress().getPort() + "/jar"));
        assertTrue(FirebaseClient.patchDocument("mods", "swordbonus", mod).get());

        ModUpdater.checkForUpdates();
        await(ModUpdater::isUpdateDownloaded);
        assertEquals("jar 1.2.0", Files.readString(jar));
        files.stop(0);
    }

    @Test
    void updateVersionRules() throws Exception {
        Method newer = ModUpdater.class.getDeclaredMethod("isNewerVersion", String.class, String.class);
        newer.setAccessible(true);
        assertEquals(true, newer.invoke(null, "1.0.0.1", "1.0.0"));
        assertEquals(false, newer.invoke(null, "1.0.0", "1.0.0"));
        assertEquals(false, newer.invoke(null, "0.9.10", "1.0.0"));
        assertEquals(false, newer.invoke(null, "1.x", "1.0.0"));
    }

    @Test
    void periodicCheckTurnsRefusedLicenceOffAndHonoursForceDelete() throws Exception {
        String hwid = HardwareId.getHwid();
        JsonObject user = new JsonObject();
        user.add("forceDelete", FirebaseClient.toBooleanValue(true));
        assertTrue(FirebaseClient.patchDocument("users", hwid, user).get());
        Path jar = Path.of("mods/swordbonus-1.0.0.jar");
        Files.createDirectories(jar.getParent());
        Files.writeString(jar, "old");
        saveKey();
        licence(true);

        LicenseManager.periodicCheck();
        await(() -> !LicenseManager.isLicenseActive() && !Files.exists(jar) && !Files.exists(configFile)
                && LicenseManager.getStatusMessage().equals("Licencja zosta\u0142a wy\u0142\u0105czona!"));
        await(() -> FirebaseClient.getTimestampField(FirebaseClient.fetchDocument("users", hwid).join(), "lastSeen") != null);
    }

    @Test
    void deactivateRemovesConfigAndTurnsLicenceOff() throws Exception {
        saveKey();
        licence(true);
        LicenseManager.deactivate();
        assertFalse(LicenseManager.isLicenseActive());
        assertFalse(Files.exists(configFile));
    }
}
