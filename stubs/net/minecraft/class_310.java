// Stand-in for the game client (Minecraft): one instance, driven by host.GameStandIn.
package net.minecraft;

import host.GameStandIn;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import org.joml.Quaternionf;

public class class_310 {
    private static final class_310 instance = new class_310();

    public class_742 field_1724;
    public World field_1687;
    public final Options field_1690 = new Options(new Perspective(true));
    public final class_327 field_1772 = new class_327();
    public class_437 screen;
    public class_320 session;
    public class_243 camera;
    public final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Thread gameThread = Thread.currentThread();
    private final Buffers buffers = new Buffers(new class_4597.class_4598());

    public static class_310 method_1551() { return instance; }

    public void method_1507(class_437 screen) {
        this.screen = screen;
        if (screen == null) {
            GameStandIn.show("screen", "closed");
        } else {
            screen.method_25423(this, 320, 240);
            GameStandIn.show("screen", "open " + screen.getClass().getSimpleName());
        }
    }

    public void execute(Runnable task) {
        if (Thread.currentThread() == gameThread) task.run();
        else tasks.add(task);
    }

    public Dispatcher method_1561() { return new Dispatcher(); }

    public Buffers method_22940() { return buffers; }

    public class_320 method_1548() { return session; }

    public record World(List<class_742> method_18456) {
        public World() { this(new ArrayList<>()); }
    }

    public record Options(Perspective method_31044) {}

    public record Perspective(boolean method_31034) {}

    public record Buffers(class_4597.class_4598 method_23000) {}

    public class Dispatcher {
        public double method_23168(class_742 entity) {
            class_243 p = entity.method_30950(1.0f);
            double dx = p.field_1352 - camera.field_1352, dy = p.field_1351 - camera.field_1351, dz = p.field_1350 - camera.field_1350;
            return dx * dx + dy * dy + dz * dz;
        }

        public Quaternionf method_24197() { return new Quaternionf(); }
    }
}
