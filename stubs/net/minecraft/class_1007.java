// Stand-in for the game's player entity renderer (Minecraft): only its class is used.
package net.minecraft;

public class class_1007 extends class_897 {
}
