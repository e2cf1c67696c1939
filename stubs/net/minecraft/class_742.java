// Stand-in for a player (Minecraft).
package net.minecraft;

import host.GameStandIn;

public class class_742 {
    private final class_243 pos;
    private final class_1799 held;
    public boolean spectator;

    public class_742(class_243 pos, class_1799 held) {
        this.pos = pos;
        this.held = held;
    }

    public boolean method_7325() { return spectator; }

    public class_1799 method_6047() { return held; }

    public class_243 method_30950(float tickDelta) { return pos; }

    public float method_17682() { return 1.8f; }

    public void method_7353(class_2561 message, boolean overlay) { GameStandIn.show("chat", message.getString()); }
}
