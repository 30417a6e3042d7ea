// Stand-in for Fabric (io.fabric.sdk.android), which is not served. A kit is only something that
// Fabric.with can be given.
package io.fabric.sdk.android;

public abstract class Kit<Result> {
}
