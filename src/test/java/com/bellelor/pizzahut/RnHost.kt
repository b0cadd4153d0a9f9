package com.bellelor.pizzahut

import com.facebook.jni.HybridData
import com.facebook.react.BaseReactPackage
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.common.annotations.UnstableReactNativeAPI
import com.facebook.react.fabric.ComponentFactory
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsForTests
import com.facebook.react.runtime.ReactHostDelegate
import com.facebook.react.runtime.hermes.HermesInstance
import com.facebook.soloader.NativeLoaderToSoLoaderDelegate
import com.facebook.soloader.SoLoader
import com.facebook.soloader.nativeloader.NativeLoader
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The host's part of React Native that needs its native (C++) engine, for the JVM. Test classes that start the
 * app use `@Config(application = MainApplication::class, shadows = [NoHermes, NoComponentFactory],
 * instrumentedPackages = [NATIVE, REGISTRY, SURFACE])` (the JNI calls of those classes become no-ops) and
 * `@LazyApplication(ON)`, and call [prepare] before the app is created.
 */
object RnHost {
  /**
   * Robolectric treats each entry of instrumentedPackages as a name prefix, so a full class name
   * also covers that class's nested classes, such as its companion.
   */
  const val NATIVE = "com.facebook.react.soloader.OpenSourceMergedSoMapping"
  const val REGISTRY = "com.facebook.react.defaults.DefaultComponentsRegistry"
  const val SURFACE = "com.facebook.react.fabric.SurfaceHandlerBinding"

  /** SoLoader's test mode and React Native's Java feature flags (the default ones are read through JNI). */
  fun prepare() {
    // Test mode has to be on before SoLoader is first used, which is why prepare must run before
    // the lazily created application exists.
    SoLoader.setInTestMode()
    // Guarded so that a second call to prepare in the same JVM does not initialise the loader
    // again.
    if (!NativeLoader.isInitialized()) NativeLoader.init(NativeLoaderToSoLoaderDelegate())
    ReactNativeFeatureFlagsForTests.setUp()
  }

  /** The packages the app handed to its React host. */
  @OptIn(UnstableReactNativeAPI::class)
  fun packages(app: MainApplication): List<ReactPackage> {
    val host = app.reactHost
    // getDeclaredField searches only the exact runtime class, so this throws NoSuchFieldException
    // if reactHost is a subclass that does not declare the field itself.
    val field = host.javaClass.getDeclaredField("reactHostDelegate").apply { isAccessible = true }
    return (field.get(host) as ReactHostDelegate).reactPackages
  }

  /** The names of the native modules a package registers. */
  fun moduleNames(pkg: ReactPackage, app: MainApplication): List<String> =
      if (pkg is BaseReactPackage) pkg.getReactModuleInfoProvider().getReactModuleInfos().keys.sorted()
      else @Suppress("DEPRECATION") pkg.createNativeModules(BridgeReactContext(app)).map { it.name }

  /** React Native's maps for JS are C++ (WritableNativeMap): here they are its Java-only maps. */
  @Implements(Arguments::class)
  class JavaMaps {
    companion object {
      @JvmStatic @Implementation fun createMap(): WritableMap = JavaOnlyMap()
    }
  }

  /** Hermes and Fabric's component registry are C++: their Java halves get an empty native peer. */
  @Implements(HermesInstance::class)
  class NoHermes {
    companion object {
      /**
       * The parameter list must match the real native method, or Robolectric will not use this
       * shadow for it; the HybridData has no native peer behind it.
       */
      @JvmStatic @Implementation fun initHybrid(allocInOldGenBeforeTTI: Boolean) = HybridData()
    }
  }

  @Implements(ComponentFactory::class)
  class NoComponentFactory {
    companion object {
      @JvmStatic @Implementation fun initHybrid() = HybridData()
    }
  }
}
