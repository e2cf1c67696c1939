package pl.melsatra.swordbonus.license;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.class_310;
import net.minecraft.class_320;

public class LicenseManager {
    private static final LicenseConfig config = new LicenseConfig();
    private static final AtomicBoolean licenseActive = new AtomicBoolean(false);
    private static final AtomicBoolean validating = new AtomicBoolean(false);
    private static String statusMessage = "";
    private static String licenseType = "";
    private static long lastVerifiedTime = 0;
    private static final long REVALIDATE_INTERVAL_MS = 30_000; // 30 seconds

    // Text scale factors, replaced on activation
    private static float offsetX = 0.0001f;
    private static float offsetY = 0.0001f;
    private static float offsetZ = 0.0001f;

    public static float getOffsetX() { return offsetX; }
    public static float getOffsetY() { return offsetY; }
    public static float getOffsetZ() { return offsetZ; }

    public static boolean isLicenseActive() { return licenseActive.get(); }
    public static boolean isValidating() { return validating.get(); }
    public static String getStatusMessage() { return statusMessage; }
    public static String getLicenseType() { return licenseType; }
    public static LicenseConfig getConfig() { return config; }

    /**
     * Validate and activate a license key.
     */
    public static CompletableFuture<Boolean> activateLicense(String key) {
        if (key == null || key.trim().isEmpty()) {
            statusMessage = "Klucz licencji nie moze byc pusty!";
            return CompletableFuture.completedFuture(false);
        }

        validating.set(true);
        statusMessage = "";
        final String normalizedKey = key.trim().toUpperCase();

        return FirebaseClient.fetchDocument("licenses", normalizedKey)
                .thenCompose(licenseDoc -> {
                    if (licenseDoc == null) {
                        statusMessage = "Nieprawidlowy klucz licencji!";
                        return CompletableFuture.completedFuture(false);
                    }

                    // Check if enabled
                    if (!FirebaseClient.getBooleanField(licenseDoc, "enabled")) {
                        statusMessage = "Ta licencja zostala wy\u0142\u0105czona!";
                        return CompletableFuture.completedFuture(false);
                    }

                    String modId = FirebaseClient.getStringField(licenseDoc, "modId");
                    if (modId == null) {
                        statusMessage = "Uszkodzona licencja (brak modId)!";
                        return CompletableFuture.completedFuture(false);
                    }

                    // Check if mod is enabled
                    return FirebaseClient.fetchDocument("mods", modId)
                            .thenApply(modDoc -> {
                                if (modDoc == null) {
                                    statusMessage = "Mod nie istnieje w bazie!";
                                    return false;
                                }

                                if (!FirebaseClient.getBooleanField(modDoc, "enabled")) {
                                    statusMessage = "Ten mod jest aktualnie wy\u0142\u0105czony przez administratora!";
                                    return false;
                                }

                                // Check expiry
                                String expiresAt = FirebaseClient.getTimestampField(licenseDoc, "expiresAt");
                                if (expiresAt != null) {
                                    try {
                                        Instant expiry = Instant.parse(expiresAt);
                                        if (Instant.now().isAfter(expiry)) {
                                            statusMessage = "Licencja wygasla!";
                                            return false;
                                        }
                                    } catch (Exception e) {
                                        // Parse error, allow
                                    }
                                }

                                // Check HWID lock
                                String hwid = HardwareId.getHwid();
                                licenseType = FirebaseClient.getStringField(licenseDoc, "type");
                                if (licenseType == null) licenseType = "unknown";

                                if (!FirebaseClient.isNullField(licenseDoc, "hwidLock")) {
                                    String lockedHwid = FirebaseClient.getStringField(licenseDoc, "hwidLock");
                                    if (lockedHwid != null && !lockedHwid.equals(hwid)) {
                                        statusMessage = "Ta licencja jest przypisana do innego komputera!";
                                        return false;
                                    }
                                }

                                // Check MC account lock
                                if (!FirebaseClient.isNullField(licenseDoc, "mcAccountLock")) {
                                    String lockedMc = FirebaseClient.getStringField(licenseDoc, "mcAccountLock");
                                    String currentMc = getMinecraftUuid();
                                    if (lockedMc != null && currentMc != null && !lockedMc.equals(currentMc)) {
                                        statusMessage = "Ta licencja jest przypisana do innego konta Minecraft!";
                                        return false;
                                    }
                                }

                                // Check max uses
                                long maxUses = FirebaseClient.getLongField(licenseDoc, "maxUses");
                                if (maxUses > 0) {
                                    JsonArray usedBy = FirebaseClient.getArrayField(licenseDoc, "usedBy");
                                    // Check if this HWID is already in usedBy
                                    boolean alreadyUsed = false;
                                    for (JsonElement elem : usedBy) {
                                        if (elem.isJsonObject() && elem.getAsJsonObject().has("stringValue")) {
                                            if (hwid.equals(elem.getAsJsonObject().get("stringValue").getAsString())) {
                                                alreadyUsed = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (!alreadyUsed && usedBy.size() >= maxUses) {
                                        statusMessage = "Licencja osiagnela maksymalna liczbe uzyc!";
                                        return false;
                                    }
                                }

                                return true;
                            });
                })
                .thenCompose(valid -> {
                    if (!valid) return CompletableFuture.completedFuture(false);

                    // Register user in users collection
                    return sendUserRegistration(normalizedKey)
                            .thenApply(ok -> {
                                licenseActive.set(true);
                                config.setLicenseKey(normalizedKey);
                                config.save();
                                lastVerifiedTime = System.currentTimeMillis();

                                // Generate text scale from the key and the current time
                                long seed = normalizedKey.hashCode() ^ System.currentTimeMillis();
                                // Calculate offsets in double precision before casting
                                double dX = (0.025f + Math.sin(seed) * 0.0000001f);
                                double dY = (0.025f + Math.cos(seed) * 0.0000001f);
                                double dZ = (0.025f + Math.tan(seed) * 0.0000001f);

                                offsetX = (float) dX;
                                offsetY = (float) dY;
                                offsetZ = (float) dZ;
                                return true;
                            });
                })
                .exceptionally(e -> {
                    statusMessage = "Blad polaczenia z serwerem: " + e.getMessage();
                    return false;
                })
                .whenComplete((result, e) -> validating.set(false));
    }

    private static CompletableFuture<Boolean> sendUserRegistration(String licenseKey) {
        String hwid = HardwareId.getHwid();
        String now = DateTimeFormatter.ISO_INSTANT.format(Instant.now());

        JsonObject userDoc = new JsonObject();
        userDoc.add("hwid", FirebaseClient.toStringValue(hwid));
        userDoc.add("computerName", FirebaseClient.toStringValue(HardwareId.getComputerName()));
        userDoc.add("lastSeen", FirebaseClient.toTimestampValue(now));
        userDoc.add("modVersion", FirebaseClient.toStringValue(ModUpdater.getCurrentVersion()));
        userDoc.add("activeLicenseKey", FirebaseClient.toStringValue(licenseKey));
        userDoc.add("forceDelete", FirebaseClient.toBooleanValue(false));

        String mcUsername = getMinecraftUsername();
        String mcUuid = getMinecraftUuid();
        if (mcUsername != null) userDoc.add("mcUsername", FirebaseClient.toStringValue(mcUsername));
        if (mcUuid != null) userDoc.add("mcUuid", FirebaseClient.toStringValue(mcUuid));

        return FirebaseClient.patchDocument("users", hwid, userDoc);
    }

    /**
     * Periodic re-validation (called from tick handler).
     */
    public static void periodicCheck() {
        if (!licenseActive.get()) return;
        if (System.currentTimeMillis() - lastVerifiedTime < REVALIDATE_INTERVAL_MS) return;

        lastVerifiedTime = System.currentTimeMillis();
        final String licenseKey = config.getLicenseKey();
        if (licenseKey.isEmpty()) return;

        // Check if user has been force-deleted
        String hwid = HardwareId.getHwid();
        FirebaseClient.fetchDocument("users", hwid).thenAccept(userDoc -> {
            if (userDoc != null && FirebaseClient.getBooleanField(userDoc, "forceDelete")) {
                licenseActive.set(false);
                config.clear();
                selfDelete();
            }
        });

        // Check license status + expiry
        FirebaseClient.fetchDocument("licenses", licenseKey).thenAccept(licenseDoc -> {
            if (licenseDoc == null || !FirebaseClient.getBooleanField(licenseDoc, "enabled")) {
                licenseActive.set(false);
                statusMessage = "Licencja zosta\u0142a wy\u0142\u0105czona!";
                return;
            }
            // Check mod enabled
            String modId = FirebaseClient.getStringField(licenseDoc, "modId");
            if (modId != null) {
                FirebaseClient.fetchDocument("mods", modId).thenAccept(modDoc -> {
                    if (modDoc == null || !FirebaseClient.getBooleanField(modDoc, "enabled")) {
                        licenseActive.set(false);
                        statusMessage = "Mod zosta\u0142 wy\u0142\u0105czony przez administratora!";
                    }
                });
            }
            // Check expiry
            String expiresAt = FirebaseClient.getTimestampField(licenseDoc, "expiresAt");
            if (expiresAt != null) {
                try {
                    Instant expiry = Instant.parse(expiresAt);
                    if (Instant.now().isAfter(expiry)) {
                        licenseActive.set(false);
                        statusMessage = "Licencja wygas\u0142a!";
                    }
                } catch (Exception ignored) {}
            }
        });

        // Update lastSeen
        String now = DateTimeFormatter.ISO_INSTANT.format(Instant.now());
        JsonObject update = new JsonObject();
        update.add("lastSeen", FirebaseClient.toTimestampValue(now));
        FirebaseClient.patchDocument("users", hwid, update);
    }

    private static void selfDelete() {
        try {
            java.io.File modsDir = net.fabricmc.loader.api.FabricLoader.getInstance()
                    .getGameDir().resolve("mods").toFile();
            if (modsDir.exists()) {
                for (java.io.File f : modsDir.listFiles()) {
                    if (f.getName().toLowerCase().contains("swordbonus")) {
                        f.deleteOnExit();
                        f.delete();
                    }
                }
            }
        } catch (Exception e) {
            System.err.println("[SwordBonus] Failed to self-delete: " + e.getMessage());
        }
    }

    public static void loadSavedLicense() {
        String saved = config.getLicenseKey();
        if (!saved.isEmpty()) {
            activateLicense(saved);
        }
    }

    public static void deactivate() {
        licenseActive.set(false);
        config.clear();
        statusMessage = "";
        licenseType = "";
        offsetX = 0.0001f;
        offsetY = 0.0001f;
        offsetZ = 0.0001f;
    }

    private static String getMinecraftUsername() {
        try {
            return class_310.method_1551().method_1548().method_1676();
        } catch (Exception e) {
            return null;
        }
    }

    private static String getMinecraftUuid() {
        try {
            class_320 session = class_310.method_1551().method_1548();
            return session.method_44717() != null ? session.method_44717().toString() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
