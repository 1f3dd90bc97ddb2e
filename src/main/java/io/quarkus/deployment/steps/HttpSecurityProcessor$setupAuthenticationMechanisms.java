package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.security.AuthenticatedHttpSecurityPolicy;
import io.quarkus.vertx.http.runtime.security.DenySecurityPolicy;
import io.quarkus.vertx.http.runtime.security.HttpSecurityRecorder;
import io.quarkus.vertx.http.runtime.security.PermitSecurityPolicy;
import io.quarkus.vertx.http.runtime.security.SupplierImpl;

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
        // The bean container listener that gives the path permissions their policies.
        context.putValue("proxykey60", recorder.initPermissions(Config.HttpBuildTimeConfig,
                Map.of("deny", new SupplierImpl<>(new DenySecurityPolicy()),
                        "permit", new SupplierImpl<>(new PermitSecurityPolicy()),
                        "authenticated", new SupplierImpl<>(new AuthenticatedHttpSecurityPolicy()))));
    }
}
