// Stand-in for the game's matrix stack (Minecraft), on JOML.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_4587 {
    private final Deque<Matrix4f> stack = new ArrayDeque<>();

    public class_4587() { stack.push(new Matrix4f()); }

    public void method_22903() { stack.push(new Matrix4f(stack.peek())); }

    public void method_22904(double x, double y, double z) { stack.peek().translate((float) x, (float) y, (float) z); }

    public void method_22907(Quaternionf rotation) { stack.peek().rotate(rotation); }

    public void method_22905(float x, float y, float z) { stack.peek().scale(x, y, z); }

    public Entry method_23760() { return new Entry(stack.peek()); }

    public void method_22909() { stack.pop(); }

    public record Entry(Matrix4f method_23761) {}
}
