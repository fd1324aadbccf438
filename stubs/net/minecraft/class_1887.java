// Stand-in for the game's Enchantment record (class_1887); only its type and identity are used.
package net.minecraft;

public record class_1887() {}
