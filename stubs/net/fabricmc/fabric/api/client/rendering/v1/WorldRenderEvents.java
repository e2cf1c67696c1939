// Stand-in for Fabric API: world render events.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_243;
import net.minecraft.class_4587;

public final class WorldRenderEvents {
    public static final Event<Last> LAST = new Event<>();

    public interface Last {
        void onLast(Context context);
    }

    public record Context(Camera camera, class_4587 matrixStack, TickCounter tickCounter) {}

    public record Camera(class_243 method_19326) {}

    public interface TickCounter {
        float method_60637(boolean ignoreFreeze);
    }
}
