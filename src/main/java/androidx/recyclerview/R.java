package androidx.recyclerview;

public final class R {
  private R() {}
  public static final class attr {
    private attr() {}
  }
  public static final class dimen {
    private dimen() {}
  }
  public static final class id {
    private id() {}
  }
  public static final class styleable {
    public static final int[] recyclerViewAttrs = new int[]{
      0x010100c4, 
      0x010100eb, 
      0x010100f1, 
      0x7f04021d, 
      0x7f04021e, 
      0x7f04021f, 
      0x7f040220, 
      0x7f040221, 
      0x7f0402d4, 
      0x7f04045d, 
      0x7f0404af, 
      0x7f0404bf
    };
    private styleable() {}
  }
}
