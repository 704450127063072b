package androidx.cardview;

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
  public static final class style {
    private style() {}
  }
  public static final class styleable {
    public static final int[] cardViewAttrs = new int[]{
      0x0101013f, 
      0x01010140, 
      0x7f0400b7, 
      0x7f0400b8, 
      0x7f0400b9, 
      0x7f0400bb, 
      0x7f0400bc, 
      0x7f0400bd, 
      0x7f040159, 
      0x7f04015a, 
      0x7f04015c, 
      0x7f04015d, 
      0x7f04015f
    };
    private styleable() {}
  }
}
