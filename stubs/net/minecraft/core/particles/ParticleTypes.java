// Stand-in for Minecraft's particle types, named by plain strings.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final String f_123758_ = "note";
}
