// Stand-in for the game's Advancement record (class_161); the stand-in keeps only its display.
package net.minecraft;

import java.util.Optional;

public record class_161(Optional<class_185> comp_1913) {}
