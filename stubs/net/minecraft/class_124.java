// Stand-in for the game's text formatting (Minecraft).
package net.minecraft;

public enum class_124 {
    field_1063,
    field_1067
}
