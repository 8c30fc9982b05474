// Stand-in for Forge's event posted on the mod bus once a mod's config is loaded.
package net.minecraftforge.fml.event.config;

public class ModConfigEvent {
}
