// Stand-in for the game's sword item (Minecraft).
package net.minecraft;

public class class_1829 extends class_1792 {
}
