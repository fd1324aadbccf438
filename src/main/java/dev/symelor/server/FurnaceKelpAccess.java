package dev.symelor.server;

/**
 * The symelor$ prefix keeps this name apart from other members of an implementing class.
 */
public interface FurnaceKelpAccess {
    boolean symelor$kelpFuel();
}
