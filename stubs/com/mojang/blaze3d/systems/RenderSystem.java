// Stand-in for the game's render state (Minecraft): nothing to set without a GPU.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    public static void enableBlend() {}
    public static void defaultBlendFunc() {}
    public static void disableDepthTest() {}
    public static void disableCull() {}
    public static void enableCull() {}
    public static void enableDepthTest() {}
    public static void disableBlend() {}
}
