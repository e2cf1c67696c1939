// Stand-in for the game's text field (Minecraft).
package net.minecraft;

public class class_342 implements class_4068 {
    private int maxLength = 32;
    private class_2561 placeholder = class_2561.method_43470("");
    private String text = "";

    public class_342(class_327 renderer, int x, int y, int width, int height, class_2561 message) {}

    public void method_1880(int maxLength) { this.maxLength = maxLength; }

    public void method_47404(class_2561 placeholder) { this.placeholder = placeholder; }

    public void method_1852(String text) { this.text = text.length() > maxLength ? text.substring(0, maxLength) : text; }

    public String method_1882() { return text; }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_27534(null, text.isEmpty() ? placeholder : class_2561.method_43470("[" + text + "]"), 0, 0, 0xE0E0E0);
    }
}
