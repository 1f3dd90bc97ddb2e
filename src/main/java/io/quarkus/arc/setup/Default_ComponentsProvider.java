package io.quarkus.arc.setup;

import io.netty.channel.EventLoopGroup;
import io.quarkus.arc.Arc;
import io.quarkus.arc.Components;
import io.quarkus.arc.ComponentsProvider;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.quarkus.arc.impl.EventProvider;
import io.quarkus.arc.impl.InstanceProvider;
import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.hibernate.validator.runtime.jaxrs.ResteasyConfigSupport;
import io.quarkus.jackson.runtime.JacksonConfigSupport;
import io.quarkus.netty.BossEventLoopGroup;
import io.quarkus.netty.MainEventLoopGroup;
import io.quarkus.oidc.runtime.DefaultTenantConfigResolver;
import io.quarkus.oidc.runtime.OidcAuthenticationMechanism;
import io.quarkus.oidc.runtime.OidcIdentityProvider;
import io.quarkus.oidc.runtime.TenantConfigBean;
import io.quarkus.runtime.annotations.CommandLineArguments;
import io.quarkus.security.identity.IdentityProviderManager;
import io.quarkus.security.runtime.AnonymousIdentityProvider;
import io.quarkus.security.runtime.IdentityProviderManagerCreator;
import io.quarkus.security.spi.runtime.AuthorizationController;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationProvider;
import io.quarkus.smallrye.openapi.runtime.OpenApiDocumentService;
import io.quarkus.vertx.http.runtime.CurrentVertxRequest;
import io.quarkus.vertx.http.runtime.RouterProducer;
import io.quarkus.vertx.http.runtime.security.BasicAuthenticationMechanism;
import io.quarkus.vertx.http.runtime.security.HttpAuthenticator;
import io.quarkus.vertx.http.runtime.security.HttpAuthorizer;
import io.quarkus.vertx.http.runtime.security.PathMatchingHttpSecurityPolicy;
import io.smallrye.config.SmallRyeConfig;
import io.smallrye.context.SmallRyeManagedExecutor;
import io.smallrye.context.SmallRyeThreadContext;
import io.smallrye.health.AsyncHealthCheckFactory;
import io.smallrye.health.SmallRyeHealthReporter;
import io.smallrye.health.registry.LivenessHealthRegistry;
import io.smallrye.health.registry.ReadinessHealthRegistry;
import io.vertx.core.Vertx;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import javax.annotation.PostConstruct;
import javax.enterprise.context.spi.CreationalContext;
import javax.enterprise.event.Event;
import javax.enterprise.inject.Any;
import javax.enterprise.inject.Default;
import javax.enterprise.inject.Instance;
import javax.enterprise.util.AnnotationLiteral;
import javax.inject.Inject;
import javax.inject.Qualifier;

import org.eclipse.microprofile.config.ConfigProvider;
import org.eclipse.microprofile.config.inject.ConfigProperty;

/**
 * The beans the handlers look up: Quarkus' own bean classes, the two producer methods they need, and one bean
 * for each synthetic bean id that the synthetic-bean tasks hand to ArcRecorder.
 */
public class Default_ComponentsProvider implements ComponentsProvider {

    private static final String HASH = "_97d170e1550eee4afc0af065b78cda302a97674c";

    @Override
    public Components getComponents() {
        List<InjectableBean<?>> beans = new ArrayList<>();
        for (Class<?> beanClass : List.of(RouterProducer.class, SmallRyeHealthReporter.class, AsyncHealthCheckFactory.class,
                LivenessHealthRegistry.class, ReadinessHealthRegistry.class, OpenApiDocumentService.class,
                HttpAuthenticator.class, HttpAuthorizer.class, AuthorizationController.class,
                IdentityProviderManagerCreator.class, AnonymousIdentityProvider.class, PathMatchingHttpSecurityPolicy.class,
                OidcAuthenticationMechanism.class, OidcIdentityProvider.class, DefaultTenantConfigResolver.class,
                SmallRyeContextPropagationProvider.class, CurrentVertxRequest.class)) {
            beans.add(new GenericBean<>(beanClass, null, qualifiers(beanClass.getAnnotations())));
        }
        beans.add(new GenericBean<>(IdentityProviderManager.class,
                () -> Arc.container().instance(IdentityProviderManagerCreator.class).get().ipm(), Set.of()));
        beans.add(new GenericBean<>(SmallRyeThreadContext.class,
                () -> Arc.container().instance(SmallRyeContextPropagationProvider.class).get().getAllThreadContext(), Set.of()));
        synthetic(beans, "io_quarkus_jackson_runtime_JacksonConfigSupport" + HASH, JacksonConfigSupport.class);
        synthetic(beans, "io_quarkus_hibernate_validator_runtime_jaxrs_ResteasyConfigSupport" + HASH,
                ResteasyConfigSupport.class);
        synthetic(beans, "io_vertx_core_Vertx" + HASH, Vertx.class);
        synthetic(beans, "io_smallrye_context_SmallRyeManagedExecutor" + HASH, SmallRyeManagedExecutor.class);
        synthetic(beans, "io_quarkus_vertx_http_runtime_security_BasicAuthenticationMechanism" + HASH,
                BasicAuthenticationMechanism.class);
        synthetic(beans, "io_quarkus_oidc_runtime_TenantConfigBean" + HASH, TenantConfigBean.class);
        synthetic(beans, "io_netty_channel_EventLoopGroup_680c87c5b8808c6f92499240dd1a2c28387f21e0", EventLoopGroup.class,
                MainEventLoopGroup.Literal.INSTANCE);
        synthetic(beans, "io_netty_channel_EventLoopGroup_6dfeb892fe74673f0da1d912091f4301b010770d", EventLoopGroup.class,
                BossEventLoopGroup.Literal.INSTANCE);
        synthetic(beans, "java_lang_Object_378331e485730beeab5690cc37406fbaf5d47707", String[].class, new Arguments());
        return new Components(beans, List.of(), List.of(), Map.of());
    }

    private static void synthetic(List<InjectableBean<?>> beans, String id, Type type, Annotation... qualifiers) {
        beans.add(new GenericBean<>(type, () -> ArcRecorder.supplierMap.get(id).get(), Set.of(qualifiers)));
    }

    private static Set<Annotation> qualifiers(Annotation[] annotations) {
        Set<Annotation> qualifiers = new HashSet<>();
        for (Annotation annotation : annotations) {
            if (annotation.annotationType().isAnnotationPresent(Qualifier.class)) {
                qualifiers.add(annotation);
            }
        }
        return qualifiers;
    }

    private static Class<?> raw(Type type) {
        return (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
    }

    private static final class Arguments extends AnnotationLiteral<CommandLineArguments> implements CommandLineArguments {
    }

    /**
     * A bean made once and kept: a class built through its @Inject constructor and fields and its @PostConstruct
     * methods, or a supplier's value. Its types are the class closure of its type.
     */
    static final class GenericBean<T> implements InjectableBean<T> {

        private final Class<?> beanClass;
        private final Supplier<T> supplier;
        private final Set<Type> types = new HashSet<>(Set.of(Object.class));
        private final Set<Annotation> qualifiers = new HashSet<>(Set.of(Any.Literal.INSTANCE));
        private T instance;

        GenericBean(Type type, Supplier<T> supplier, Set<Annotation> qualifiers) {
            this.beanClass = raw(type);
            this.supplier = supplier;
            this.qualifiers.addAll(qualifiers.isEmpty() ? Set.of(Default.Literal.INSTANCE) : qualifiers);
            addTypes(type);
        }

        private void addTypes(Type type) {
            if (type != null && types.add(type)) {
                addTypes(raw(type).getGenericSuperclass());
                Arrays.stream(raw(type).getGenericInterfaces()).forEach(this::addTypes);
            }
        }

        @Override
        public synchronized T get(CreationalContext<T> creationalContext) {
            if (instance == null) {
                instance = supplier != null ? supplier.get() : create();
            }
            return instance;
        }

        @SuppressWarnings("unchecked")
        private T create() {
            try {
                Constructor<?> constructor = null;
                for (Constructor<?> declared : beanClass.getDeclaredConstructors()) {
                    if (declared.isAnnotationPresent(Inject.class) || constructor == null && declared.getParameterCount() == 0) {
                        constructor = declared;
                    }
                }
                Object[] arguments = new Object[constructor.getParameterCount()];
                for (int i = 0; i < arguments.length; i++) {
                    arguments[i] = resolve(constructor.getGenericParameterTypes()[i], constructor.getParameterAnnotations()[i],
                            constructor, i);
                }
                constructor.setAccessible(true);
                Object bean = constructor.newInstance(arguments);
                for (Class<?> type = beanClass; type != Object.class; type = type.getSuperclass()) {
                    for (Field field : type.getDeclaredFields()) {
                        Object value = field.isAnnotationPresent(Inject.class)
                                ? resolve(field.getGenericType(), field.getAnnotations(), field, -1)
                                : null;
                        if (value != null) {
                            field.setAccessible(true);
                            field.set(bean, value);
                        }
                    }
                }
                for (Method method : beanClass.getDeclaredMethods()) {
                    if (method.isAnnotationPresent(PostConstruct.class)) {
                        method.setAccessible(true);
                        method.invoke(bean);
                    }
                }
                return (T) bean;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + beanClass, e);
            }
        }

        @SuppressWarnings({ "unchecked", "rawtypes" })
        private Object resolve(Type type, Annotation[] annotations, Member member, int position) {
            Set<Annotation> required = qualifiers(annotations);
            for (Annotation annotation : annotations) {
                if (annotation instanceof ConfigProperty) {
                    ConfigProperty property = (ConfigProperty) annotation;
                    SmallRyeConfig config = (SmallRyeConfig) ConfigProvider.getConfig();
                    String value = config.getOptionalValue(property.name(), String.class).orElse(property.defaultValue());
                    return value.equals(ConfigProperty.UNCONFIGURED_VALUE) ? null : config.getConverter(raw(type)).convert(value);
                }
            }
            if (required.isEmpty()) {
                required.add(Default.Literal.INSTANCE);
            }
            CreationalContextImpl context = new CreationalContextImpl<>(this);
            if (raw(type) == Instance.class) {
                return new InstanceProvider<>(type, required, this, Set.of(annotations), member, position).get(context);
            } else if (raw(type) == Event.class) {
                return new EventProvider<>(type, required).get(context);
            }
            return Arc.container().instance(type, required.toArray(new Annotation[0])).get();
        }

        @Override
        public String getIdentifier() {
            return beanClass.getName() + qualifiers;
        }

        @Override
        public Class<?> getBeanClass() {
            return beanClass;
        }

        @Override
        public Set<Type> getTypes() {
            return types;
        }

        @Override
        public Set<Annotation> getQualifiers() {
            return qualifiers;
        }

        @Override
        public T create(CreationalContext<T> creationalContext) {
            return get(creationalContext);
        }
    }
}
