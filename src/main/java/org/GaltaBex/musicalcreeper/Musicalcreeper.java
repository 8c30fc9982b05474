/*
 * Entry point of the mod. It registers the config and event handlers, then runs five server-side
 * handlers on each level tick. One spawns creepers near a random player. The other four scan all
 * creepers in a ±30000 box and act only on those MusicalCreeperManager marks musical. These four
 * draw head particles, give players within 8 blocks a particle ring, music and effects, hold back
 * the vanilla fuse, and explode the creeper once MusicalExplosionQueue says its music is finished.
 * The explosion needs the sound thread to queue the creeper before explodeWhenMusicEnds consumes
 * it on a later tick.
 */
package org.GaltaBex.musicalcreeper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

@Mod(Musicalcreeper.MODID)
public class Musicalcreeper {
    public static final String MODID = "musicalcreeper";

    private static final Random RANDOM = new Random();

    private static final double MUSIC_RADIUS = 8.0;

    /**
     * 600 ticks, which is 30 seconds at 20 ticks per second, of the three effects at amplifier 0
     * after a player walks out.
     */
    private static final int EFFECT_DURATION_EXIT = 600;

    private static final double MUSICAL_CHANCE = 0.25;

    /**
     * Maps a player to the creeper whose radius they were last inside, so exit effects fire once,
     * for that creeper only.
     */
    private static final Map<UUID, UUID> playerInsideArea = new HashMap<>();

    private static final Set<UUID> musicalCreepers = new HashSet<>();

    /**
     * Registering the spec as COMMON is what lets Config.onLoad fill the static fields read by
     * spawnMusicalCreeper.
     */
    public Musicalcreeper() {
        MinecraftForge.EVENT_BUS.register(this);
        MinecraftForge.EVENT_BUS.register(new MusicalCreeperManager());
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }

    @SubscribeEvent
    public void onCreeperSpawn(EntityJoinLevelEvent event) {
        if (!(event.getEntity() instanceof Creeper creeper)) return;
        if (event.getLevel().m_5776_()) return;

        if (Math.random() > MUSICAL_CHANCE) return;
        musicalCreepers.add(creeper.m_20148_());
    }

    private boolean isMusical(Creeper creeper) {
        return MusicalCreeperManager.isMusical(creeper);
    }

    @SubscribeEvent
    public void spawnMusicalCreeper(TickEvent.LevelTickEvent event) {
        // Skips the START phase so spawning rolls once per level tick. The other handlers do not
        // filter by phase and run in both phases.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.level.f_46443_) return;

        ServerLevel level = (ServerLevel) event.level;

        // nextFloat lies in [0,1). With spawnChance 0.003 about 0.3% of ticks pass, roughly one
        // spawn per 333 ticks per level.
        if (RANDOM.nextFloat() > Config.spawnChance) return;

        List<ServerPlayer> players = level.m_6907_();
        if (players.isEmpty()) return;

        ServerPlayer player = players.get(RANDOM.nextInt(players.size()));

        // nextInt needs a positive bound: minDistance at or above maxDistance gives minDistance.
        // The defaults of 10 and 25 give 10 to 24 blocks.
        int distance = Config.minDistance + RANDOM.nextInt(Math.max(1, Config.maxDistance - Config.minDistance));
        // A uniform angle from 0 to 2π places the creeper on a circle of radius distance around
        // the player.
        double angle = RANDOM.nextDouble() * Math.PI * 2;

        double x = player.m_20185_() + Math.cos(angle) * distance;
        double z = player.m_20189_() + Math.sin(angle) * distance;
        // The height is copied from the player, with no search for ground.
        double y = player.m_20186_();

        // Nothing here marks the creeper musical. Only the one-in-four roll in
        // MusicalCreeperManager.onSpawn can.
        Creeper creeper = EntityType.f_20558_.m_20615_(level);
        if (creeper != null) {
            creeper.m_6034_(x, y, z);
            level.m_7967_(creeper);
        }
    }

    @SubscribeEvent
    public void musicalHead(TickEvent.LevelTickEvent event) {
        if (event.level.f_46443_) return;
        ServerLevel level = (ServerLevel) event.level;

        // The box spans ±30000 on each axis, and the same scan repeats in each of the four
        // handlers every tick.
        List<Creeper> creepers = level.m_45976_(
                Creeper.class,
                new AABB(-30000, -30000, -30000, 30000, 30000, 30000)
        );

        for (Creeper creeper : creepers) {
            if (!isMusical(creeper)) continue;
            if (MusicalExplosionQueue.isFinished(creeper.m_20148_())) continue;

            // Draws one particle per tick, 2.2 blocks above the creeper's position, with a spread
            // of 0.2 on each axis.
            level.m_8767_(
                    ParticleTypes.f_123758_,
                    creeper.m_20185_(),
                    creeper.m_20186_() + 2.2,
                    creeper.m_20189_(),
                    1,
                    0.2, 0.2, 0.2,
                    0.0
            );
        }
    }

    @SubscribeEvent
    public void musicalCircle(TickEvent.LevelTickEvent event) {
        if (event.level.f_46443_) return;

        ServerLevel level = (ServerLevel) event.level;

        List<Creeper> creepers = level.m_45976_(
                Creeper.class,
                new AABB(-30000, -30000, -30000, 30000, 30000, 30000)
        );

        for (Creeper creeper : creepers) {
            if (!isMusical(creeper)) continue;
            if (MusicalExplosionQueue.isFinished(creeper.m_20148_())) continue;

            for (ServerPlayer player : level.m_6907_()) {

                // Compared against MUSIC_RADIUS 8, so a player at 8.0 blocks counts as inside and
                // one at 8.1 does not.
                double dist = player.m_20270_(creeper);
                boolean inside = dist <= MUSIC_RADIUS;

                UUID playerId = player.m_20148_();
                UUID creeperId = creeper.m_20148_();

                if (inside) {
                    spawnMusicCircle(level, creeper);
                    MusicalSoundManager.tryPlay(playerId, creeperId);
                    applyInfiniteEffects(player);
                    // Overwritten on each tick, so where circles overlap, the last creeper in the
                    // list wins.
                    playerInsideArea.put(playerId, creeperId);
                }

                if (!inside) {
                    // Fires only for the creeper recorded for this player, so passing outside any
                    // other circle gives no exit effects.
                    if (playerInsideArea.containsKey(playerId) && playerInsideArea.get(playerId).equals(creeperId)) {
                        applyExitEffects(player);
                        playerInsideArea.remove(playerId);
                    }
                }

                // Runs whether the player is inside or outside. The sound stops only when the
                // creeper tied to the player is out of range.
                MusicalSoundManager.stopIfLeft(playerId, creeperId, inside);
            }
        }
    }

    @SubscribeEvent
    public void explodeWhenMusicEnds(TickEvent.LevelTickEvent event) {
        if (event.level.f_46443_) return;
        ServerLevel level = (ServerLevel) event.level;

        List<Creeper> creepers = level.m_45976_(
                Creeper.class,
                new AABB(-30000, -30000, -30000, 30000, 30000, 30000)
        );

        for (Creeper creeper : creepers) {
            if (!isMusical(creeper)) continue;
            // shouldExplode removes the pending mark, so the creeper explodes once even though
            // this handler runs every tick.
            if (!MusicalExplosionQueue.shouldExplode(creeper.m_20148_())) continue;

            // The music is stopped first, so a player tied to this creeper is freed for another
            // track.
            MusicalSoundManager.stopSoundForCreeper(creeper.m_20148_());

            level.m_255391_(
                    creeper,
                    creeper.m_20185_(),
                    creeper.m_20186_(),
                    creeper.m_20189_(),
                    4.0f,
                    true,
                    Level.ExplosionInteraction.MOB
            );

            // The creeper's UUID stays marked finished, so the head and circle handlers skip it
            // from here on.
            creeper.m_146870_();
        }
    }

    @SubscribeEvent
    public void disableVanillaExplosion(TickEvent.LevelTickEvent event) {
        if (event.level.f_46443_) return;
        ServerLevel level = (ServerLevel) event.level;

        List<Creeper> creepers = level.m_45976_(
                Creeper.class,
                new AABB(-30000, -30000, -30000, 30000, 30000, 30000)
        );

        for (Creeper creeper : creepers) {
            if (!isMusical(creeper)) continue;
            // Keeps the fuse from building up so only the music triggers the explosion
            creeper.m_32283_(-1);
        }
    }

    /**
     * These 40-tick, amplifier-1 effects last only because musicalCircle reapplies them every tick
     * while the player is inside.
     */
    private void applyInfiniteEffects(ServerPlayer player) {
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1, false, false, true));

        player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 40, 1, false, false, true));

        player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 40, 1, false, false, true));
    }

    private void applyExitEffects(ServerPlayer player) {
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, EFFECT_DURATION_EXIT, 0));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, EFFECT_DURATION_EXIT, 0));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, EFFECT_DURATION_EXIT, 0));
    }

    private void spawnMusicCircle(ServerLevel level, Creeper creeper) {
        // 80 points spaced 2π/80 ≈ 0.0785 rad apart, which at radius 8 leaves about 0.63 blocks
        // between neighbours.
        int points = 80;

        for (int i = 0; i < points; i++) {
            double angle = (2 * Math.PI * i) / points;

            double x = creeper.m_20185_() + MUSIC_RADIUS * Math.cos(angle);
            double z = creeper.m_20189_() + MUSIC_RADIUS * Math.sin(angle);

            // Raised 0.1 above the creeper's position, on every tick a player is inside.
            double y = creeper.m_20186_() + 0.1;

            level.m_8767_(
                    ParticleTypes.f_123758_,
                    x, y, z,
                    1,
                    0, 0, 0,
                    0.0
            );
        }
    }

}
