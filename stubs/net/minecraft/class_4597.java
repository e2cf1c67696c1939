// Stand-in for the game's vertex consumer provider (Minecraft): drawn text is already printed.
package net.minecraft;

public interface class_4597 {
    class class_4598 implements class_4597 {
        public void method_22993() {}
    }
}
