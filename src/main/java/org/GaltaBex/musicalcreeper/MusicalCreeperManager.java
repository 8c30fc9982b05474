/*
 * Marks about one creeper in four as musical when it joins a level. The UUIDs go into a static set
 * that Musicalcreeper's tick handlers query through isMusical.
 */
package org.GaltaBex.musicalcreeper;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.world.entity.monster.Creeper;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class MusicalCreeperManager {
    private static final double MUSICAL_CHANCE = 0.25;
    /**
     * Nothing in this class removes entries. A creeper that joins again keeps its mark and only
     * gets a fresh roll.
     */
    private static final Set<UUID> musicalCreepers = new HashSet<>();

    @SubscribeEvent
    public void onSpawn(EntityJoinLevelEvent event) {
        if (!(event.getEntity() instanceof Creeper creeper)) return;
        if (event.getLevel().m_5776_()) return;

        // Math.random() lies in [0,1), so rolls up to 0.25 pass and about 25% of creepers are
        // added.
        if (Math.random() > MUSICAL_CHANCE) return;
        musicalCreepers.add(creeper.m_20148_());
    }

    public static boolean isMusical(Creeper creeper) {
        return musicalCreepers.contains(creeper.m_20148_());
    }

    public static boolean isMusical(UUID uuid) {
        return musicalCreepers.contains(uuid);
    }

}
