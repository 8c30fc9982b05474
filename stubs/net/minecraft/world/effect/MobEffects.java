// Stand-in for Minecraft's status effects, named by plain strings.
package net.minecraft.world.effect;

public class MobEffects {
    public static final String f_19597_ = "slowness";
    public static final String f_19599_ = "mining_fatigue";
    public static final String f_19613_ = "weakness";
}
