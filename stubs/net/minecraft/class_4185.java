// Stand-in for the game's button (Minecraft).
package net.minecraft;

public class class_4185 implements class_4068 {
    private final class_2561 message;
    private final PressAction onPress;
    public boolean field_22763 = true;

    private class_4185(class_2561 message, PressAction onPress) {
        this.message = message;
        this.onPress = onPress;
    }

    public static Builder method_46430(class_2561 message, PressAction onPress) { return new Builder(new class_4185(message, onPress)); }

    public void press() {
        if (field_22763) onPress.onPress(this);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_27534(null, class_2561.method_43470("[" + message.getString() + (field_22763 ? "]" : "] (inactive)")), 0, 0, 0xFFFFFF);
    }

    public interface PressAction {
        void onPress(class_4185 button);
    }

    public record Builder(class_4185 button) {
        public Builder method_46434(int x, int y, int width, int height) { return this; }

        public class_4185 method_46431() { return button; }
    }
}
