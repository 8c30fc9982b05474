// Stand-in for Forge's config spec, handing on to NightConfig for the ranges and the TOML file.
package net.minecraftforge.common;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.ConfigSpec;
import com.electronwill.nightconfig.core.file.FileConfig;

public class ForgeConfigSpec {
    private final ConfigSpec spec = new ConfigSpec();
    private Config values;

    /** A missing file or key gets its default, as does a value out of range. */
    public void load(Path file) throws IOException {
        Files.createDirectories(file.getParent());
        FileConfig config = FileConfig.builder(file).sync().build();
        config.load();
        if (spec.correct(config) > 0) config.save();
        values = config;
    }

    public static class Builder {
        private final ForgeConfigSpec target = new ForgeConfigSpec();

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            target.spec.defineInRange(path, defaultValue, min, max);
            return new DoubleValue(target, path);
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            target.spec.defineInRange(path, defaultValue, min, max);
            return new IntValue(target, path);
        }

        public ForgeConfigSpec build() {
            return target;
        }
    }

    public static class ConfigValue<T> {
        private final ForgeConfigSpec owner;
        private final String path;

        ConfigValue(ForgeConfigSpec owner, String path) {
            this.owner = owner;
            this.path = path;
        }

        public T get() {
            // Before load this throws NullPointerException, where Forge throws
            // IllegalStateException for a value read before its config is loaded. It also rereads
            // the map on every call, while Forge caches the value until the config reloads.
            return owner.values.get(path);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(ForgeConfigSpec owner, String path) {
            super(owner, path);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(ForgeConfigSpec owner, String path) {
            super(owner, path);
        }
    }
}
