// Stand-in for the game's item component types (Minecraft).
package net.minecraft;

public final class class_9334 {
    public static final Type<class_9290> field_49632 = new Type<>();
    public static final Type<class_9279> field_49628 = new Type<>();
    public static final Type<class_2561> field_49631 = new Type<>();

    public static final class Type<T> {}
}
