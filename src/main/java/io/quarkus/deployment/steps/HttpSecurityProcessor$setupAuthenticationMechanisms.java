/*
 * Stores three values for later tasks. The authentication handler goes under proxykey57, with its
 * proactive flag taken from the build-time config. The permission-check handler goes under
 * proxykey59. Under proxykey60 goes the result of initPermissions, which
 * ArcProcessor$generateResources reads as a BeanContainerListener, so this task must come first.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.*;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.security.*;

import java.util.Map;

public class HttpSecurityProcessor$setupAuthenticationMechanisms implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("HttpSecurityProcessor.setupAuthenticationMechanisms");
        deploy_0(context, new Object[0]);
    }

    public void deploy_0(StartupContext context, Object[] outputTargets) {
        HttpSecurityRecorder recorder = new HttpSecurityRecorder();
        context.putValue("proxykey57", recorder.authenticationMechanismHandler(Config.HttpBuildTimeConfig.auth.proactive));
        context.putValue("proxykey59", recorder.permissionCheckHandler());
        // Each named policy is built once here and handed over inside a SupplierImpl.
        context.putValue("proxykey60", recorder.initPermissions(Config.HttpBuildTimeConfig,
                Map.of("deny", new SupplierImpl<>(new DenySecurityPolicy()),
                        "permit", new SupplierImpl<>(new PermitSecurityPolicy()),
                        "authenticated", new SupplierImpl<>(new AuthenticatedHttpSecurityPolicy()))));
    }
}
