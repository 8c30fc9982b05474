// Stand-in for Minecraft's entity types: makes new entities of a type.
package net.minecraft.world.entity;

import java.util.function.Function;

import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Creeper> f_20558_ = new EntityType<>(Creeper::new);

    private final Function<Level, T> factory;

    private EntityType(Function<Level, T> factory) {
        this.factory = factory;
    }

    public T m_20615_(Level level) {
        return factory.apply(level);
    }
}
