// Stand-in for the game's DamageType record (class_8110); only its type is used.
package net.minecraft;

public record class_8110() {}
