package pl.norririo.treespot.mazurski_park_krajobrazowy;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "pl.norririo.treespot.mazurski_park_krajobrazowy";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.0.15";
  public static final String API_URL = "https://api.example/";
  public static final int VERSION_CODE = 15;
}
