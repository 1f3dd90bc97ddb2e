package io.quarkus.runner;

import io.quarkus.bootstrap.runner.Timing;
import io.quarkus.deployment.steps.*;
import io.quarkus.runtime.Application;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.logging.LoggingSetupRecorder;

/**
 * The application that Quarkus.run loads: it reads the configuration, then runs the static-init tasks and the
 * runtime tasks on one startup context, in the order their context values need. Stopping closes that context.
 */
public class ApplicationImpl extends Application {

    private static final StartupTask[] TASKS = {
            // static init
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
            // runtime init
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

    @Override
    protected void doStart(String[] args) {
        Timing.staticInitStarted();
        context = new StartupContext();
        context.setCommandLineArguments(args);
        try {
            Config.readConfig();
            for (StartupTask task : TASKS) {
                task.deploy(context);
            }
        } catch (RuntimeException e) {
            // Shows the failure even when it came before the logging task.
            LoggingSetupRecorder.handleFailedStart();
            throw e;
        }
        Timing.printStartupTime(getName(), "", "1.13.7.Final", "cdi, hibernate-validator, oidc, resteasy, resteasy-jackson, "
                + "security, smallrye-context-propagation, smallrye-health, smallrye-openapi, vertx", "prod", false);
    }

    @Override
    protected void doStop() {
        if (context != null) {
            context.close();
        }
    }

    @Override
    public String getName() {
        return "service";
    }
}
