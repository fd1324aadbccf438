// Stand-in for the game's ActionResult (class_1269).
package net.minecraft;

public sealed interface class_1269 {
    class_9859 field_5811 = new class_9859();

    /** Stand-in for ActionResult.Pass. */
    record class_9859() implements class_1269 {}
}
