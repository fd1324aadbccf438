// Stand-in for Minecraft's Camera (class_4184): placed at the focused entity's eyes.
package net.minecraft;

public class class_4184 {
    private float field_18718;
    private float field_18717;
    private class_243 pos = new class_243(0, 0, 0);

    class_4184() {
    }

    public void method_19321(class_1937 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView,
                             float tickProgress) {
        class_243 feet = focusedEntity.method_30950(tickProgress);
        // Unlike Minecraft, the view flags and the entity's rotation are ignored, and the eyes sit
        // at 0.9 of the entity's height.
        pos = feet.method_1031(0, focusedEntity.method_17682() * 0.9, 0);
    }

    protected void method_19325(float yaw, float pitch) {
        field_18718 = yaw;
        field_18717 = pitch;
    }

    public float method_19330() {
        return field_18718;
    }

    public float method_19329() {
        return field_18717;
    }

    public class_243 method_71156() {
        return pos;
    }
}
