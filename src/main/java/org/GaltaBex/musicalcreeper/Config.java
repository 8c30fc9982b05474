/*
 * Declares a common config spec with three range-checked entries and copies their values into
 * plain static fields whenever a config event fires on the mod bus. Musicalcreeper's constructor
 * registers SPEC. Until the first load event, the plain fields hold Java's default of zero.
 */
package org.GaltaBex.musicalcreeper;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(modid = Musicalcreeper.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class Config {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec.DoubleValue SPAWN_CHANCE = BUILDER
            .defineInRange("spawnChance", 0.003, 0.0001, 1.0);

    public static final ForgeConfigSpec.IntValue MIN_DISTANCE = BUILDER
            .defineInRange("minDistance", 10, 1, 100);

    public static final ForgeConfigSpec.IntValue MAX_DISTANCE = BUILDER
            .defineInRange("maxDistance", 25, 1, 200);

    /**
     * Built after all three entries are defined, so an entry declared below this line would not be
     * part of the spec.
     */
    static final ForgeConfigSpec SPEC = BUILDER.build();

    public static double spawnChance;
    public static int minDistance;
    public static int maxDistance;

    @SubscribeEvent
    static void onLoad(ModConfigEvent event) {
        spawnChance = SPAWN_CHANCE.get();
        minDistance = MIN_DISTANCE.get();
        maxDistance = MAX_DISTANCE.get();
    }
}
