/*
 * Holds typed references to the gradient picker layout's views, so callers reach each view through
 * a field instead of looking it up. Because the class is abstract, a concrete binding subclass
 * passes every view to the constructor. The constructor stores each view in a final field and
 * hands the root to ViewDataBinding. No field is observed, so nothing here updates the views by
 * itself; callers read the fields after construction and drive the views directly.
 */
package app.jalraro.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of live_color_gradient_picker_view_layout: the preview, the two colour swatches, the
 * two type buttons and the linear (angle, start and end position) and radial (radius, centre)
 * controls of the gradient picker.
 */
public abstract class ColorGradientPickerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView preview;

  @NonNull
  public final ImageView startSwatch;

  @NonNull
  public final ImageView endSwatch;

  @NonNull
  public final TextView tileModeText;

  @NonNull
  public final SeekBar startColorSeek;

  @NonNull
  public final LinearLayout linearControls;

  @NonNull
  public final TextView typeButton;

  @NonNull
  public final TextView startPositionText;

  @NonNull
  public final SeekBar startPositionSeek;

  @NonNull
  public final TextView endPositionText;

  @NonNull
  public final SeekBar startAdjustSeek;

  @NonNull
  public final LinearLayout radialControls;

  @NonNull
  public final TextView radiusText;

  @NonNull
  public final SeekBar endColorSeek;

  @NonNull
  public final TextView endPickButton;

  @NonNull
  public final TextView centerXText;

  @NonNull
  public final SeekBar endPositionSeek;

  @NonNull
  public final TextView centerYText;

  @NonNull
  public final SeekBar endAdjustSeek;

  /**
   * Arguments are stored in the order they arrive. Several share a type (three ImageViews, many
   * TextViews and SeekBars), so passing two of them swapped still compiles and only shows at run
   * time, as the wrong view reacting.
   */
  public ColorGradientPickerBinding(Object _bindingComponent, View _root, ImageView preview,
      ImageView startSwatch, ImageView endSwatch, TextView tileModeText, SeekBar startColorSeek,
      LinearLayout linearControls, TextView typeButton, TextView startPositionText,
      SeekBar startPositionSeek, TextView endPositionText, SeekBar startAdjustSeek,
      LinearLayout radialControls, TextView radiusText, SeekBar endColorSeek,
      TextView endPickButton, TextView centerXText, SeekBar endPositionSeek, TextView centerYText,
      SeekBar endAdjustSeek) {
    // The third argument is ViewDataBinding's count of observable local fields; 0 means this
    // binding tracks no observable data, so the views change only when code sets them.
    super(_bindingComponent, _root, 0);
    this.preview = preview;
    this.startSwatch = startSwatch;
    this.endSwatch = endSwatch;
    this.tileModeText = tileModeText;
    this.startColorSeek = startColorSeek;
    this.linearControls = linearControls;
    this.typeButton = typeButton;
    this.startPositionText = startPositionText;
    this.startPositionSeek = startPositionSeek;
    this.endPositionText = endPositionText;
    this.startAdjustSeek = startAdjustSeek;
    this.radialControls = radialControls;
    this.radiusText = radiusText;
    this.endColorSeek = endColorSeek;
    this.endPickButton = endPickButton;
    this.centerXText = centerXText;
    this.endPositionSeek = endPositionSeek;
    this.centerYText = centerYText;
    this.endAdjustSeek = endAdjustSeek;
  }
}
