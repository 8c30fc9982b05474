// Stand-in for Minecraft's level: its entities and the explosions set off in it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;

public class Level {
    public enum ExplosionInteraction { MOB }

    public record Explosion(Entity source, double x, double y, double z, float power, boolean fire,
                            ExplosionInteraction interaction) {
    }

    /** True on the client side. */
    public final boolean f_46443_;
    public final List<Entity> entities = new ArrayList<>();
    public final List<Explosion> explosions = new ArrayList<>();

    public Level(boolean clientSide) {
        f_46443_ = clientSide;
    }

    public boolean m_5776_() {
        return f_46443_;
    }

    public void m_255391_(Entity source, double x, double y, double z, float power, boolean fire,
                          ExplosionInteraction interaction) {
        // Only records the call; Minecraft carries out the explosion and returns it.
        explosions.add(new Explosion(source, x, y, z, power, fire, interaction));
    }
}
