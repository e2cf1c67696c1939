package pl.melsatra.swordbonus;

import static org.junit.jupiter.api.Assertions.*;

import host.GameStandIn;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Stream;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.*;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import pl.melsatra.swordbonus.license.LicenseManager;
import pl.melsatra.swordbonus.license.LicenseScreen;

/** The mod as the example host loads it from fabric.mod.json and plays it. */
class SwordBonusClientTest {
    private static final class_310 mc = class_310.method_1551();

    @BeforeAll
    static void start() throws Exception {
        GameStandIn.load();
    }

    /** The test's own switch behind the licence check. */
    static void licence(boolean active) throws Exception {
        Field field = LicenseManager.class.getDeclaredField("licenseActive");
        field.setAccessible(true);
        ((AtomicBoolean) field.get(null)).set(active);
    }

    private static List<String> play(String... lines) throws Exception {
        GameStandIn.shown.clear();
        for (String line : lines) GameStandIn.run(line);
        return List.copyOf(GameStandIn.shown);
    }

    @Test
    void startRegistersToggleKeyAndHandlers() {
        assertEquals(86, KeyBindingHelper.bindings.get(0).code);
        assertEquals(1, ClientPlayConnectionEvents.JOIN.listeners.size());
        assertEquals(1, ClientTickEvents.END_CLIENT_TICK.listeners.size());
        assertEquals(1, WorldRenderEvents.LAST.listeners.size());
        assertEquals(1, ClientCommandRegistrationCallback.EVENT.listeners.size());
    }

    @Test
    void licenceScreenOpensAfterJoinAndWantsKey() throws Exception {
        licence(false);
        play("join Steve", "tick 40");
        assertNull(mc.screen);
        play("tick 1");
        assertInstanceOf(LicenseScreen.class, mc.screen);
        List<String> shown = play("click", "render");
        assertTrue(shown.contains("[text] [Aktywuj Licencje]"), shown::toString);
        assertTrue(shown.contains("[text] Wpisz klucz licencji!"), shown::toString);
        play("esc");
        assertNull(mc.screen);
    }

    @Test
    void toggleKeyWantsLicenceThenAlternates() throws Exception {
        licence(false);
        assertEquals(List.of("[world] joined as Steve", "[chat] [SwordBonus] Musisz aktywowac licencje! Uzyj /sblicense",
                "[screen] open LicenseScreen"), play("join Steve", "press", "tick 1"));
        licence(true);
        assertEquals(List.of("[chat] [SwordBonus] Mod ESP: WYLACZONY"), play("press", "tick 1"));
        assertEquals(List.of("[chat] [SwordBonus] Mod ESP: WLACZONY"), play("press", "tick 1"));
    }

    @Test
    void sblicenseOpensLicenceScreenOnceChatCloses() throws Exception {
        play("join Steve", "chat /sblicense");
        assertNull(mc.screen);
        play("tick 1");
        assertInstanceOf(LicenseScreen.class, mc.screen);
    }

    @Test
    void bonusDrawnAbovePlayerHoldingSword() throws Exception {
        licence(true);
        List<String> shown = play("join Steve", "player Bob 5 sword Bonus: 15%", "render");
        assertTrue(shown.get(1).startsWith("[world] Dodatkowe obrazenia: 15% @ "), shown::toString);
    }

    @Test
    void bonusRules() throws Exception {
        licence(true);
        assertEquals("12", bonusOver(sword("Szansa 5%", "DMG +12%"), 5));
        assertEquals("5", bonusOver(sword("Szansa 5%"), 5));
        class_2487 nbt = new class_2487();
        nbt.put("bonus", "7%");
        assertEquals("7", bonusOver(sword().set(class_9334.field_49628, new class_9279(nbt)), 5));
        assertEquals("9,5", bonusOver(sword().set(class_9334.field_49631, class_2561.method_43470("Bonus 9,5%")), 5));
        assertNull(bonusOver(sword("Ostry"), 5));
        assertNull(bonusOver(new class_1799(new class_1792()).set(class_9334.field_49632, sword("Bonus 15%").method_57824(class_9334.field_49632)), 5));
        assertNull(bonusOver(sword("Bonus 15%"), 65));
        play("join Steve");
        class_742 spectator = new class_742(new class_243(0, 0, 5), sword("Bonus 15%"));
        spectator.spectator = true;
        mc.field_1687.method_18456().add(spectator);
        assertEquals(List.of(), play("render").stream().filter(line -> line.startsWith("[world]")).toList());
    }

    private static class_1799 sword(String... lore) {
        return new class_1799(new class_1829()).set(class_9334.field_49632,
                new class_9290(Stream.of(lore).map(class_2561::method_43470).toList()));
    }

    private static String bonusOver(class_1799 held, double distance) throws Exception {
        play("join Steve");
        mc.field_1687.method_18456().add(new class_742(new class_243(0, 0, distance), held));
        return play("render").stream().filter(line -> line.startsWith("[world] Dodatkowe obrazenia: "))
                .map(line -> line.substring(29, line.indexOf("% @"))).findFirst().orElse(null);
    }
}
