package io.quarkus.runtime.generated;

import io.quarkus.jackson.runtime.JacksonBuildTimeConfig;
import io.quarkus.oidc.runtime.OidcConfig;
import io.quarkus.resteasy.runtime.ResteasyVertxConfig;
import io.quarkus.runtime.LiveReloadConfig;
import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.runtime.TlsConfig;
import io.quarkus.runtime.annotations.ConfigGroup;
import io.quarkus.runtime.annotations.ConfigItem;
import io.quarkus.runtime.annotations.ConfigRoot;
import io.quarkus.runtime.configuration.ConfigUtils;
import io.quarkus.runtime.configuration.HyphenateEnumConverter;
import io.quarkus.runtime.configuration.QuarkusConfigFactory;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.runtime.util.StringUtil;
import io.quarkus.smallrye.openapi.runtime.OpenApiRuntimeConfig;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.smallrye.config.Converters;
import io.smallrye.config.NameIterator;
import io.smallrye.config.SmallRyeConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.eclipse.microprofile.config.spi.ConfigProviderResolver;
import org.eclipse.microprofile.config.spi.Converter;

/**
 * The config roots the startup tasks read, filled by readConfig from application.properties, system properties
 * and the environment over the @ConfigItem defaults.
 */
public final class Config {

    public static HttpConfiguration HttpConfiguration_2;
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

    private static SmallRyeConfig config;

    public static void readConfig() {
        config = ConfigUtils.configBuilder(true).build();
        QuarkusConfigFactory.setConfig(config);
        ConfigProviderResolver.instance().registerConfig(config, Thread.currentThread().getContextClassLoader());
        HttpConfiguration_2 = root(new HttpConfiguration());
        HttpBuildTimeConfig = root(new HttpBuildTimeConfig());
        LiveReloadConfig = root(new LiveReloadConfig());
        ShutdownConfig = root(new ShutdownConfig());
        ThreadPoolConfig = root(new ThreadPoolConfig());
        VertxConfiguration = root(new VertxConfiguration());
        OpenApiRuntimeConfig = root(new OpenApiRuntimeConfig());
        OidcConfig = root(new OidcConfig());
        TlsConfig = root(new TlsConfig());
        JacksonBuildTimeConfig = root(new JacksonBuildTimeConfig());
        ResteasyVertxConfig = root(new ResteasyVertxConfig());
    }

    private static <T> T root(T root) {
        String name = root.getClass().getAnnotation(ConfigRoot.class).name();
        if (name.equals(ConfigItem.HYPHENATED_ELEMENT_NAME)) {
            name = StringUtil.hyphenate(
                    root.getClass().getSimpleName().replaceFirst("(Runtime|BuildTime)?Config(uration)?$", ""));
        }
        try {
            fill("quarkus." + name, root, root.getClass());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return root;
    }

    private static void fill(String prefix, Object group, Class<?> type) throws ReflectiveOperationException {
        if (type.getSuperclass() != Object.class) {
            fill(prefix, group, type.getSuperclass());
        }
        for (Field field : type.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            ConfigItem item = field.getAnnotation(ConfigItem.class);
            String name = item == null ? ConfigItem.HYPHENATED_ELEMENT_NAME : item.name();
            String key = name.equals(ConfigItem.PARENT) ? prefix
                    : prefix + "." + (name.equals(ConfigItem.HYPHENATED_ELEMENT_NAME) ? StringUtil.hyphenate(field.getName())
                            : name.equals(ConfigItem.ELEMENT_NAME) ? field.getName() : name);
            // OIDC's named tenants share the prefix with the default tenant's keys: they are not read.
            Object value = key.equals(prefix) && field.getType() == Map.class ? new HashMap<>()
                    : value(key, field.getGenericType(), item == null ? ConfigItem.NO_DEFAULT : item.defaultValue());
            if (value != null) {
                field.setAccessible(true);
                field.set(group, value);
            }
        }
    }

    private static Object value(String key, Type type, String defaultValue) throws ReflectiveOperationException {
        Class<?> raw = raw(type);
        if (raw.isAnnotationPresent(ConfigGroup.class)) {
            Object group = raw.getDeclaredConstructor().newInstance();
            fill(key, group, raw);
            return group;
        } else if (raw == Map.class) {
            Map<String, Object> map = new HashMap<>();
            for (String property : config.getPropertyNames()) {
                if (property.startsWith(key + ".")) {
                    NameIterator names = new NameIterator(property, key.length());
                    map.put(names.getNextSegment(),
                            value(property.substring(0, names.getNextEnd()), parameter(type, 1), ConfigItem.NO_DEFAULT));
                }
            }
            return map;
        }
        String value = config.getConfigValue(key).getValue();
        value = value != null ? value : defaultValue.equals(ConfigItem.NO_DEFAULT) ? "" : defaultValue;
        // Converters give null for an empty text, and an empty Optional for an optional type.
        return converter(type).convert(value);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static Converter<?> converter(Type type) {
        Class<?> raw = raw(type);
        if (raw.isEnum()) {
            return new HyphenateEnumConverter(raw);
        } else if (raw == Optional.class) {
            return Converters.newOptionalConverter(converter(parameter(type, 0)));
        } else if (raw == List.class) {
            return Converters.newCollectionConverter(converter(parameter(type, 0)), ArrayList::new);
        }
        return config.getConverter(raw);
    }

    private static Class<?> raw(Type type) {
        return (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
    }

    private static Type parameter(Type type, int index) {
        return ((ParameterizedType) type).getActualTypeArguments()[index];
    }
}
