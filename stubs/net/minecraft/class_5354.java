// Stand-in for the game's Angerable interface (class_5354); only its type is used.
package net.minecraft;

public interface class_5354 {}
