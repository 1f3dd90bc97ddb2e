/*
 * Reads configuration into the public static root fields that the startup tasks pass to their
 * recorders. readConfig builds a SmallRyeConfig, registers it, and then, for each public field,
 * derives the root's key prefix from its @ConfigRoot. It fills the field through value, which
 * recurses through config groups field by field, expands maps by scanning property names, and
 * converts leaf values with converter. readConfig must run before anything reads these fields or
 * calls value, since both depend on the private config field it sets.
 */
package io.quarkus.runtime.generated;

import static io.quarkus.arc.impl.Reflections.getRawType;
import static io.quarkus.runtime.annotations.ConfigItem.*;

import io.quarkus.jackson.runtime.JacksonBuildTimeConfig;
import io.quarkus.oidc.runtime.OidcConfig;
import io.quarkus.resteasy.runtime.ResteasyVertxConfig;
import io.quarkus.runtime.LiveReloadConfig;
import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.runtime.TlsConfig;
import io.quarkus.runtime.annotations.*;
import io.quarkus.runtime.configuration.*;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.runtime.util.StringUtil;
import io.quarkus.smallrye.openapi.runtime.OpenApiRuntimeConfig;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.smallrye.config.*;
import io.smallrye.config.NameIterator;

import java.lang.reflect.*;
import java.util.*;

import org.eclipse.microprofile.config.spi.Converter;

/** The config roots the tasks read, filled from the configuration over the @ConfigItem defaults. */
public final class Config {

    public static HttpConfiguration HttpConfiguration;
    public static HttpBuildTimeConfig HttpBuildTimeConfig;
    public static LiveReloadConfig LiveReloadConfig;
    public static ShutdownConfig ShutdownConfig;
    public static ThreadPoolConfig ThreadPoolConfig;
    public static VertxConfiguration VertxConfiguration;
    public static OpenApiRuntimeConfig OpenApiRuntimeConfig;
    public static OidcConfig OidcConfig;
    public static TlsConfig TlsConfig;
    public static JacksonBuildTimeConfig JacksonBuildTimeConfig;
    public static ResteasyVertxConfig ResteasyVertxConfig;

    /**
     * Set by readConfig and used by value and converter.
     */
    private static SmallRyeConfig config;

    public static void readConfig() {
        config = ConfigUtils.configBuilder(true).build();
        QuarkusConfigFactory.setConfig(config);
        try {
            // getFields returns only public fields, so this private config field is skipped and
            // only the roots are visited.
            for (Field root : Config.class.getFields()) {
                // Every public field's type must carry @ConfigRoot, or getAnnotation returns null
                // and this line throws NullPointerException.
                String name = root.getType().getAnnotation(ConfigRoot.class).name();
                // When a root keeps the hyphenated default name, the key comes from the class's
                // simple name. ThreadPoolConfig loses its Config suffix to give ThreadPool, which
                // is hyphenated to thread-pool, for the prefix quarkus.thread-pool.
                // HttpBuildTimeConfig and HttpConfiguration both reduce to Http.
                root.set(null, value("quarkus." + (!name.equals(HYPHENATED_ELEMENT_NAME) ? name
                        : StringUtil.hyphenate(root.getType().getSimpleName().replaceFirst("(Runtime|BuildTime)?Config(uration)?$", ""))),
                        root.getType(), NO_DEFAULT));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object value(String key, Type type, String defaultValue) throws ReflectiveOperationException {
        Class<?> raw = getRawType(type);
        // A group or root is instantiated with its no-argument constructor and filled field by
        // field, including the fields declared in superclasses.
        if (raw.isAnnotationPresent(ConfigGroup.class) || raw.isAnnotationPresent(ConfigRoot.class)) {
            Object group = raw.getDeclaredConstructor().newInstance();
            for (Class<?> declaring = raw; declaring != Object.class; declaring = declaring.getSuperclass()) {
                for (Field field : declaring.getDeclaredFields()) {
                    ConfigItem item = field.getAnnotation(ConfigItem.class);
                    // A field without @ConfigItem is treated as a hyphenated item with no default.
                    String name = item == null ? HYPHENATED_ELEMENT_NAME : item.name();
                    // PARENT keeps the parent's key, the default hyphenates the field name,
                    // ELEMENT_NAME uses the name verbatim, and any other name is used as given.
                    // For example, a field maxSize under quarkus.x gives quarkus.x.max-size.
                    String child = name.equals(PARENT) ? key
                            : key + "." + (name.equals(HYPHENATED_ELEMENT_NAME) ? StringUtil.hyphenate(field.getName())
                                    : name.equals(ELEMENT_NAME) ? field.getName() : name);
                    // OIDC's named tenants share the default tenant's prefix: they are not read.
                    Object value = child.equals(key) && field.getType() == Map.class ? new HashMap<>()
                            : value(child, field.getGenericType(), item == null ? NO_DEFAULT : item.defaultValue());
                    // A null result leaves the field at whatever value the constructor gave it.
                    if (value != null) {
                        field.setAccessible(true);
                        field.set(group, value);
                    }
                }
            }
            return group;
        } else if (raw == Map.class) {
            Map<String, Object> map = new HashMap<>();
            for (String property : config.getPropertyNames()) {
                if (!property.startsWith(key + ".")) {
                    continue;
                }
                // The iterator starts at the dot after key, so the next segment is the map key.
                // With key quarkus.x, properties quarkus.x.a.b and quarkus.x.a.c both give key a,
                // whose value is read from quarkus.x.a as the map's value type. The containsKey
                // check makes the second property skip that work.
                NameIterator names = new NameIterator(property, key.length());
                if (!map.containsKey(names.getNextSegment())) {
                    map.put(names.getNextSegment(),
                            value(property.substring(0, names.getNextEnd()), parameter(type, 1), NO_DEFAULT));
                }
            }
            return map;
        }
        // For a leaf value, a property missing from configuration falls back to the item's
        // default, and with NO_DEFAULT to the empty string, which is then converted like any other
        // text.
        String value = config.getConfigValue(key).getValue();
        value = value != null ? value : defaultValue.equals(NO_DEFAULT) ? "" : defaultValue;
        return converter(type).convert(value);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static Converter<?> converter(Type type) {
        Class<?> raw = getRawType(type);
        // Enums convert through HyphenateEnumConverter. Optional and List wrap the converter of
        // their element type, built recursively, so Optional<List<String>> becomes an optional of
        // an ArrayList of strings.
        if (raw.isEnum()) {
            return new HyphenateEnumConverter(raw);
        } else if (raw == Optional.class) {
            return Converters.newOptionalConverter(converter(parameter(type, 0)));
        } else if (raw == List.class) {
            return Converters.newCollectionConverter(converter(parameter(type, 0)), ArrayList::new);
        }
        // All other types use the converter the config holds for the raw class.
        return config.getConverter(raw);
    }

    private static Type parameter(Type type, int index) {
        // Expects a parameterized type: index 0 is the element type of Optional or List, and index
        // 1 is the value type of a Map.
        return ((ParameterizedType) type).getActualTypeArguments()[index];
    }
}
