/*
 * Checks for a newer build of the mod and downloads it into the game's mods folder. At most once
 * per five minutes, it reads the "swordbonus" document in "mods" and compares its currentVersion
 * numerically with the built-in VERSION. When the remote version is newer, it downloads
 * downloadUrl in the background. The file is written to a .tmp name and then moved to
 * swordbonus-<version>.jar. Other swordbonus jars are marked for deletion at JVM exit, and a chat
 * message is posted when field_1724 is set. The static fields carry throttle and completion state
 * across calls.
 */
package pl.melsatra.swordbonus.license;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_310;

public class ModUpdater {

    private static final String VERSION = "1.0.0";
    private static final String modId = "swordbonus";
    /**
     * 5 * 60 * 1000 = 300000 ms between checks.
     */
    private static final long checkIntervalMs = 5 * 60 * 1000L;

    private static long lastCheckTime = 0;
    private static boolean updateDownloaded = false;
    private static String availableVersion = VERSION;

    public static void checkForUpdates() {
        // Once an update is in place, no further checks run until the static state resets on
        // restart.
        if (updateDownloaded) return;
        long now = System.currentTimeMillis();
        // The first call always passes because lastCheckTime starts at 0. The time is recorded
        // before the fetch, so a failed fetch still waits a full interval.
        if (now - lastCheckTime < checkIntervalMs) return;
        lastCheckTime = now;

        FirebaseClient.fetchDocument("mods", modId).thenAccept(doc -> {
            if (doc == null) return;

            String latestVersion = FirebaseClient.getStringField(doc, "currentVersion");
            String downloadUrl = FirebaseClient.getStringField(doc, "downloadUrl");

            if (latestVersion == null || downloadUrl == null) return;
            if (latestVersion.equals(VERSION)) return;

            // Downgrades and unparseable versions are ignored.
            if (isNewerVersion(latestVersion, VERSION)) {
                availableVersion = latestVersion;
                System.out.println("[SwordBonus] New version available: " + latestVersion);
                downloadUpdate(downloadUrl, latestVersion);
            }
        });
    }

    private static void downloadUpdate(String downloadUrl, String newVersion) {
        // The download blocks inside runAsync on the common pool, so the caller's fetch callback
        // is not held up.
        CompletableFuture.runAsync(() -> {
            try {
                Path modsDir = FabricLoader.getInstance().getGameDir().resolve("mods");
                Path tempFile = modsDir.resolve("swordbonus-" + newVersion + ".jar.tmp");
                Path finalFile = modsDir.resolve("swordbonus-" + newVersion + ".jar");
                // A jar for this version that already exists, e.g. from an earlier session, counts
                // as done with no download.
                if (Files.exists(finalFile)) {
                    updateDownloaded = true;
                    return;
                }

                // A separate client is built for the download. It follows redirects and allows 30
                // seconds to connect and 5 minutes for the whole request.
                HttpClient client = HttpClient.newBuilder()
                        .followRedirects(HttpClient.Redirect.NORMAL)
                        .connectTimeout(Duration.ofSeconds(30))
                        .build();

                HttpRequest request = HttpRequest.newBuilder()
                        .uri(URI.create(downloadUrl))
                        .GET()
                        .timeout(Duration.ofMinutes(5))
                        .build();

                HttpResponse<InputStream> response = client.send(request,
                        HttpResponse.BodyHandlers.ofInputStream());

                if (response.statusCode() == 200) {
                    try (InputStream is = response.body();
                         OutputStream os = Files.newOutputStream(tempFile)) {
                        is.transferTo(os);
                    }

                    // Writing to .tmp first means a partial download never carries the .jar name.
                    // REPLACE_EXISTING overwrites any earlier file at the final name.
                    Files.move(tempFile, finalFile, StandardCopyOption.REPLACE_EXISTING);
                    deleteOldJars(modsDir, newVersion);

                    updateDownloaded = true;
                    System.out.println("[SwordBonus] Update downloaded: " + newVersion);

                    class_310 mc = class_310.method_1551();
                    // The chat line is posted through execute so it is sent on the client thread,
                    // and it is skipped entirely when field_1724 is null.
                    if (mc.field_1724 != null) {
                        mc.execute(() -> mc.field_1724.method_7353(class_2561.method_43470(
                                "§8[§dSwordBonus§8] §aPobrano aktualizacje v" + newVersion +
                                "! Zrestartuj MC aby zainstalowac."), false));
                    }
                } else {
                    // A non-200 response is not read, but its stream is closed.
                    response.body().close();
                }
            } catch (Exception e) {
                System.err.println("[SwordBonus] Update download failed: " + e.getMessage());
            }
        });
    }

    private static void deleteOldJars(Path modsDir, String newVersion) {
        try {
            File[] files = modsDir.toFile().listFiles();
            if (files == null) return;

            for (File f : files) {
                String name = f.getName().toLowerCase();
                // Names are compared in lower case. With newVersion "1.1.0",
                // "swordbonus-1.0.0.jar" is marked and "swordbonus-1.1.0.jar" is kept, while
                // ".jar.tmp" names never match. deleteOnExit defers removal until the JVM exits.
                if (name.contains("swordbonus") && name.endsWith(".jar") && !name.contains(newVersion)) {
                    f.deleteOnExit();
                }
            }
        } catch (Exception ignored) {}
    }

    /**
     * Compares dot-separated parts as integers, treating missing parts as 0. "1.0.10" vs "1.0.9"
     * is true because 10 > 9, and "1.1" vs "1.1.0" is false because they are equal. A non-numeric
     * part such as "1.1-beta" throws NumberFormatException and yields false.
     */
    private static boolean isNewerVersion(String remote, String local) {
        try {
            String[] r = remote.split("\\.");
            String[] l = local.split("\\.");
            for (int i = 0; i < Math.max(r.length, l.length); i++) {
                int rv = i < r.length ? Integer.parseInt(r[i]) : 0;
                int lv = i < l.length ? Integer.parseInt(l[i]) : 0;
                if (rv > lv) return true;
                if (rv < lv) return false;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getCurrentVersion() { return VERSION; }
    public static String getAvailableVersion() { return availableVersion; }
    public static boolean isUpdateDownloaded() { return updateDownloaded; }
}
