/*
 * Exercises the mod end to end through ExampleHost's start, loadConfig and tick. The class starts
 * the mod once with 300 ms tracks, and before each test it writes a temp TOML file with rare
 * spawns. Each test builds its own ServerLevel, creepers and players, posts tick or join events,
 * then inspects the stub level's entities, particles and explosions, the players' effects and the
 * shared playing set. The buses and the sound manager are static, so a track left playing by one
 * test is seen by the next.
 */
package org.GaltaBex.musicalcreeper;

import static net.minecraft.world.effect.MobEffects.*;
import static org.GaltaBex.musicalcreeper.example.ExampleHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Through the mod as the host joins it; each test ends with no track playing. */
class MusicalcreeperTest {
    @TempDir
    static Path dir;
    /**
     * A live key set of the single sound manager, so each read shows the tracks playing at that
     * moment.
     */
    static final Set<SimpleSoundInstance> playing = Minecraft.m_91087_().m_91106_().playing.keySet();

    @BeforeAll
    static void startMod() {
        // Short tracks let a test reach a track's end within a few ticks of short sleeps.
        SoundManager.trackMillis = 300;
        start();
    }

    @BeforeEach
    void rareSpawns() throws IOException {
        // A near-zero chance keeps random spawns out of entity counts. Tests that need spawns set
        // their own chance.
        config("spawnChance = 0.0001");
    }

    static void config(String toml) throws IOException {
        // Every call rewrites the same c.toml, so keys it leaves out return to their defaults.
        loadConfig(Files.writeString(dir.resolve("c.toml"), toml));
    }

    static Creeper creeper(ServerLevel level, double x, boolean musical) {
        Creeper creeper = new Creeper(level);
        creeper.m_6034_(x, 64, 0);
        level.m_7967_(creeper);
        // The musical roll happens when the creeper joins. A creeper with the wrong flag is
        // removed and the method tries again; with about one in four musical, this takes a few
        // tries on average.
        if (MusicalCreeperManager.isMusical(creeper) == musical) return creeper;
        creeper.m_146870_();
        return creeper(level, x, musical);
    }

    static ServerPlayer player(ServerLevel level, double x) {
        ServerPlayer player = new ServerPlayer(level);
        player.m_6034_(x, 64, 0);
        level.m_7967_(player);
        return player;
    }

    static List<MobEffectInstance> effects(int duration, int amplifier, boolean visible) {
        // The effect set the mod gives; the in-circle and exit sets differ only in duration,
        // amplifier and visibility.
        return Stream.of(f_19597_, f_19599_, f_19613_)
                .map(e -> new MobEffectInstance(e, duration, amplifier, false, visible, true)).toList();
    }

    @Test
    void configFileReachesTheFieldsAndOutOfRangeFallsBack() throws IOException {
        config("spawnChance = 0.5\nminDistance = 3\nmaxDistance = 7");
        // List.equals compares boxed values, so the fields must hold exactly Double 0.5 and
        // Integers 3 and 7.
        assertEquals(List.of(0.5, 3, 7), List.of(Config.spawnChance, Config.minDistance, Config.maxDistance));
        config("spawnChance = 2.0\nminDistance = 0\nmaxDistance = 7");
        // spawnChance 2.0 and minDistance 0 are out of range and fall back to the defaults 0.003
        // and 10; maxDistance 7 is kept.
        assertEquals(List.of(0.003, 10, 7), List.of(Config.spawnChance, Config.minDistance, Config.maxDistance));
    }

    @Test
    void endPhaseSpawnsOneCreeperNearAPlayerAtItsHeight() throws IOException {
        config("spawnChance = 1.0\nminDistance = 10\nmaxDistance = 12");
        ServerLevel level = new ServerLevel();
        ServerPlayer player = player(level, 100);
        // After START alone, the first pass still expects one entity, the player, so the spawn
        // happens on END.
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, level));
        for (int i = 1; i <= 20; i++) {
            assertEquals(i, level.entities.size());
            tick(level);
            // The player is entity 0, so entity i is the creeper added by the i-th tick.
            double distance = level.entities.get(i).m_20270_(player);
            assertTrue(distance > 9.99 && distance < 11.01, "distance " + distance);
            assertEquals(64, level.entities.get(i).m_20186_());
        }
        config("spawnChance = 1.0\nminDistance = 12\nmaxDistance = 12");
        tick(level);
        // With minDistance equal to maxDistance, the spawn lands exactly 12 away.
        assertEquals(12, level.entities.get(21).m_20270_(player), 0.01);
        ServerLevel empty = new ServerLevel();
        // A ServerLevel with no player and a client-side Level must both tick without spawning or
        // throwing.
        tick(empty);
        tick(new Level(true));
        assertTrue(empty.entities.isEmpty());
    }

    @Test
    void aboutOneInFourCreepersJoiningAServerLevelIsMusical() {
        ServerLevel level = new ServerLevel();
        for (int i = 0; i < 400; i++) level.m_7967_(new Creeper(level));
        long musical = level.entities.stream().filter(e -> MusicalCreeperManager.isMusical(e.m_20148_())).count();
        // 400 joins at one in four give an expected 100; the range 60 to 140 leaves room for
        // chance.
        assertTrue(musical > 60 && musical < 140, musical + " of 400");
        Level client = new Level(true);
        for (int i = 0; i < 40; i++) {
            Creeper creeper = new Creeper(client);
            // Posted by hand because only ServerLevel.m_7967_ posts the join event; on a client
            // level the creeper is never marked musical.
            MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(creeper, client));
            assertFalse(MusicalCreeperManager.isMusical(creeper));
        }
    }

    @Test
    void noteAboveAMusicalCreepersHeadEachPhase() {
        ServerLevel level = new ServerLevel();
        creeper(level, 0, true);
        creeper(level, 30, false);
        tick(level);
        // Expected twice, once per phase. The plain creeper at x 30 adds nothing.
        var note = new ServerLevel.Particle("note", 0, 64 + 2.2, 0, 1, 0.2, 0.2, 0.2, 0.0);
        assertEquals(List.of(note, note), level.particles);
    }

    @Test
    void withinEightBlocksRingTrackAndEffectsThenExitEffectsOnce() {
        ServerLevel level = new ServerLevel();
        creeper(level, 0, true);
        creeper(level, 100, true);
        ServerPlayer player = player(level, 8);
        tick(level);
        // distinct drops repeats between the two phases, leaving 80 ring points. Each lies 8 from
        // the creeper at the origin, so the far creeper draws no ring.
        assertEquals(80, level.particles.stream().filter(p -> p.y() == 64 + 0.1)
                .peek(p -> assertEquals(8, Math.hypot(p.x(), p.z()), 1e-9)).map(p -> List.of(p.x(), p.z())).distinct().count());
        Set<SimpleSoundInstance> track = Set.copyOf(playing);
        assertEquals(1, track.size());
        assertTrue(track.iterator().next().sound.location().toString().matches("musicalcreeper:music[1-6]"));
        // Inside the circle: 40 ticks, amplifier 1, hidden. Comparing sets ignores order and
        // repeats between phases.
        assertEquals(Set.copyOf(effects(40, 1, false)), Set.copyOf(player.effects));
        tick(level);
        // A second tick keeps the same instance playing rather than starting another.
        assertEquals(track, playing, "one track, which the other creeper's circle leaves alone");
        player.effects.clear();
        // At x 20 the player is 20 from the first creeper and 80 from the second, outside both
        // circles.
        player.m_6034_(20, 64, 0);
        tick(level);
        tick(level);
        // Two ticks after leaving yield exactly one exit set, so it is given once and not on every
        // tick.
        assertEquals(effects(600, 0, true), player.effects);
        assertTrue(playing.isEmpty());
    }

    @Test
    void creeperExplodesOnceWhenItsTrackEndsOrIsStoppedByLeaving() throws InterruptedException {
        ServerLevel level = new ServerLevel();
        Creeper ends = creeper(level, 0, true), left = creeper(level, 50, true);
        player(level, 0);
        ServerPlayer leaving = player(level, 50);
        tick(level);
        // At x 25 this player is 25 from each creeper, so the track at x 50 is stopped early while
        // the player at x 0 lets the other run out.
        leaving.m_6034_(25, 64, 0);
        // Up to 100 ticks 20 ms apart, about two seconds, well past the 300 ms track; the loop
        // stops once both explosions are in.
        for (int i = 0; i < 100 && level.explosions.size() < 2; i++) {
            tick(level);
            Thread.sleep(20);
        }
        assertEquals(Set.of(new Level.Explosion(ends, 0, 64, 0, 4, true, Level.ExplosionInteraction.MOB),
                new Level.Explosion(left, 50, 64, 0, 4, true, Level.ExplosionInteraction.MOB)), Set.copyOf(level.explosions));
        // Only the two players remain; both exploded creepers were removed.
        assertEquals(2, level.entities.size());
        level.particles.clear();
        tick(level);
        // A further tick adds no explosion, so each creeper explodes once.
        assertEquals(2, level.explosions.size());
        assertTrue(level.particles.isEmpty() && playing.isEmpty());
        SoundManager.trackMillis = 1000;
        creeper(level, 200, true);
        creeper(level, 210, true);
        // At x 205 the player is 5 from both creepers, inside two circles at once. Moving to 212
        // leaves only the circle at 210, and half a second later, inside the 1 s track, exactly
        // one track plays.
        ServerPlayer both = player(level, 205);
        tick(level);
        both.m_6034_(212, 64, 0);
        tick(level);
        Thread.sleep(500);
        assertEquals(1, playing.size());
        // Leaving stops the last track before trackMillis is restored, so the test ends with
        // nothing playing.
        both.m_6034_(300, 64, 0);
        tick(level);
        SoundManager.trackMillis = 300;
    }

    @Test
    void musicalCreepersFuseIsHeldBack() {
        ServerLevel level = new ServerLevel();
        Creeper musical = creeper(level, 0, true), plain = creeper(level, 30, false);
        musical.swellDir = plain.swellDir = 1;
        tick(level);
        // After one tick the mod has turned the musical creeper's fuse back to -1 and left the
        // plain one at 1.
        assertEquals(List.of(-1, 1), List.of(musical.swellDir, plain.swellDir));
    }
}
