package com.facebook.react;

import android.app.Application;
import com.facebook.react.shell.MainReactPackage;
import java.util.ArrayList;
import java.util.Arrays;

/** The autolinking list: React Native's own package, then the packages of the native libraries the app links. */
public class PackageList {
  private final Application application;

  public PackageList(Application application) {
    this.application = application;
  }

  public ArrayList<ReactPackage> getPackages() {
    // Each call returns a new mutable list, so callers may add their own packages.
    return new ArrayList<>(Arrays.<ReactPackage>asList(new MainReactPackage(null)));
  }
}
