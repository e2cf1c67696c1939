// Stand-in for the game's entity renderer (Minecraft): only its class is used.
package net.minecraft;

public class class_897 {
}
