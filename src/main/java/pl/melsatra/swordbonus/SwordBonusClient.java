package pl.melsatra.swordbonus;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_1836;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_3675;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;
import net.minecraft.class_7833;
import net.minecraft.class_9279;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

import org.joml.Matrix4f;

import pl.melsatra.swordbonus.license.LicenseManager;
import pl.melsatra.swordbonus.license.LicenseScreen;
import pl.melsatra.swordbonus.license.ModUpdater;

public class SwordBonusClient implements ClientModInitializer {

    // Regex to find percentage patterns like "5%", "5.0%", "+5%", "5,5%", "Bonus: 5%"
    private static final Pattern PERCENT_PATTERN = Pattern.compile("(\\d+(?:[.,]\\d+)?)\\s*%");

    private static class_304 toggleKey;
    private static boolean espEnabled = true;
    private static boolean licenseScreenOpened = false;
    private static int ticksWithoutLicense = 0;
    private static boolean openLicenseScreen = false;

    private static String extractBonusPercent(class_1799 stack) {
        if (stack.method_7960()) return null;

        // 1. Lore
        class_9290 lore = stack.method_57824(class_9334.field_49632);
        if (lore != null) {
            // First pass: look for BONUS or DMG lines
            for (class_2561 line : lore.comp_2400()) {
                String raw = line.getString().toUpperCase();
                if (raw.contains("BONUS") || raw.contains("OBRA") || raw.contains("DMG") || raw.contains("DAMAGE")) {
                    Matcher m = PERCENT_PATTERN.matcher(line.getString());
                    if (m.find()) {
                        return m.group(1);
                    }
                }
            }
            // Second pass: any line with a percentage
            for (class_2561 line : lore.comp_2400()) {
                String raw = line.getString();
                Matcher m = PERCENT_PATTERN.matcher(raw);
                if (m.find()) {
                    return m.group(1);
                }
            }
        }

        // 2. NBT/CustomData
        class_9279 nbtComp = stack.method_57824(class_9334.field_49628);
        if (nbtComp != null) {
            class_2487 nbt = nbtComp.method_57461();
            String nbtStr = nbt.toString().toUpperCase();
            if (nbtStr.contains("BONUS") || nbtStr.contains("OBRA") || nbtStr.contains("DMG")) {
                Matcher m = PERCENT_PATTERN.matcher(nbt.toString());
                if (m.find()) {
                    return m.group(1);
                }
            }
        }

        // 3. Tooltip lines
        try {
            java.util.List<class_2561> tooltip = stack.method_7950(class_1792.class_9635.field_51353, null, class_1836.field_41070);
            if (tooltip != null) {
                for (class_2561 line : tooltip) {
                    String raw = line.getString().toUpperCase();
                    if (raw.contains("BONUS") || raw.contains("OBRA")) {
                        Matcher m = PERCENT_PATTERN.matcher(line.getString());
                        if (m.find()) {
                            return m.group(1);
                        }
                    }
                }
            }
        } catch (Exception ignored) {}

        // 4. Custom item name
        class_2561 customName = stack.method_57824(class_9334.field_49631);
        if (customName != null) {
            String name = customName.getString().toUpperCase();
            if (name.contains("BONUS") || name.contains("OBRA")) {
                Matcher m = PERCENT_PATTERN.matcher(customName.getString());
                if (m.find()) {
                    return m.group(1);
                }
            }
        }

        return null;
    }

    @Override
    public void onInitializeClient() {
        System.out.println("[SwordBonus] Initializing mod with license system...");

        // Load saved license
        LicenseManager.loadSavedLicense();

        // Register toggle keybinding (V key)
        toggleKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.swordbonus.toggle",
                class_3675.class_307.field_1668,
                86,
                "category.swordbonus"
        ));

        // Reset license screen opened flag on join
        net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            licenseScreenOpened = false;
            ticksWithoutLicense = 0;
        });

        // /sblicense - ekran licencji otwiera sie po zamknieciu czatu (nastepny tick)
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> dispatcher.register(
                ClientCommandManager.literal("sblicense").executes(context -> {
                    openLicenseScreen = true;
                    return 1;
                })));

        // Periodic license check & key input
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (openLicenseScreen) {
                openLicenseScreen = false;
                client.method_1507(new LicenseScreen());
            }

            // Handle toggle key
            while (toggleKey.method_1436()) {
                // Check license first - don't allow toggle without license
                if (!LicenseManager.isLicenseActive()) {
                    if (client.field_1724 != null) {
                        client.field_1724.method_7353(class_2561.method_43470("\u00a78[SwordBonus] \u00a7cMusisz aktywowac licencje! Uzyj /sblicense"), false);
                    }
                    client.method_1507(new LicenseScreen());
                    continue;
                }

                // Toggle ESP
                espEnabled = !espEnabled;
                if (client.field_1724 != null) {
                    client.field_1724.method_7353(class_2561.method_43470("\u00a78[SwordBonus] \u00a77Mod ESP: " +
                            (espEnabled ? "\u00a7aWLACZONY" : "\u00a7cWYLACZONY")), false);
                }
            }

            // Auto-open license screen if no license after a delay
            if (client.field_1724 != null && client.field_1687 != null) {
                if (!LicenseManager.isLicenseActive()) {
                    ticksWithoutLicense++;
                    if (!licenseScreenOpened && ticksWithoutLicense > 40) { // ~2 seconds after join
                        licenseScreenOpened = true;
                        client.method_1507(new LicenseScreen());
                    }
                }
            }

            // Periodic license validation
            if (client.field_1724 != null) {
                LicenseManager.periodicCheck();
                ModUpdater.checkForUpdates();

                // If license got invalidated, show message
                if (!LicenseManager.isLicenseActive() && licenseScreenOpened) {
                    String status = LicenseManager.getStatusMessage();
                    if (!status.isEmpty()) {
                        client.field_1724.method_7353(class_2561.method_43470("\u00a78[SwordBonus] \u00a7c" + status), false);
                        licenseScreenOpened = false;
                        ticksWithoutLicense = 0;
                    }
                }
            }
        });

        // Render bonus info above players
        WorldRenderEvents.LAST.register(context -> {
            // Don't render if disabled or no license
            if (!espEnabled || !LicenseManager.isLicenseActive()) return;

            class_310 mc = class_310.method_1551();
            if (mc.field_1687 == null || mc.field_1724 == null) return;

            var entityRenderDispatcher = mc.method_1561();
            class_243 cameraPos = context.camera().method_19326();
            class_4587 matrices = context.matrixStack();
            class_4597.class_4598 vertexConsumers = mc.method_22940().method_23000();
            float tickDelta = context.tickCounter().method_60637(true);

            for (class_742 player : mc.field_1687.method_18456()) {
                if (player == mc.field_1724 && mc.field_1690.method_31044().method_31034()) continue;
                if (player.method_7325()) continue;

                double squaredDistance = entityRenderDispatcher.method_23168(player);
                if (squaredDistance > 64 * 64) continue;

                class_1799 heldItem = player.method_6047();
                if (!(heldItem.method_7909() instanceof class_1829)) continue;

                String bonusPercent = extractBonusPercent(heldItem);
                if (bonusPercent == null) continue;

                class_2561 bonusText = class_2561.method_43470("\u00a7cDodatkowe obrazenia: \u00a7e" + bonusPercent + "%");

                class_327 textRenderer = mc.field_1772;

                class_243 playerPos = player.method_30950(tickDelta);
                double x = playerPos.field_1352 - cameraPos.field_1352;
                double y = playerPos.field_1351 - cameraPos.field_1351 + player.method_17682() + 1.35;
                double z = playerPos.field_1350 - cameraPos.field_1350;

                matrices.method_22903();
                matrices.method_22904(x, y, z);
                matrices.method_22907(entityRenderDispatcher.method_24197());
                matrices.method_22907(class_7833.field_40716.rotationDegrees(180.0f));
                matrices.method_22907(class_7833.field_40718.rotationDegrees(180.0f));

                matrices.method_22905(LicenseManager.getOffsetX(), LicenseManager.getOffsetY(), LicenseManager.getOffsetZ());

                Matrix4f matrix4f = matrices.method_23760().method_23761();
                float halfWidth = -textRenderer.method_27525(bonusText) / 2;

                RenderSystem.enableBlend();
                RenderSystem.defaultBlendFunc();
                RenderSystem.disableDepthTest();
                RenderSystem.disableCull();

                textRenderer.method_27522(bonusText, halfWidth, 0, 0xFFFFFF, false, matrix4f, vertexConsumers,
                        class_327.class_6415.field_33994, 0x80000000, 0xF000F0);

                vertexConsumers.method_22993();

                RenderSystem.enableCull();
                RenderSystem.enableDepthTest();
                RenderSystem.disableBlend();

                matrices.method_22909();
            }
        });

        System.out.println("[SwordBonus] Mod initialized successfully.");
    }
}
