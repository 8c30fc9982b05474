/*
 * Plays one of six random tracks for a player who enters a musical creeper's radius, and ties that
 * player to the creeper until the sound stops. A background thread polls every 200 ms while the
 * track plays, then hands the creeper to MusicalExplosionQueue. Musicalcreeper's handlers call
 * tryPlay and stopIfLeft every tick, and stopSoundForCreeper when the explosion fires. tryPlay
 * writes playerArea and activeSounds together and stopSound clears them together. The maps are
 * concurrent because the polling thread also calls stopSound.
 */
package org.GaltaBex.musicalcreeper;

import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class MusicalSoundManager {
    /**
     * Maps a player UUID to the creeper whose music that player hears. A key being present blocks
     * a second track for that player.
     */
    private static final Map<UUID, UUID> playerArea = new ConcurrentHashMap<>();
    private static final Map<UUID, SimpleSoundInstance> activeSounds = new ConcurrentHashMap<>();
    private static final Random RANDOM = new Random();

    private static final ResourceLocation[] SOUNDS = new ResourceLocation[] {
            ResourceLocation.parse(Musicalcreeper.MODID + ":music1"),
            ResourceLocation.parse(Musicalcreeper.MODID + ":music2"),
            ResourceLocation.parse(Musicalcreeper.MODID + ":music3"),
            ResourceLocation.parse(Musicalcreeper.MODID + ":music4"),
            ResourceLocation.parse(Musicalcreeper.MODID + ":music5"),
            ResourceLocation.parse(Musicalcreeper.MODID + ":music6")
    };

    public static void tryPlay(UUID playerId, UUID creeperId) {
        // tryPlay is called every tick while the player is inside, so this return keeps the track
        // from restarting. A player hears one creeper at a time even when several are in range.
        if (playerArea.containsKey(playerId)) return;
        // A creeper that is already queued or exploded gets no new music.
        if (MusicalExplosionQueue.isFinished(creeperId)) return;

        // nextInt(6) picks index 0 to 5 with equal odds.
        ResourceLocation id = SOUNDS[RANDOM.nextInt(SOUNDS.length)];
        SoundEvent sound = SoundEvent.m_262824_(id);

        SimpleSoundInstance instance = SimpleSoundInstance.m_119752_(sound, 1.0f);

        Minecraft.m_91087_().m_91106_().m_120367_(instance);

        // Recorded after play starts, so the next tick's call stops at the containsKey check.
        playerArea.put(playerId, creeperId);
        activeSounds.put(playerId, instance);

        // Waits for the track to end, then queues the creeper's explosion
        new Thread(() -> {
            // Polling every 200 ms means the explosion can trail the end of the track by up to
            // about that long.
            while (Minecraft.m_91087_().m_91106_().m_120403_(instance)) {
                if (MusicalExplosionQueue.isFinished(creeperId)) break;
                try {
                    Thread.sleep(200);
                } catch (Exception ignored) {
                }
            }

            // Reached however the loop ends, so the explosion is queued whether the track played
            // out or was stopped early. A newer track plays on.
            if (activeSounds.get(playerId) == instance) stopSound(playerId);
            MusicalExplosionQueue.queueExplosion(creeperId);
        }).start();
    }

    public static void stopIfLeft(UUID playerId, UUID creeperId, boolean inside) {
        UUID active = playerArea.get(playerId);
        if (active == null) return;
        // Every musical creeper calls this for every player each tick, so a player tied to a
        // different creeper must be left alone.
        if (!active.equals(creeperId)) return;

        if (!inside) {
            stopSound(playerId);
        }
    }

    /**
     * With no entry for the player, this only removes absent keys. Clearing both maps lets tryPlay
     * start a new track the next time the player is inside a radius.
     */
    public static void stopSound(UUID playerId) {
        SimpleSoundInstance sound = activeSounds.get(playerId);
        if (sound != null) {
            Minecraft.m_91087_().m_91106_().m_120399_(sound);
        }
        playerArea.remove(playerId);
        activeSounds.remove(playerId);
    }

    /**
     * Stops at most one player: the first matching entry in map iteration order.
     */
    public static void stopSoundForCreeper(UUID creeperId) {
        UUID playerFound = null;

        for (Map.Entry<UUID, UUID> entry : playerArea.entrySet()) {
            if (entry.getValue().equals(creeperId)) {
                playerFound = entry.getKey();
                break;
            }
        }

        if (playerFound != null) {
            stopSound(playerFound);
        }
    }

}
