// Stand-in for the game's draw context (Minecraft): screen text is printed by host.GameStandIn.
package net.minecraft;

import host.GameStandIn;

public class class_332 {
    public void method_25294(int x1, int y1, int x2, int y2, int color) {}

    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        GameStandIn.show("text", text.getString());
    }
}
