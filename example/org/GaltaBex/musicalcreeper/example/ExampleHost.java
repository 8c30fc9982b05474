/*
 * Runs the mod outside a game with a text log. start subscribes Config on MOD_BUS and constructs
 * Musicalcreeper. loadConfig fills every registered config from one file and posts ModConfigEvent.
 * tick posts a level tick's START and END phases on the Forge bus. main uses these on one
 * ServerLevel and ServerPlayer, moving the player between two musical creepers; after each tick,
 * step prints only what changed, using the shared sets and strings it keeps between calls.
 */
package org.GaltaBex.musicalcreeper.example;

import java.io.IOException;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import org.GaltaBex.musicalcreeper.Config;
import org.GaltaBex.musicalcreeper.MusicalCreeperManager;
import org.GaltaBex.musicalcreeper.Musicalcreeper;

/** The host's part: loads the mod as Forge does, ticks a level with one player and prints what happens. */
public class ExampleHost {
    /**
     * Carries mod-bus traffic: Config's static subscribers and the ModConfigEvent from loadConfig.
     * Game events go on MinecraftForge.EVENT_BUS instead.
     */
    public static final EventBus MOD_BUS = new EventBus();

    /** Subscribes the mod's mod-bus classes and constructs the mod. */
    public static void start() {
        MOD_BUS.register(Config.class);
        new Musicalcreeper();
    }

    /** Loads each config the mod registered from the file, then tells the mod. */
    public static void loadConfig(Path file) throws IOException {
        // Only configs already registered with ModLoadingContext are loaded, so this has to come
        // after start. An IOException from any spec leaves the loop before the event is posted.
        for (ModConfig config : ModLoadingContext.get().configs) config.spec().load(file);
        MOD_BUS.post(new ModConfigEvent());
    }

    public static void tick(Level level) {
        // START and END go out back to back, so listeners see both phases of one tick in this
        // order with nothing in between.
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, level));
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, level));
    }

    private static final ServerLevel level = new ServerLevel();
    private static final ServerPlayer player = new ServerPlayer(level);
    /**
     * seen and heard remember what has already been reported across steps; notes and effects hold
     * the last summaries printed.
     */
    private static final Set<Entity> seen = new HashSet<>();
    private static final Set<SimpleSoundInstance> heard = new HashSet<>();
    private static String notes = "", effects = "";
    private static int ticks;

    public static void main(String[] args) throws IOException, InterruptedException {
        // With two-second tracks, the 20 steps of 50 ms inside the first circle last about one
        // second, so the player leaves before that track ends. The second visit waits until the
        // track runs out.
        SoundManager.trackMillis = 2000;
        start();
        loadConfig(Path.of("run", "config", Musicalcreeper.MODID + "-common.toml"));
        System.out.printf("config: spawnChance=%s minDistance=%d maxDistance=%d%n",
                Config.spawnChance, Config.minDistance, Config.maxDistance);
        player.m_6034_(0, 64, 0);
        level.m_7967_(player);

        // Full speed until two musical creepers stand far enough apart for circles of their own.
        Entity first = null, second = null;
        // step(0) ticks without sleeping. The loop ends once some pair of musical creepers is more
        // than 17 blocks apart, more than two 8-block radii, so standing in one circle keeps the
        // player out of the other.
        while (second == null) {
            step(0);
            List<Entity> musical = level.entities.stream()
                    .filter(e -> e instanceof Creeper && MusicalCreeperManager.isMusical(e.m_20148_())).toList();
            // Every ordered pair is tried, so first and second end up as the last qualifying pair.
            // An entity never pairs with itself because its distance to itself is 0.
            for (Entity a : musical) for (Entity b : musical) if (a.m_20270_(b) > 17) { first = a; second = b; }
        }
        System.out.println("-- into the first circle and out again before its track ends");
        // Six blocks from the first creeper along x, inside its circle.
        player.m_6034_(first.m_20185_() + 6, first.m_20186_(), first.m_20189_());
        for (int i = 0; i < 20; i++) step(50);
        player.m_6034_(0, 64, 0);
        while (level.entities.contains(first)) step(50);
        System.out.println("-- into the second circle until its track ends");
        // Standing on the creeper keeps the player inside its circle for the whole track.
        player.m_6034_(second.m_20185_(), second.m_20186_(), second.m_20189_());
        while (level.entities.contains(second)) step(50);
    }

    /** One tick, 20 a second while the player walks, then what changed. */
    private static void step(long sleepMillis) throws InterruptedException {
        // The explosion list only grows, so its size before the tick marks where this tick's new
        // entries begin.
        int explosions = level.explosions.size();
        tick(level);
        ticks++;
        for (Entity e : level.entities) {
            // seen.add is true only once per creeper, so each spawn is printed on the first tick
            // it appears.
            if (e instanceof Creeper && seen.add(e)) {
                print("creeper spawned at (%.1f, %.1f, %.1f), %.1f blocks from the player, musical: %s", e.m_20185_(),
                        e.m_20186_(), e.m_20189_(), e.m_20270_(player), MusicalCreeperManager.isMusical(e.m_20148_()));
            }
        }
        for (Level.Explosion e : level.explosions.subList(explosions, level.explosions.size())) {
            print("explosion at (%.1f, %.1f, %.1f), power %.1f; creeper gone: %s", e.x(), e.y(), e.z(), e.power(),
                    !level.entities.contains(e.source()));
        }
        // Splits this tick's particles by dx: a positive dx counts as a note above a head and
        // anything else as part of a ring.
        long heads = level.particles.stream().filter(p -> p.dx() > 0).count();
        String now = heads + " above heads, " + (level.particles.size() - heads) + " in rings";
        // Prints only when the counts differ from the last printed summary, so a steady circle
        // prints once. notes is updated inside the call.
        if (!now.equals(notes)) print("note particles this tick: %s", notes = now);
        now = player.effects.stream().distinct()
                .map(f -> f.effect() + " level " + (f.amplifier() + 1) + " for " + f.duration() + " ticks")
                .collect(Collectors.joining(", "));
        // An empty list is never printed, but effects is still reset to empty, so the same effects
        // given again after a gap print again.
        if (!now.equals(effects) && !now.isEmpty()) print("player given %s", now);
        effects = now;
        // The stub level and player keep appending, so clearing here makes each step's counts
        // cover only its own tick.
        level.particles.clear();
        player.effects.clear();
        // A live view of the sound manager's map. A track leaves it only when it is stopped, or
        // when it is checked after its end time.
        Set<SimpleSoundInstance> playing = Minecraft.m_91087_().m_91106_().playing.keySet();
        for (SimpleSoundInstance s : playing) if (heard.add(s)) print("track %s started", s.sound.location());
        // Iterates a copy because entries are removed from heard inside the loop.
        for (SimpleSoundInstance s : Set.copyOf(heard)) if (!playing.contains(s) && heard.remove(s)) print("track %s stopped", s.sound.location());
        // Wall-clock time is what ends tracks, so the sleep decides how many ticks a track lasts.
        Thread.sleep(sleepMillis);
    }

    /**
     * Prefixes the count of ticks since main began.
     */
    private static void print(String format, Object... args) {
        System.out.println("tick " + ticks + ": " + String.format(format, args));
    }
}
