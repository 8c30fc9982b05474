// Stand-in for Minecraft's effect given to an entity.
package net.minecraft.world.effect;

public record MobEffectInstance(String effect, int duration, int amplifier, boolean ambient, boolean visible,
                                boolean showIcon) {
    public MobEffectInstance(String effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true, true);
    }
}
