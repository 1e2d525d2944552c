/*
 * Checks a requested version string against a built-in compatible version, then loads native
 * libraries by name through a loader the caller supplies. The check runs before any load, so a
 * mismatch, null or empty version throws RuntimeException and nothing is loaded. The core library
 * always loads first, and the tensorflow-lite and dl libraries load after it only when loadDL is
 * true.
 */
package com.kwai.ksaudioprocesslib;

public class NativeLibraryLoader {
  private static final String COMPATIBLE_VERSION = "v4.0.0.6.g.1";
  private static final String KSAUDIOPROCESSLIB = "ksaudioprocesslib";
  private static final String KSAUDIOPROCESSLIB_DL = "ksaudioprocesslib-dl";
  private static final String TENSORFLOW_LITE = "tensorflow-lite";

  public static void loadNativeLibraries(String version, boolean loadDL, LibraryLoader loader) {
    // only the first two version components have to match
    boolean fail = true;
    // A null or empty version leaves fail true and goes straight to the exception.
    if (version != null && !version.isEmpty()) {
      String[] parts = version.split("\\.");
      String[] referenceParts = COMPATIBLE_VERSION.split("\\.");
      // The split uses an escaped dot, so it splits on literal dots. For example, "v4.0.9" passes
      // because its parts "v4" and "0" match, but "v4.1.0" fails on "1", and "v4" fails because it
      // has only one part.
      if (parts.length >= 2 && referenceParts.length >= 2 && parts[0].equals(referenceParts[0]) && parts[1].equals(referenceParts[1])) {
        fail = false;
      }
    }

    if (fail) {
      throw new RuntimeException("Wrong AudioProcessor version. Contact library's owner. Check if AudioProcessor's commit matches AudioProcessor's. distributed version: " + COMPATIBLE_VERSION + "+, requested version: " + version);
    }

    loader.loadLibrary(KSAUDIOPROCESSLIB);
    if (loadDL) {
      loader.loadLibrary(TENSORFLOW_LITE);
      loader.loadLibrary(KSAUDIOPROCESSLIB_DL);
    }
  }

  /**
   * The caller decides how a bare library name such as "ksaudioprocesslib" is actually loaded.
   */
  public interface LibraryLoader {
    void loadLibrary(String name);
  }
}
