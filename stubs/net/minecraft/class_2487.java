// Stand-in for the game's NBT compound (Minecraft): its toString shows keys and values.
package net.minecraft;

import java.util.LinkedHashMap;

public class class_2487 extends LinkedHashMap<String, Object> {
}
