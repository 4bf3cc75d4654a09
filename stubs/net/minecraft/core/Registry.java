// Stand-in for Minecraft 1.21 (Mojang names), written for this build from its callers; not the game's code.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/** Entries by key, in registration order, and the tags that name them. */
public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceKey<T>, Holder.Reference<T>> entries = new LinkedHashMap<>();
    private final Map<TagKey<T>, List<Holder<T>>> tags = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public Holder.Reference<T> register(ResourceKey<T> id, T value) {
        Holder.Reference<T> holder = new Holder.Reference<>(id, value);
        entries.put(id, holder);
        return holder;
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> id) {
        return Optional.ofNullable(entries.get(id));
    }

    public Holder.Reference<T> getHolderOrThrow(ResourceKey<T> id) {
        return getHolder(id).orElseThrow(() -> new IllegalStateException("Missing key in " + key + ": " + id));
    }

    public Stream<Holder.Reference<T>> holders() {
        return entries.values().stream();
    }

    /** Adds a holder to a tag once; tags from several files add up. */
    public void bindTag(TagKey<T> tag, Holder<T> holder) {
        List<Holder<T>> members = tags.computeIfAbsent(tag, t -> new ArrayList<>());
        if (!members.contains(holder)) members.add(holder);
    }

    public List<Holder<T>> getTagOrEmpty(TagKey<T> tag) {
        return tags.getOrDefault(tag, List.of());
    }
}
