/*
 * Supplies a PermissionChecker straight from SdkModule.getPermissionsManager, which takes no
 * arguments, so the factory holds only the module and each get() calls it again.
 */
package com.garsatia.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.garsatia.core.util.permissions.PermissionChecker;

public final class PermissionsProvider implements Factory<PermissionChecker> {
  private final SdkModule module;

  public PermissionsProvider(SdkModule module) {
    this.module = module;
  }

  public static PermissionChecker providePermissions(SdkModule module) {
    // A null result is rejected with a NullPointerException before get() returns.
    return Preconditions.checkNotNullFromProvides(module.getPermissionsManager());
  }

  @Override
  public PermissionChecker get() {
    return providePermissions(module);
  }

  public static PermissionsProvider create(SdkModule module) {
    return new PermissionsProvider(module);
  }
}
