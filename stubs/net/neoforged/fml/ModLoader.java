// Stand-in for NeoForge/FML 21.x: the host's part of loading a mod, written for this build; not NeoForge's code.
package net.neoforged.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Loads the mod found through META-INF/neoforge.mods.toml on the classpath, as a client with its
 * integrated server: sets the game directory, applies the mixin config, constructs the @Mod class,
 * registers its @EventBusSubscriber classes and loads its enchantment data and tags into the
 * registries. Stand-in targets call {@link #inject} where a mixin may hook them.
 */
public final class ModLoader {
    private static final Pattern TOML_ENTRY = Pattern.compile("^(\\w+)\\s*=\\s*\"(.*)\"");
    private static final Set<Class<?>> SUBSCRIBED = new HashSet<>();
    private static volatile Map<String, List<Injection>> injections = Map.of();

    private record Injection(Method handler, Object mixin, boolean cancellable) {}

    /** What one start loaded. */
    public record LoadedMod(String modId, Object mod, RegistryAccess registries, List<Class<?>> subscribers, List<String> mixins) {}

    private ModLoader() {}

    /** The start: loads the mod on the game directory given (default run/) and prints what it loaded. */
    public static void main(String[] args) throws Exception {
        LoadedMod loaded = load(Path.of(args.length > 0 ? args[0] : "run"));
        System.out.println("Loaded mod " + loaded.modId() + " (" + loaded.mod().getClass().getName() + ")");
        System.out.println("Config file: " + FMLPaths.CONFIGDIR.get().resolve(loaded.modId() + ".cfg"));
        List<String> enchantments = loaded.registries().registryOrThrow(Registries.ENCHANTMENT).holders()
                .map(holder -> holder.key().location() + " (max level " + holder.value().getMaxLevel() + ")").toList();
        System.out.println("Enchantments registered: " + enchantments.size());
        enchantments.forEach(line -> System.out.println("  " + line));
        System.out.println("Event subscribers on the game bus:");
        loaded.subscribers().forEach(type -> System.out.println("  " + type.getName()));
        System.out.println("Mixins applied:");
        loaded.mixins().forEach(line -> System.out.println("  " + line));
    }

    public static synchronized LoadedMod load(Path gameDir) throws IOException, ReflectiveOperationException, URISyntaxException {
        FMLPaths.loadAbsolutePaths(gameDir);
        URL toml = ModLoader.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
        if (toml == null) throw new IllegalStateException("No META-INF/neoforge.mods.toml on the classpath");
        Path tomlFile = Path.of(toml.toURI());
        Path root = tomlFile.getParent().getParent();
        Map<String, String> entries = new HashMap<>();
        // Only quoted key = "value" lines are matched, and the first value of each key is kept, so
        // one modId and one mixin config are used, unlike NeoForge, which parses full TOML and
        // accepts several [[mixins]] entries.
        for (String line : Files.readAllLines(tomlFile, StandardCharsets.UTF_8)) {
            Matcher m = TOML_ENTRY.matcher(line.trim());
            if (m.find()) entries.putIfAbsent(m.group(1), m.group(2));
        }
        String modId = entries.get("modId");
        List<String> mixins = applyMixins(root.resolve(entries.get("config")));

        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(root.getFileSystem().getSeparator(), ".");
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, ModLoader.class.getClassLoader()));
            }
        }
        IEventBus modBus = BusBuilder.builder().build();
        Object mod = null;
        List<Class<?>> subscribers = new ArrayList<>();
        for (Class<?> type : classes) {
            Mod modAnnotation = type.getAnnotation(Mod.class);
            if (modAnnotation != null && modAnnotation.value().equals(modId)) {
                // Only a public constructor taking exactly (IEventBus, ModContainer) is tried,
                // unlike NeoForge, which also accepts other combinations of its allowed parameter
                // types, Dist among them.
                mod = type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, new ModContainer(modId));
            }
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber == null || !(subscriber.modid().isEmpty() || subscriber.modid().equals(modId))
                    || !Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) continue;
            if (subscriber.bus() == EventBusSubscriber.Bus.MOD) {
                modBus.register(type);
            } else {
                // The game bus lives as long as the game: a class is registered on it once.
                if (SUBSCRIBED.add(type)) NeoForge.EVENT_BUS.register(type);
                subscribers.add(type);
            }
        }
        if (mod == null) throw new IllegalStateException("No @Mod(\"" + modId + "\") class found");
        return new LoadedMod(modId, mod, loadRegistries(root.resolve("data")), subscribers, mixins);
    }

    /** Enchantments from data/NS/enchantment/PATH.json, then tags from data/NS/tags/enchantment/PATH.json. */
    private static RegistryAccess loadRegistries(Path data) throws IOException {
        // Only the mod's own data folder is read, so no vanilla enchantments or tags are present,
        // unlike the game's registries.
        RegistryAccess registries = new RegistryAccess();
        Registry<Enchantment> enchantments = registries.add(new Registry<>(Registries.ENCHANTMENT));
        for (Map.Entry<ResourceLocation, JsonObject> file : readJson(data, "enchantment").entrySet()) {
            enchantments.register(ResourceKey.create(Registries.ENCHANTMENT, file.getKey()), Enchantment.fromJson(file.getValue()));
        }
        for (Map.Entry<ResourceLocation, JsonObject> file : readJson(data, "tags/enchantment").entrySet()) {
            TagKey<Enchantment> tag = TagKey.create(Registries.ENCHANTMENT, file.getKey());
            // Each value must be a plain id string; #tag references, object entries with required,
            // and a replace field, all allowed in Minecraft tag files, are not handled.
            for (JsonElement value : file.getValue().getAsJsonArray("values")) {
                ResourceKey<Enchantment> key = ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.parse(value.getAsString()));
                enchantments.bindTag(tag, enchantments.getHolderOrThrow(key));
            }
        }
        return registries;
    }

    private static Map<ResourceLocation, JsonObject> readJson(Path data, String folder) throws IOException {
        Map<ResourceLocation, JsonObject> out = new TreeMap<>(Comparator.comparing(ResourceLocation::toString));
        if (!Files.isDirectory(data)) return out;
        try (Stream<Path> namespaces = Files.list(data)) {
            for (Path namespace : namespaces.toList()) {
                Path dir = namespace.resolve(folder);
                if (!Files.isDirectory(dir)) continue;
                try (Stream<Path> files = Files.walk(dir)) {
                    for (Path file : files.filter(f -> f.toString().endsWith(".json")).toList()) {
                        String path = dir.relativize(file).toString().replace('\\', '/');
                        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                            out.put(ResourceLocation.fromNamespaceAndPath(namespace.getFileName().toString(),
                                    path.substring(0, path.length() - ".json".length())), JsonParser.parseReader(reader).getAsJsonObject());
                        }
                    }
                }
            }
        }
        return out;
    }

    /** Reads the mixin config ("mixins", and "client" as this is a client) and hooks each @Inject handler to its target. */
    private static List<String> applyMixins(Path configFile) throws IOException, ReflectiveOperationException {
        JsonObject config;
        try (Reader reader = Files.newBufferedReader(configFile, StandardCharsets.UTF_8)) {
            config = JsonParser.parseReader(reader).getAsJsonObject();
        }
        Map<String, List<Injection>> hooks = new HashMap<>();
        List<String> applied = new ArrayList<>();
        for (String side : List.of("mixins", "client")) {
            if (!config.has(side)) continue;
            for (JsonElement entry : config.getAsJsonArray(side)) {
                Class<?> mixin = Class.forName(config.get("package").getAsString() + "." + entry.getAsString());
                Object instance = null;
                for (Class<?> target : mixinTargets(mixin)) {
                    for (Method handler : mixin.getDeclaredMethods()) {
                        Inject inject = handler.getAnnotation(Inject.class);
                        if (inject == null) continue;
                        handler.setAccessible(true);
                        // Non-static handlers run on one instance of the mixin class built by its
                        // no-argument constructor, unlike Mixin, which merges handlers into the
                        // target so they run on the target object.
                        if (!Modifier.isStatic(handler.getModifiers()) && instance == null) {
                            Constructor<?> constructor = mixin.getDeclaredConstructor();
                            constructor.setAccessible(true);
                            instance = constructor.newInstance();
                        }
                        for (String method : inject.method()) {
                            // Selectors match by plain method name only, so one carrying a
                            // descriptor, which Mixin accepts, throws here.
                            if (Arrays.stream(target.getDeclaredMethods()).noneMatch(m -> m.getName().equals(method))) {
                                throw new IllegalStateException(mixin.getName() + ": no method " + method + " in " + target.getName());
                            }
                            // Only the first @At is used, whereas Mixin injects at every listed
                            // point.
                            String at = inject.at()[0].value();
                            hooks.computeIfAbsent(target.getName() + "." + method + "@" + at, k -> new ArrayList<>())
                                    .add(new Injection(handler, instance, inject.cancellable()));
                            applied.add(mixin.getSimpleName() + " -> " + target.getName() + "." + method + " at " + at);
                        }
                    }
                }
            }
        }
        injections = hooks;
        return applied;
    }

    /** @Mixin is kept in the class file only, so its targets are read from the bytes. */
    private static List<Class<?>> mixinTargets(Class<?> mixin) throws IOException, ClassNotFoundException {
        ClassNode node = new ClassNode();
        try (InputStream in = mixin.getClassLoader().getResourceAsStream(mixin.getName().replace('.', '/') + ".class")) {
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
        }
        List<Class<?>> targets = new ArrayList<>();
        for (AnnotationNode annotation : node.invisibleAnnotations == null ? List.<AnnotationNode>of() : node.invisibleAnnotations) {
            if (!annotation.desc.equals(Type.getDescriptor(Mixin.class))) continue;
            // Only classes from the value attribute are taken; Mixin's string targets attribute is
            // ignored.
            for (int i = 0; i < annotation.values.size(); i += 2) {
                if (!"value".equals(annotation.values.get(i))) continue;
                for (Object type : (List<?>) annotation.values.get(i + 1)) {
                    targets.add(Class.forName(((Type) type).getClassName()));
                }
            }
        }
        return targets;
    }

    /**
     * Runs the handlers injected into target.method at "HEAD" or "RETURN", in config order, with the
     * call's arguments and a callback holding the value; stops at the first that cancels.
     */
    public static <R> CallbackInfoReturnable<R> inject(Class<?> target, String method, String at, R value, Object... args) {
        CallbackInfoReturnable<R> callback = new CallbackInfoReturnable<>(method, false, value);
        for (Injection injection : injections.getOrDefault(target.getName() + "." + method + "@" + at, List.of())) {
            callback = new CallbackInfoReturnable<>(method, injection.cancellable(), callback.getReturnValue());
            Object[] withCallback = Arrays.copyOf(args, args.length + 1);
            withCallback[args.length] = callback;
            try {
                injection.handler().invoke(injection.mixin(), withCallback);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
            }
            if (callback.isCancelled()) break;
        }
        return callback;
    }
}
