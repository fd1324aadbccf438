package dev.symelor.ui;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1569;
import net.minecraft.class_1657;
import net.minecraft.class_5354;

/** Display-name resolver for entities the UI talks about; under the FEMBOY preset
 *  every entity gets an alias, otherwise its own name is used. */
public final class TargetNames {
    private TargetNames() {}

    /** Outside the FEMBOY preset the entity's own name is returned. Otherwise:
     *  players become "Фембой"; neutral mobs become "Нейтральный фембой";
     *  hostile mobs become "Анти фембой"; anything else is "Сладкий фембойчик". */
    public static String of(class_1309 e) {
        if (Theme.current != Theme.Preset.FEMBOY) return e.method_5477().getString();
        // Check order settles overlaps: players first, then neutral, then class_1569. A mob that
        // matches both neutral and class_1569 is labelled neutral.
        if (e instanceof class_1657) return I18n.t("Фембой");
        if (isNeutral(e)) return I18n.t("Нейтральный фембой");
        if (e instanceof class_1569) return I18n.t("Анти фембой");
        return I18n.t("Сладкий фембойчик");
    }

    private static boolean isNeutral(class_1309 e) {
        // Any class_5354 counts as neutral. The listed entity types are added on top of that.
        if (e instanceof class_5354) return true;
        class_1299<?> t = e.method_5864();
        return t == class_1299.field_6146 || t == class_1299.field_6087
                || t == class_1299.field_6074 || t == class_1299.field_17714
                || t == class_1299.field_30052;
    }
}
