package ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.select.activities.ChoseAppsActivity;
import com.welrovan.select.view.RulerView;

import java.util.Map;

/** While the app list scrolls, the ruler lights the letter of the section at the top of the list. */
public final class LetterScrollListener extends RecyclerView.OnScrollListener {
    public final ChoseAppsActivity activity;

    public LetterScrollListener(ChoseAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        RulerView ruler = activity.rulerView;
        if (!(manager instanceof LinearLayoutManager) || ruler == null || ruler.letters == null) {
            return;
        }
        int first = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
        // the section that starts last at or above the first visible row
        String letter = null;
        int start = -1;
        for (Map.Entry<String, Integer> entry : activity.letterIndex.entrySet()) {
            if (entry.getValue() <= first && entry.getValue() > start) {
                start = entry.getValue();
                letter = entry.getKey();
            }
        }
        int index = letter == null ? -1 : ruler.letters.indexOf(letter);
        if (index != ruler.selectedStart) {
            ruler.selectedStart = index;
            ruler.selectedEnd = index;
            ruler.invalidate();
        }
    }
}
