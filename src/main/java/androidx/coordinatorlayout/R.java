package androidx.coordinatorlayout;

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
    public static final int[] coordinatorLayoutAttrs = new int[]{
      0x7f0402c7, 
      0x7f0404d1
    };
    public static final int[] coordinatorLayoutItemAttrs = new int[]{
      0x010100b3, 
      0x7f0402d6, 
      0x7f0402d7, 
      0x7f0402d9, 
      0x7f040306, 
      0x7f040311, 
      0x7f040312
    };
    private styleable() {}
  }
}
