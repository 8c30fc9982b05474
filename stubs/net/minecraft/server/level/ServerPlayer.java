// Stand-in for Minecraft's player on the server: keeps each effect it is given, in order.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Entity {
    public final List<MobEffectInstance> effects = new ArrayList<>();

    public ServerPlayer(Level level) {
        super(level);
    }

    public boolean m_7292_(MobEffectInstance effect) {
        return effects.add(effect);
    }
}
