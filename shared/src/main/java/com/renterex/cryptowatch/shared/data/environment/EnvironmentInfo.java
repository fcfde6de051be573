/*
 * Records which environment the code runs in and whether the network can be reached. It compares
 * by value and prints both fields.
 */
package com.renterex.cryptowatch.shared.data.environment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Value type: equals and hashCode both use the environment and the canAccessNetwork it was made
 * with. The watch's instance overrides getCanAccessNetwork to ask for its connection on each call.
 */
public class EnvironmentInfo {
    private final Environment environment;
    private final boolean canAccessNetwork;

    public final Environment getEnvironment() {
        return this.environment;
    }

    public boolean getCanAccessNetwork() {
        return this.canAccessNetwork;
    }

    public EnvironmentInfo(Environment environment, boolean canAccessNetwork) {
        // A null environment throws at construction.
        Intrinsics.checkParameterIsNotNull(environment, "environment");
        this.environment = environment;
        this.canAccessNetwork = canAccessNetwork;
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            // The instanceof check lets a subclass instance equal a plain one that holds the same
            // two fields.
            return object instanceof EnvironmentInfo && Intrinsics.areEqual(environment, ((EnvironmentInfo) object).environment) && canAccessNetwork == ((EnvironmentInfo) object).canAccessNetwork;

        }
        return true;
    }

    @Override
    public int hashCode() {
        Environment env = environment;
        // Hash is environment.hashCode() * 31 plus 1 when network access was given. For example,
        // the same environment with true and with false differs by exactly 1.
        int result = (env != null ? env.hashCode() : 0) * 31;
        boolean network = canAccessNetwork;
        if (network) {
            network = true;
        }

        return result + (network ? 1 : 0);
    }

    @Override
    public String toString() {
        return "EnvironmentInfo(environment=" + environment + ", canAccessNetwork=" + canAccessNetwork + ")";
    }
}
