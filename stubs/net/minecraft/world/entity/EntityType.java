// Stand-in for Minecraft's entity types: only the creeper's, which makes new creepers.
package net.minecraft.world.entity;

import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.Level;

public class EntityType {
    public static final EntityType f_20558_ = new EntityType();

    public Creeper m_20615_(Level level) {
        return new Creeper(level);
    }
}
