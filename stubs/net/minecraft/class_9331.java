// Stand-in for the game's ComponentType (class_9331); only its identity is used.
package net.minecraft;

public interface class_9331<T> {}
