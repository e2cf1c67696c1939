package pl.melsatra.swordbonus.license;

import java.lang.reflect.Method;

import net.minecraft.class_1007;
import net.minecraft.class_897;

/**
 * Prints the declared methods (name and parameter count) of the entity renderer
 * and the player entity renderer.
 */
public class RendererMethodDumper {

    public static void dumpRendererMethods() {
        Class<?> rendererClass = class_897.class;
        System.out.println("EntityRenderer methods:");
        for (Method m : rendererClass.getDeclaredMethods()) {
            System.out.println(m.getName() + " " + m.getParameterCount());
        }
        System.out.println("PlayerEntityRenderer methods:");
        Class<?> playerRendererClass = class_1007.class;
        for (Method m : playerRendererClass.getDeclaredMethods()) {
            System.out.println(m.getName() + " " + m.getParameterCount());
        }
    }
}
