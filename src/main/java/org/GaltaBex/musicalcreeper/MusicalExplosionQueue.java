/*
 * Records creepers whose music has ended. queueExplosion fills both sets, shouldExplode consumes
 * the pending mark once, and isFinished stays true afterwards. Concurrent sets let the sound
 * thread write while tick handlers read.
 */
package org.GaltaBex.musicalcreeper;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class MusicalExplosionQueue {
    private static final Set<UUID> pendingExplosions = ConcurrentHashMap.newKeySet();
    private static final Set<UUID> finishedCreepers = ConcurrentHashMap.newKeySet();

    public static void queueExplosion(UUID creeper) {
        pendingExplosions.add(creeper);
        finishedCreepers.add(creeper);
    }

    public static boolean shouldExplode(UUID creeper) {
        // Set.remove returns true only for the call that takes the UUID out, so each
        // queueExplosion allows one explosion.
        return pendingExplosions.remove(creeper);
    }

    public static boolean isFinished(UUID creeper) {
        return finishedCreepers.contains(creeper);
    }
}
