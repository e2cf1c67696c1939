package pl.melsatra.swordbonus.license;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Stores license key and HWID locally in the config directory.
 */
public class LicenseConfig {
    private static final Path CONFIG_DIR = FabricLoader.getInstance().getConfigDir().resolve("swordbonus");
    private static final Path CONFIG_FILE = CONFIG_DIR.resolve("license.properties");

    private String licenseKey = "";
    private String hwid = "";

    public LicenseConfig() {
        load();
    }

    public void load() {
        try {
            if (!Files.exists(CONFIG_DIR)) {
                Files.createDirectories(CONFIG_DIR);
            }
            if (!Files.exists(CONFIG_FILE)) return;

            Properties props = new Properties();
            try (InputStream is = Files.newInputStream(CONFIG_FILE)) {
                props.load(is);
            }
            this.licenseKey = props.getProperty("license_key", "");
            this.hwid = props.getProperty("hwid", "");
        } catch (Exception e) {
            System.err.println("[SwordBonus] Failed to load config: " + e.getMessage());
        }
    }

    public void save() {
        try {
            if (!Files.exists(CONFIG_DIR)) {
                Files.createDirectories(CONFIG_DIR);
            }
            Properties props = new Properties();
            props.setProperty("license_key", licenseKey);
            props.setProperty("hwid", HardwareId.getHwid());
            try (OutputStream os = Files.newOutputStream(CONFIG_FILE)) {
                props.store(os, "SwordBonus License Config - DO NOT EDIT");
            }
        } catch (Exception e) {
            System.err.println("[SwordBonus] Failed to save config: " + e.getMessage());
        }
    }

    public String getLicenseKey() { return licenseKey; }
    public void setLicenseKey(String key) { this.licenseKey = key; }
    public String getHwid() { return hwid; }

    public void clear() {
        this.licenseKey = "";
        this.hwid = "";
        try { Files.deleteIfExists(CONFIG_FILE); } catch (Exception ignored) {}
    }
}
