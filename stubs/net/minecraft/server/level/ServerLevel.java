// Stand-in for Minecraft's server-side level: adds entities, finds them in a box and records particles.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public class ServerLevel extends Level {
    public record Particle(String type, double x, double y, double z, int count, double dx, double dy, double dz,
                           double speed) {
    }

    public final List<Particle> particles = new ArrayList<>();

    public ServerLevel() {
        super(false);
    }

    public List<ServerPlayer> m_6907_() {
        return entities.stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList();
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        // Tests only each entity's position; Minecraft tests whether its bounding box intersects
        // the box.
        return entities.stream().filter(type::isInstance).map(type::cast)
                .filter(e -> box.contains(e.m_20185_(), e.m_20186_(), e.m_20189_())).toList();
    }

    /** Adds the entity and posts its join event on the Forge bus. */
    public boolean m_7967_(Entity entity) {
        entities.add(entity);
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this));
        return true;
    }

    public int m_8767_(String particle, double x, double y, double z, int count, double dx, double dy, double dz,
                       double speed) {
        particles.add(new Particle(particle, x, y, z, count, dx, dy, dz, speed));
        // Returns count; Minecraft returns how many players received the particles.
        return count;
    }
}
