package dev.symelor.server;

/** Exposes the number of fuse attempts counted on a creeper. */
public interface CreeperFuseAccess {
    /**
     * Counts fuse starts rather than ticks spent fusing. It is only ever incremented.
     */
    int symelor$fuseAttempts();
}
