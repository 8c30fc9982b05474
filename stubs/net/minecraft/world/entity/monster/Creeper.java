// Stand-in for Minecraft's creeper: its swell direction drives its fuse.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class Creeper extends Entity {
    public int swellDir;

    public Creeper(Level level) {
        super(level);
    }

    public void m_32283_(int direction) {
        swellDir = direction;
    }
}
