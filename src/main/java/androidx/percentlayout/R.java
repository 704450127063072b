package androidx.percentlayout;

public final class R {
  private R() {}
  public static final class attr {
    private attr() {}
  }
  public static final class color {
    private color() {}
  }
  public static final class dimen {
    private dimen() {}
  }
  public static final class drawable {
    private drawable() {}
  }
  public static final class id {
    private id() {}
  }
  public static final class integer {
    private integer() {}
  }
  public static final class layout {
    private layout() {}
  }
  public static final class string {
    private string() {}
  }
  public static final class style {
    private style() {}
  }
  public static final class styleable {
    public static final int[] percentLayoutAttrs = new int[]{
      0x7f0402d8, 
      0x7f04030f, 
      0x7f040313, 
      0x7f040314, 
      0x7f040315, 
      0x7f040316, 
      0x7f040317, 
      0x7f040318, 
      0x7f040319, 
      0x7f040320
    };
    private styleable() {}
  }
}
