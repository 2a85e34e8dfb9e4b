// Stand-in for Forge's ForgeConfigSpec: a builder of typed TOML values, loaded and corrected through night-config.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlFormat;
import org.apache.commons.lang3.tuple.Pair;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

public class ForgeConfigSpec {

    private final List<ConfigValue<?>> values;
    // Table path -> comment given at its push, in push order.
    private final Map<List<String>, String> tableComments;
    private volatile boolean loaded;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> tableComments) {
        this.values = List.copyOf(values);
        this.tableComments = new LinkedHashMap<>(tableComments);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Reads the file (creating it if missing), corrects bad values and publishes them to get(). */
    public void load(Path file) {
        try {
            Path parent = file.toAbsolutePath().getParent();
            if (parent != null) {
                Files.createDirectories(parent);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot create folder for " + file, e);
        }
        List<Object> result = new ArrayList<>(values.size());
        try (CommentedFileConfig cfg = CommentedFileConfig.builder(file, TomlFormat.instance())
                .preserveInsertionOrder()
                .onFileNotFound(FileNotFoundAction.CREATE_EMPTY)
                .build()) {
            cfg.load();
            boolean changed = false;
            for (ConfigValue<?> v : values) {
                Object ok = v.accept(lookup(cfg, v.path));
                if (ok == null) {
                    ok = v.defaultValue;
                    changed = true;
                }
                result.add(ok);
            }
            changed |= hasUnknownKeys(cfg, List.of());
            if (changed) {
                // Rebuild from scratch so the file follows definition order; unknown keys are dropped.
                cfg.clear();
                cfg.clearComments();
                tableComments.forEach((path, comment) -> {
                    cfg.set(path, CommentedConfig.of(LinkedHashMap::new, TomlFormat.instance()));
                    cfg.setComment(path, comment);
                });
                for (int i = 0; i < values.size(); i++) {
                    ConfigValue<?> v = values.get(i);
                    cfg.set(v.path, result.get(i));
                    cfg.setComment(v.path, v.comment);
                }
                cfg.save();
            }
        }
        for (int i = 0; i < values.size(); i++) {
            values.get(i).publish(result.get(i));
        }
        loaded = true;
    }

    // Walks the table path by hand so a scalar where a table belongs counts as missing.
    private static Object lookup(Config cfg, List<String> path) {
        Object cur = cfg;
        for (String key : path) {
            if (!(cur instanceof Config c)) {
                return null;
            }
            cur = c.getRaw(List.of(key));
        }
        return cur;
    }

    // True if the file holds keys or tables that the spec does not define.
    private boolean hasUnknownKeys(Config cfg, List<String> prefix) {
        for (Config.Entry e : cfg.entrySet()) {
            List<String> path = new ArrayList<>(prefix);
            path.add(e.getKey());
            if (e.getValue() instanceof Config sub && tableComments.containsKey(path)) {
                if (hasUnknownKeys(sub, path)) {
                    return true;
                }
            } else if (values.stream().noneMatch(v -> v.path.equals(path))) {
                return true;
            }
        }
        return false;
    }

    public static class Builder {
        private final List<String> current = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Set<List<String>> paths = new HashSet<>();
        private final Map<List<String>, String> tableComments = new LinkedHashMap<>();
        private String[] pending = new String[0];

        /** Sets the comment for the next push or define. */
        public Builder comment(String... lines) {
            pending = lines.clone();
            return this;
        }

        /** Enters a table; the pending comment becomes the table's comment. */
        public Builder push(String name) {
            current.add(name);
            List<String> path = List.copyOf(current);
            String comment = pending.length == 0 ? null : String.join("\n", pending);
            if (comment != null || !tableComments.containsKey(path)) {
                tableComments.put(path, comment);
            }
            pending = new String[0];
            return this;
        }

        public Builder pop() {
            if (current.isEmpty()) {
                // Forge throws IllegalArgumentException for a pop with nothing pushed, not
                // IllegalStateException.
                throw new IllegalStateException("pop() without a matching push()");
            }
            current.remove(current.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(path(name), pending, defaultValue));
        }

        public IntValue defineInRange(String name, int def, int min, int max) {
            return add(new IntValue(path(name), pending, def, min, max));
        }

        public DoubleValue defineInRange(String name, double def, double min, double max) {
            return add(new DoubleValue(path(name), pending, def, min, max));
        }

        /** Runs the consumer on this builder, then builds the spec from what it defined. */
        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
            T result = consumer.apply(this);
            return Pair.of(result, build());
        }

        public ForgeConfigSpec build() {
            if (!current.isEmpty()) {
                throw new IllegalStateException("Unclosed push: " + current);
            }
            ForgeConfigSpec spec = new ForgeConfigSpec(values, tableComments);
            values.forEach(v -> v.spec = spec);
            return spec;
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(current);
            path.add(name);
            if (tableComments.containsKey(path) || !paths.add(path)) {
                throw new IllegalArgumentException("Config key defined twice: " + String.join(".", path));
            }
            return List.copyOf(path);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            pending = new String[0];
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> {
        final List<String> path;
        final String comment; // joined lines, plus "Range: MIN ~ MAX" if ranged; null if none
        final T defaultValue;
        // Set by build(); the value is read only once the spec has loaded a file.
        ForgeConfigSpec spec;
        private volatile T value;

        ConfigValue(List<String> path, String[] comment, T defaultValue, String range) {
            List<String> lines = new ArrayList<>(List.of(comment));
            if (range != null) {
                lines.add("Range: " + range);
            }
            this.path = path;
            this.comment = lines.isEmpty() ? null : String.join("\n", lines);
            this.defaultValue = defaultValue;
        }

        public T get() {
            if (spec == null || !spec.isLoaded()) {
                throw new IllegalStateException("Cannot get config value before config is loaded");
            }
            return value;
        }

        /** The value to use for what the file holds, or null if it must go back to the default. */
        T accept(Object raw) {
            return null;
        }

        @SuppressWarnings("unchecked")
        void publish(Object v) {
            value = (T) v;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, String[] comment, boolean def) {
            super(path, comment, def, null);
        }

        @Override
        Boolean accept(Object raw) {
            return raw instanceof Boolean b ? b : null;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min, max;

        IntValue(List<String> path, String[] comment, int def, int min, int max) {
            // When an int range reaches Integer.MIN_VALUE or Integer.MAX_VALUE, Forge's comment
            // shows only one bound; this stub always writes "min ~ max".
            super(path, comment, def, min + " ~ " + max);
            this.min = min;
            this.max = max;
        }

        @Override
        Integer accept(Object raw) {
            // Forge clamps an out-of-range number to the nearer bound, while here it falls back to
            // the default.
            return raw instanceof Integer i && i >= min && i <= max ? i : null;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min, max;

        DoubleValue(List<String> path, String[] comment, double def, double min, double max) {
            super(path, comment, def, min + " ~ " + max);
            this.min = min;
            this.max = max;
        }

        @Override
        Double accept(Object raw) {
            // Integers (Integer or Long) are taken as doubles; NaN fails the range test.
            if (!(raw instanceof Double || raw instanceof Integer || raw instanceof Long)) {
                return null;
            }
            double d = ((Number) raw).doubleValue();
            return d >= min && d <= max ? d : null;
        }
    }
}
