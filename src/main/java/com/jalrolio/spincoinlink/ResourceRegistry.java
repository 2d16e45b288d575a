/*
 * Maps resource keys to ResourceValue objects. register creates a value, replaces any earlier
 * entry for that key and returns it. find gives null for a null or unregistered key.
 */
package com.jalrolio.spincoinlink;

import java.util.HashMap;
import java.util.Map;

public class ResourceRegistry {
    public Map<ResourceKeys.ResourceKey, ResourceValue> resources = new HashMap<ResourceKeys.ResourceKey, ResourceValue>();

    public ResourceValue register(ResourceKeys.ResourceKey key, String name, String title)
    {
        ResourceValue thisResource = new ResourceValue(name, title);
        resources.put(key, thisResource);
        return thisResource;
    }

    public ResourceValue find(ResourceKeys.ResourceKey resourceKey)
    {
        ResourceValue resource = null;
        if (resourceKey != null) {resource = resources.get(resourceKey);}
        return resource;
    }
}
