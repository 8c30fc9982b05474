// Stand-in for Minecraft's sound manager: a sound plays until stopped or until its track ends.
package net.minecraft.client.sounds;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

public class SoundManager {
    /** How long each track plays, in milliseconds. */
    public static volatile long trackMillis = 3000;

    /** Each playing sound with the time its track ends. */
    public final Map<SimpleSoundInstance, Long> playing = new ConcurrentHashMap<>();

    public void m_120367_(SimpleSoundInstance sound) {
        playing.put(sound, System.currentTimeMillis() + trackMillis);
    }

    /** Still playing? A sound whose track has ended is dropped here. */
    public boolean m_120403_(SimpleSoundInstance sound) {
        return playing.computeIfPresent(sound, (s, end) -> end > System.currentTimeMillis() ? end : null) != null;
    }

    public void m_120399_(SimpleSoundInstance sound) {
        playing.remove(sound);
    }
}
