/*
 * Starts the application by reading configuration and then running each task in TASKS once, in
 * array order, on a single StartupContext. The tasks hand values to each other through that
 * context by key. The array order is a dependency order: a task that reads a key must come after
 * the one that stores it. For example, ThreadPoolSetup$createExecutor, which stores proxykey21,
 * precedes SmallRyeContextPropagationProcessor$build and ResteasyStandaloneBuildStep$boot, which
 * read it.
 */
package io.quarkus.runner;

import io.quarkus.bootstrap.runner.Timing;
import io.quarkus.deployment.steps.*;
import io.quarkus.runtime.*;
import io.quarkus.runtime.generated.Config;

/** Loaded by Quarkus.run: runs the static-init, then the runtime tasks on one context; stopping closes it. */
public class ApplicationImpl extends Application {

    private static final StartupTask[] TASKS = {
            new VertxCoreProcessor$ioThreadDetector_1463825589(),
            new BlockingOperationControlBuildStep$blockingOP(),
            new JacksonProcessor$pushConfigurationBean(),
            new HibernateValidatorProcessor$registerAdditionalBeans(),
            new SyntheticBeansProcessor$initStatic1190120725(),
            new SmallRyeContextPropagationProcessor$buildStatic(),
            new HttpSecurityProcessor$setupAuthenticationMechanisms(),
            new ArcProcessor$generateResources(),
            new ResteasyStandaloneBuildStep$staticInit(),
            new StaticResourcesProcessor$staticInit(),
            new LoggingResourceProcessor$setupLoggingRuntimeInit(),
            new ThreadPoolSetup$createExecutor(),
            new VertxCoreProcessor$eventLoopCount(),
            new VertxCoreProcessor$build(),
            new SmallRyeContextPropagationProcessor$build(),
            new HttpSecurityProcessor$initBasicAuth(),
            new OidcBuildStep$setup(),
            new VertxHttpProcessor$cors(),
            new SmallRyeOpenApiProcessor$handler(),
            new ResteasyStandaloneBuildStep$boot(),
            new StaticResourcesProcessor$runtimeInit(),
            new SyntheticBeansProcessor$initRuntime_975230615(),
            new VertxProcessor$build609260703(),
            new VertxHttpProcessor$initializeRouter_2005395277(),
            new VertxHttpProcessor$finalizeRouter_617594651(),
            new ShutdownListenerBuildStep$setupShutdown(),
            new VertxHttpProcessor$openSocket_2064782366() };

    private StartupContext context;

    public static void main(String[] args) {
        // Must be set before anything initializes java.util.logging, since the JDK reads this
        // property only when its LogManager is first created.
        System.setProperty("java.util.logging.manager", "org.jboss.logmanager.LogManager");
        Quarkus.run(args);
    }

    @Override
    protected void doStart(String[] args) {
        Timing.staticInitStarted();
        context = new StartupContext();
        context.setCommandLineArguments(args);
        // Fills Config's static roots before any task runs, since the tasks read them directly. A
        // task that throws ends the loop, so the tasks after it never run and the startup time is
        // not printed.
        Config.readConfig();
        for (StartupTask task : TASKS) {
            task.deploy(context);
        }
        Timing.printStartupTime(getName(), "", "1.13.7.Final", "", "prod", false);
    }

    @Override
    protected void doStop() {
        context.close();
    }

    @Override
    public String getName() {
        return "service";
    }
}
