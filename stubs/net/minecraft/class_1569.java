// Stand-in for the game's Monster marker interface (class_1569).
package net.minecraft;

public interface class_1569 {}
