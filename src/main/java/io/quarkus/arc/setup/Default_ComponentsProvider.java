/*
 * Supplies the container with a fixed list of beans, each a GenericBean that makes one instance
 * and keeps it. Plain bean classes are built by reflection through their @Inject or no-argument
 * constructor, their @Inject fields and their @PostConstruct methods, and each dependency is
 * looked up in Arc.container() by type and qualifiers. Two beans are produced by calling methods
 * on other beans. The synthetic ones take their instance from the supplier that
 * ArcRecorder.supplierMap holds under their id. Nothing is built while the list is assembled: each
 * instance is made on its bean's first get().
 */
package io.quarkus.arc.setup;

import io.netty.channel.EventLoopGroup;
import io.quarkus.arc.*;
import io.quarkus.arc.impl.*;
import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.hibernate.validator.runtime.jaxrs.ResteasyConfigSupport;
import io.quarkus.jackson.runtime.JacksonConfigSupport;
import io.quarkus.netty.*;
import io.quarkus.oidc.runtime.*;
import io.quarkus.runtime.annotations.CommandLineArguments;
import io.quarkus.security.identity.IdentityProviderManager;
import io.quarkus.security.runtime.*;
import io.quarkus.security.spi.runtime.AuthorizationController;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationProvider;
import io.quarkus.smallrye.openapi.runtime.OpenApiDocumentService;
import io.quarkus.vertx.http.runtime.*;
import io.quarkus.vertx.http.runtime.security.*;
import io.smallrye.config.SmallRyeConfig;
import io.smallrye.context.*;
import io.smallrye.health.*;
import io.smallrye.health.registry.*;
import io.vertx.core.Vertx;

import java.lang.annotation.Annotation;
import java.lang.reflect.*;
import java.util.*;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.enterprise.context.spi.CreationalContext;
import javax.enterprise.event.Event;
import javax.enterprise.inject.*;
import javax.enterprise.util.AnnotationLiteral;
import javax.inject.*;

import org.eclipse.microprofile.config.ConfigProvider;
import org.eclipse.microprofile.config.inject.ConfigProperty;

/** The beans the handlers look up: Quarkus' beans, two producers and the synthetic beans. */
public class Default_ComponentsProvider implements ComponentsProvider {

    @Override
    public Components getComponents() {
        List<InjectableBean<?>> beans = new ArrayList<>();
        for (Class<?> beanClass : List.of(RouterProducer.class, SmallRyeHealthReporter.class, AsyncHealthCheckFactory.class,
                LivenessHealthRegistry.class, ReadinessHealthRegistry.class, OpenApiDocumentService.class,
                HttpAuthenticator.class, HttpAuthorizer.class, AuthorizationController.class,
                IdentityProviderManagerCreator.class, AnonymousIdentityProvider.class, PathMatchingHttpSecurityPolicy.class,
                OidcAuthenticationMechanism.class, OidcIdentityProvider.class, DefaultTenantConfigResolver.class,
                SmallRyeContextPropagationProvider.class, CurrentVertxRequest.class)) {
            // A null supplier sends the bean to reflective construction. Its qualifiers are only
            // those annotations on the class whose type is itself marked @Qualifier, and with none
            // the bean gets @Default.
            beans.add(new GenericBean<>(beanClass, null, qualifiers(beanClass.getAnnotations())));
        }
        // The supplier defers the lookup, so IdentityProviderManagerCreator is built and its ipm()
        // called only when IdentityProviderManager is first requested. SmallRyeThreadContext below
        // is made the same way from the context propagation provider.
        beans.add(new GenericBean<>(IdentityProviderManager.class,
                () -> Arc.container().instance(IdentityProviderManagerCreator.class).get().ipm(), Set.of()));
        beans.add(new GenericBean<>(SmallRyeThreadContext.class,
                () -> Arc.container().instance(SmallRyeContextPropagationProvider.class).get().getAllThreadContext(), Set.of()));
        // A synthetic bean's id is its type's name with the hash of its qualifiers, here the default ones.
        for (Class<?> type : List.of(JacksonConfigSupport.class, ResteasyConfigSupport.class, Vertx.class,
                SmallRyeManagedExecutor.class, BasicAuthenticationMechanism.class, TenantConfigBean.class)) {
            // The supplier reads supplierMap at the first get(), not now, so the map only has to
            // hold an entry for this id by then. These six beans get @Default because no qualifier
            // is passed.
            synthetic(beans, type.getName().replace('.', '_') + "_97d170e1550eee4afc0af065b78cda302a97674c", type);
        }
        // The two EventLoopGroup beans share a type, so only their qualifier tells them apart: an
        // injection point with @MainEventLoopGroup gets this one, and one with @BossEventLoopGroup
        // gets the next.
        synthetic(beans, "io_netty_channel_EventLoopGroup_680c87c5b8808c6f92499240dd1a2c28387f21e0", EventLoopGroup.class,
                MainEventLoopGroup.Literal.INSTANCE);
        synthetic(beans, "io_netty_channel_EventLoopGroup_6dfeb892fe74673f0da1d912091f4301b010770d", EventLoopGroup.class,
                BossEventLoopGroup.Literal.INSTANCE);
        // The command-line arguments are exposed as a String[] bean qualified with
        // @CommandLineArguments, through the Arguments literal below.
        synthetic(beans, "java_lang_Object_378331e485730beeab5690cc37406fbaf5d47707", String[].class, new Arguments());
        // Only the bean list is filled; the three other arguments are empty.
        return new Components(beans, List.of(), List.of(), Map.of());
    }

    private static void synthetic(List<InjectableBean<?>> beans, String id, Type type, Annotation... qualifiers) {
        beans.add(new GenericBean<>(type, () -> ArcRecorder.supplierMap.get(id).get(), Set.of(qualifiers)));
    }

    private static Set<Annotation> qualifiers(Annotation[] annotations) {
        return Arrays.stream(annotations).filter(a -> a.annotationType().isAnnotationPresent(Qualifier.class))
                .collect(Collectors.toSet());
    }

    private static final class Arguments extends AnnotationLiteral<CommandLineArguments> implements CommandLineArguments {
    }

    /** A bean made once, by its supplier or by its @Inject constructor and fields. */
    static final class GenericBean<T> implements InjectableBean<T> {

        /**
         * The raw class of the bean type, used to pick a constructor, walk the fields and build
         * the identifier.
         */
        private final Class<?> beanClass;
        private final Supplier<T> supplier;
        /**
         * Every bean type set starts with Object, and addTypes adds the rest.
         */
        private final Set<Type> types = new HashSet<>(Set.of(Object.class));
        private final Set<Annotation> qualifiers = new HashSet<>(Set.of(Any.Literal.INSTANCE));
        /**
         * The single cached instance, guarded by the lock of the synchronized get.
         */
        private T instance;

        GenericBean(Type type, Supplier<T> supplier, Set<Annotation> qualifiers) {
            this.beanClass = Reflections.getRawType(type);
            this.supplier = supplier;
            // Example: the main EventLoopGroup bean ends with {@Any, @MainEventLoopGroup}, while
            // Vertx, given no qualifiers, ends with {@Any, @Default}.
            this.qualifiers.addAll(qualifiers.isEmpty() ? Set.of(Default.Literal.INSTANCE) : qualifiers);
            addTypes(type);
        }

        private void addTypes(Type type) {
            // When types.add returns false the walk stops at a type already seen, so an interface
            // reached along two paths is visited once. A null superclass, as for an interface or
            // Object, ends that branch.
            if (type != null && types.add(type)) {
                addTypes(Reflections.getRawType(type).getGenericSuperclass());
                Arrays.stream(Reflections.getRawType(type).getGenericInterfaces()).forEach(this::addTypes);
            }
        }

        @Override
        public synchronized T get(CreationalContext<T> creationalContext) {
            try {
                // The creation context is ignored. A supplier that returns null leaves instance
                // null, so the next call asks the supplier again.
                return instance != null ? instance : (instance = supplier != null ? supplier.get() : create());
            } catch (ReflectiveOperationException e) {
                // Reflective failures become an unchecked IllegalStateException that names the
                // class. Exceptions thrown by a supplier pass through unwrapped.
                throw new IllegalStateException("Cannot create " + beanClass, e);
            }
        }

        @SuppressWarnings("unchecked")
        private T create() throws ReflectiveOperationException {
            Constructor<?> constructor = null;
            for (Constructor<?> declared : beanClass.getDeclaredConstructors()) {
                // An @Inject constructor replaces any earlier choice, even a no-argument
                // constructor met before it. Without one, the first no-argument constructor found
                // is used.
                if (declared.isAnnotationPresent(Inject.class) || constructor == null && declared.getParameterCount() == 0) {
                    constructor = declared;
                }
            }
            Object[] arguments = new Object[constructor.getParameterCount()];
            for (int i = 0; i < arguments.length; i++) {
                // Each parameter is resolved with its own annotations, so qualifiers and
                // @ConfigProperty on a parameter are honoured.
                arguments[i] = resolve(constructor.getGenericParameterTypes()[i], constructor.getParameterAnnotations()[i]);
            }
            // Needed so that private or package-private constructors can be called.
            constructor.setAccessible(true);
            Object bean = constructor.newInstance(arguments);
            // Fields are injected after construction, walking from the bean class up through every
            // superclass except Object. A field whose value resolves to null keeps what the
            // constructor gave it.
            for (Class<?> type = beanClass; type != Object.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    Object value = field.isAnnotationPresent(Inject.class)
                            ? resolve(field.getGenericType(), field.getAnnotations())
                            : null;
                    if (value != null) {
                        field.setAccessible(true);
                        field.set(bean, value);
                    }
                }
            }
            // @PostConstruct runs last, after all injection. Only methods declared on the bean
            // class itself are found, not inherited ones.
            for (Method method : beanClass.getDeclaredMethods()) {
                if (method.isAnnotationPresent(PostConstruct.class)) {
                    method.setAccessible(true);
                    method.invoke(bean);
                }
            }
            return (T) bean;
        }

        @SuppressWarnings({ "unchecked", "rawtypes" })
        private Object resolve(Type type, Annotation[] annotations) {
            Class<?> raw = Reflections.getRawType(type);
            Set<Annotation> required = qualifiers(annotations);
            for (Annotation annotation : annotations) {
                // @ConfigProperty is handled before any bean lookup. The property is read as text,
                // the annotation's defaultValue is used when the property is absent, and the text
                // is converted to the raw target type with the config's converter.
                if (annotation instanceof ConfigProperty) {
                    SmallRyeConfig config = (SmallRyeConfig) ConfigProvider.getConfig();
                    String value = config.getOptionalValue(((ConfigProperty) annotation).name(), String.class)
                            .orElse(((ConfigProperty) annotation).defaultValue());
                    // The UNCONFIGURED_VALUE marker means there is neither a property nor a
                    // default. That gives null, which create then skips for fields.
                    return value.equals(ConfigProperty.UNCONFIGURED_VALUE) ? null : config.getConverter(raw).convert(value);
                }
            }
            // An injection point with no qualifier asks for @Default, which matches the beans
            // above that were built without qualifiers.
            if (required.isEmpty()) {
                required.add(Default.Literal.INSTANCE);
            }
            // Instance and Event injection points get a provider built here rather than a
            // container lookup. Each is obtained through a new creational context with no parent.
            if (raw == Instance.class) {
                return new InstanceProvider<>(type, required, this, Set.of(), null, 0).get(new CreationalContextImpl<>(null));
            } else if (raw == Event.class) {
                return new EventProvider<>(type, required).get(new CreationalContextImpl<>(null));
            }
            // Everything else is looked up in the running container, and that lookup can in turn
            // trigger another GenericBean's get.
            return Arc.container().instance(type, required.toArray(new Annotation[0])).get();
        }

        @Override
        public String getIdentifier() {
            // Appending the qualifier set keeps the ids of beans of one class distinct, as for the
            // two EventLoopGroup beans.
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
            // Delegates to get, so create returns the same cached instance every time.
            return get(creationalContext);
        }
    }
}
