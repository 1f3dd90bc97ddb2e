/*
 * Stores under proxykey23 the result of setting up basic authentication from the HTTP build-time
 * config. Config.readConfig must have filled that config before this task runs, or the recorder
 * receives null.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.*;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.security.HttpSecurityRecorder;

public class HttpSecurityProcessor$initBasicAuth implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("HttpSecurityProcessor.initBasicAuth");
        deploy_0(context, new Object[0]);
    }

    public void deploy_0(StartupContext context, Object[] outputTargets) {
        context.putValue("proxykey23", new HttpSecurityRecorder().setupBasicAuth(Config.HttpBuildTimeConfig));
    }
}
