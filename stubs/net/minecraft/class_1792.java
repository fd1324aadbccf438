// Stand-in for the game's Item (class_1792): the stand-in keeps only its maximum damage.
package net.minecraft;

public class class_1792 implements class_1935 {
    final int maxDamage;

    /** Stand-in constructor: the item's durability (0 for items that take no damage). */
    public class_1792(int maxDamage) { this.maxDamage = maxDamage; }
}
