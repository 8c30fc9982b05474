package org.GaltaBex.musicalcreeper;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class MusicalExplosionQueue {
    private static final Set<UUID> pendingExplosions = new HashSet<>();
    private static final Set<UUID> finishedCreepers = new HashSet<>();

    /**
     * finishedCreepers keeps the UUID after shouldExplode consumes the pending entry.
     */
    public static void queueExplosion(UUID creeper) {
        pendingExplosions.add(creeper);
        finishedCreepers.add(creeper);
    }

    /**
     * Set.remove returns true only once per add, so each queued creeper is reported at most once.
     */
    public static boolean shouldExplode(UUID creeper) {
        return pendingExplosions.remove(creeper);
    }

    public static boolean isFinished(UUID creeper) {
        return finishedCreepers.contains(creeper);
    }
}
