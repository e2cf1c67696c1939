// Stand-in for the game and Fabric Loader: an example host that creates the mod's client entrypoints
// from fabric.mod.json, then plays the game from typed lines (see README) and prints what the player sees.
package host;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.*;

public class GameStandIn {
    public static final List<String> shown = new CopyOnWriteArrayList<>();
    private static CommandDispatcher<FabricClientCommandSource> commands = new CommandDispatcher<>();

    public static void show(String kind, String text) {
        String line = "[" + kind + "] " + text.replaceAll("\u00a7.", "");
        shown.add(line);
        System.out.println(line);
    }

    public static void main(String[] args) throws Exception {
        load();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                run(line);
            } catch (Exception e) {
                show("error", e.toString());
            }
        }
    }

    public static void load() throws Exception {
        Files.createDirectories(Path.of("mods"));
        try (Reader json = new InputStreamReader(GameStandIn.class.getResourceAsStream("/fabric.mod.json"), UTF_8)) {
            for (JsonElement entrypoint : JsonParser.parseReader(json).getAsJsonObject()
                    .getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitializeClient();
            }
        }
    }

    public static void run(String line) throws Exception {
        class_310 mc = class_310.method_1551();
        String[] words = line.trim().split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "join" -> join(mc, rest);
            case "player" -> {
                String[] a = rest.split(" ", 4);
                class_1799 held = new class_1799(a[2].equals("sword") ? new class_1829() : new class_1792());
                if (a.length > 3) held.set(class_9334.field_49632, new class_9290(List.of(class_2561.method_43470(a[3]))));
                mc.field_1687.method_18456().add(new class_742(new class_243(0, 0, Double.parseDouble(a[1])), held));
            }
            case "tick" -> {
                for (int i = Integer.parseInt(rest); i > 0; i--) tick(mc);
            }
            case "press" -> KeyBindingHelper.bindings.stream().filter(key -> key.code == 86).forEach(key -> key.presses++);
            case "type", "click" -> {
                for (class_4068 child : mc.screen.children) {
                    if (child instanceof class_342 field && words[0].equals("type")) field.method_1852(field.method_1882() + rest);
                    if (child instanceof class_4185 button && words[0].equals("click")) button.press();
                }
            }
            case "esc" -> {
                if (mc.screen != null && mc.screen.method_25422()) mc.screen.method_25419();
            }
            case "chat" -> {
                try {
                    commands.execute(rest.substring(1));
                } catch (Exception e) {
                    show("chat", e.getMessage());
                }
                mc.method_1507(null);
            }
            case "render" -> render(mc);
            case "wait" -> Thread.sleep(Long.parseLong(rest));
            default -> show("error", "unknown line: " + line);
        }
    }

    private static void join(class_310 mc, String name) {
        mc.field_1724 = new class_742(new class_243(0, 0, 0), new class_1799(null));
        mc.field_1687 = new class_310.World();
        mc.field_1687.method_18456().add(mc.field_1724);
        mc.camera = new class_243(0, 1.62, 0);
        mc.session = new class_320(name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(UTF_8)));
        commands = new CommandDispatcher<>();
        for (var listener : ClientCommandRegistrationCallback.EVENT.listeners) listener.register(commands, null);
        for (var listener : ClientPlayConnectionEvents.JOIN.listeners) listener.onPlayReady(null, null, mc);
        show("world", "joined as " + name);
    }

    private static void tick(class_310 mc) {
        for (Runnable task; (task = mc.tasks.poll()) != null; ) task.run();
        for (var listener : ClientTickEvents.END_CLIENT_TICK.listeners) listener.onEndTick(mc);
    }

    private static void render(class_310 mc) {
        var context = new WorldRenderEvents.Context(new WorldRenderEvents.Camera(mc.camera), new class_4587(), ignoreFreeze -> 1.0f);
        for (var listener : WorldRenderEvents.LAST.listeners) listener.onLast(context);
        if (mc.screen != null) mc.screen.method_25394(new class_332(), 0, 0, 1.0f);
    }
}
