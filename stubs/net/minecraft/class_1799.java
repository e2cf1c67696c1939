// Stand-in for the game's item stack (Minecraft): an item with its components.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_1799 {
    private final class_1792 item;
    private final Map<class_9334.Type<?>, Object> components = new HashMap<>();

    public class_1799(class_1792 item) { this.item = item; }

    public <T> class_1799 set(class_9334.Type<T> type, T value) {
        components.put(type, value);
        return this;
    }

    public boolean method_7960() { return item == null; }

    public class_1792 method_7909() { return item; }

    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9334.Type<T> type) { return (T) components.get(type); }

    public List<class_2561> method_7950(class_1792.class_9635 context, Object player, class_1836 type) {
        List<class_2561> lines = new ArrayList<>();
        class_2561 name = method_57824(class_9334.field_49631);
        if (name != null) lines.add(name);
        class_9290 lore = method_57824(class_9334.field_49632);
        if (lore != null) lines.addAll(lore.comp_2400());
        return lines;
    }
}
