// Stand-in for the game's custom data component (Minecraft).
package net.minecraft;

public record class_9279(class_2487 method_57461) {}
