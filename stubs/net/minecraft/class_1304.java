// Stand-in for the game's EquipmentSlot (class_1304): the four armour slots, feet first as in the game.
package net.minecraft;

public enum class_1304 { field_6166, field_6172, field_6174, field_6169 }
