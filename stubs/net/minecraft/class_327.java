// Stand-in for the game's text renderer (Minecraft): world text is printed by host.GameStandIn.
package net.minecraft;

import host.GameStandIn;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class class_327 {
    public int method_27525(class_2561 text) { return text.getString().length() * 6; }

    public void method_27522(class_2561 text, float x, float y, int color, boolean shadow, Matrix4f matrix,
                             class_4597 consumers, class_6415 layer, int background, int light) {
        Vector3f at = matrix.transformPosition(new Vector3f(x, y, 0));
        GameStandIn.show("world", text.getString() + String.format(" @ %.2f %.2f %.2f", at.x, at.y, at.z));
    }

    public enum class_6415 {
        field_33994
    }
}
