package gov.np.csh.app;

public final class R {
  private R() {}

  public static final class drawable {
    public static int emblem=0x7f040000;

    private drawable() {}
  }
  public static final class font {
    public static int mukta_bold=0x7f050000;
    public static int mukta_extrabold=0x7f050001;
    public static int mukta_medium=0x7f050002;
    public static int mukta_regular=0x7f050003;
    public static int mukta_semibold=0x7f050004;

    private font() {}
  }
  public static final class mipmap {
    public static int ic_launcher=0x7f090000;

    private mipmap() {}
  }
  public static final class string {
    public static int app_name=0x7f0a0001;

    private string() {}
  }
  public static final class style {
    public static int Theme_CSH=0x7f0b000a;

    private style() {}
  }
}
