/*
 * Stores under proxykey25 the OpenAPI handler built from the OpenAPI runtime config. That config
 * must already have been filled by Config.readConfig, or the recorder receives null.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.*;
import io.quarkus.runtime.generated.Config;
import io.quarkus.smallrye.openapi.runtime.OpenApiRecorder;

public class SmallRyeOpenApiProcessor$handler implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SmallRyeOpenApiProcessor.handler");
        deploy_0(context, new Object[0]);
    }

    public void deploy_0(StartupContext context, Object[] outputTargets) {
        context.putValue("proxykey25", new OpenApiRecorder().handler(Config.OpenApiRuntimeConfig));
    }
}
