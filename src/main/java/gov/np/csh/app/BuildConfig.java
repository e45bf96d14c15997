package gov.np.csh.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "gov.np.csh.app";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "2.1";
  // Field from build type: release
  public static final String API_BASE = "https://csh-api.example/api";
}
