// Stand-in for the game's Enchantment record (class_1887); the stand-in keeps only its description.
package net.minecraft;

public record class_1887(class_2561 description) {}
