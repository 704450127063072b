/*
 * Feeds a RecyclerView whose first row is a title and whose later rows each show up to two game
 * cards. Position 0 of items is read as the title string, and later positions as int arrays of
 * image resources; a four-element array fills both cards, any other length only the first. Every
 * card image and play label gets this adapter as its touch listener and the row position as its
 * tag, so onTouch can darken the pressed image and report card index and row to clickListener. The
 * inflater, context and size fields must be set before rows are created or bound.
 */
package app.gamebox;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.List;

public final class GameBoxAdapter extends RecyclerView.Adapter implements View.OnTouchListener {

    public List items;

    public LayoutInflater inflater;

    public Context context;

    public GameClickListener clickListener;

    /**
     * Applied to both card images of a game row, but only when the holder is created.
     */
    public int cardWidth;

    public int cardHeight;

    /**
     * Width given to each game row's image container on every bind.
     */
    public int listWidth;

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Only position 0 is a title row (type 0); every later position is a game row (type 1).
        if (position == 0) {
            return 0;
        }
        return position > 0 ? 1 : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleViewHolder) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            // A non-String first item leaves whatever text the title view already showed.
            if (items.get(0) instanceof String) {
                String string = (String) (items.get(0));
                TextView textView = titleViewHolder.title;
                textView.setText(string);
            }
        } else if (holder instanceof GameListViewHolder) {
            if (holder instanceof GameListViewHolder) {
                ViewGroup.LayoutParams params = ((GameListViewHolder) holder).imageContainer.getLayoutParams();
                params.width = listWidth;
                ((GameListViewHolder) holder).imageContainer.setLayoutParams(params);
            }

            // An item that is not an int array leaves the row's images and tags as they were.
            int[] games = items.get(position) instanceof int[] ? (int[]) items.get(position) : null;
            if (games != null) {
                // Example: {a, x, b, y} loads image a into card one and b into card two; indices 1
                // and 3 are not read here.
                if (games.length == 4) {
                    Glide.with(context).load(games[0]).into(((GameListViewHolder) holder).background1);
                    TextView textView = ((GameListViewHolder) holder).play1;
                    textView.setText(R.string.game_box_game_play);
                    // onTouch reads this tag back as the row position, so every touchable view in
                    // the row gets it.
                    textView.setTag(position);
                    ((GameListViewHolder) holder).background1.setTag(position);
                    RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(games[2]);
                    requestBuilder.into(((GameListViewHolder) holder).background2);
                    textView = ((GameListViewHolder) holder).play2;
                    textView.setText(R.string.game_box_game_play);
                    textView.setTag(position);
                    ((GameListViewHolder) holder).background2.setTag(position);
                    ((GameListViewHolder) holder).background2.setAlpha(1.0F);
                    ((GameListViewHolder) holder).play2.setAlpha(1.0F);
                    ((GameListViewHolder) holder).background2.setVisibility(View.VISIBLE);
                    ((GameListViewHolder) holder).play2.setVisibility(View.VISIBLE);
                } else {
                    // Only games[0] is read, so a one-element array shows a single card; an empty
                    // array throws here.
                    Glide.with(context).load(games[0]).into(((GameListViewHolder) holder).background1);
                    TextView textView = ((GameListViewHolder) holder).play1;
                    textView.setText(R.string.game_box_game_play);
                    textView.setTag(position);
                    ((GameListViewHolder) holder).background1.setTag(position);
                    ((GameListViewHolder) holder).background2.setAlpha(0.0F);
                    ((GameListViewHolder) holder).play2.setAlpha(0.0F);
                    ((GameListViewHolder) holder).background2.setVisibility(View.INVISIBLE);
                    ((GameListViewHolder) holder).play2.setVisibility(View.INVISIBLE);
                }
            }

        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any unknown view type falls back to a title holder.
        switch (viewType) {
            case 0:
                return new TitleViewHolder(inflater.inflate(R.layout.game_box_title, parent, false));
            case 1: {
                View itemView = inflater.inflate(R.layout.game_box_game_list, parent, false);
                GameListViewHolder holder = new GameListViewHolder(itemView);
                holder.imageContainer = itemView.findViewById(R.id.game_image_container);
                holder.background1 = itemView.findViewById(R.id.game_box_game_background1);
                holder.play1 = itemView.findViewById(R.id.game_box_game_list_play1);
                // Listeners are attached once per created holder; binding only updates tags, so
                // recycled rows keep them.
                holder.background1.setOnTouchListener(this);
                holder.play1.setOnTouchListener(this);
                holder.background2 = itemView.findViewById(R.id.game_box_game_background2);
                holder.play2 = itemView.findViewById(R.id.game_box_game_list_play2);
                holder.background2.setOnTouchListener(this);
                holder.play2.setOnTouchListener(this);
                // The same LayoutParams object is set on both images, so the two cards always
                // share one size.
                ViewGroup.LayoutParams params = holder.background1.getLayoutParams();
                params.height = cardHeight;
                params.width = cardWidth;
                holder.background1.setLayoutParams(params);
                holder.background2.setLayoutParams(params);
                return holder;
            }
            default:
                return new TitleViewHolder(inflater.inflate(R.layout.game_box_title, parent, false));
        }

    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        ImageView tmp = null;
        // Card index is not stored; it comes from which of the four view ids was touched.
        int position = (int) v.getTag();
        int id = v.getId();
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A play label darkens the image of its own card, found through the parent
                // FrameLayout; an image finds itself, since findViewById matches the view's own
                // id.
                if (id != R.id.game_box_game_background1 && id != R.id.game_box_game_background2) {
                    if (id == R.id.game_box_game_list_play1) {
                        tmp = ((FrameLayout) v.getParent()).findViewById(R.id.game_box_game_background1);
                    } else if (id == R.id.game_box_game_list_play2) {
                        tmp = ((FrameLayout) v.getParent()).findViewById(R.id.game_box_game_background2);
                    } else {
                        return true;
                    }
                } else {
                    tmp = v.findViewById(id);
                }
                // Multiplying by gray darkens the image while the finger is down.
                tmp.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                return true;
            case MotionEvent.ACTION_UP:
                if (id == R.id.game_box_game_background1 || id == R.id.game_box_game_background2) {
                    tmp = v.findViewById(id);
                } else if (id == R.id.game_box_game_list_play1) {
                    tmp = ((FrameLayout) v.getParent()).findViewById(R.id.game_box_game_background1);
                } else if (id == R.id.game_box_game_list_play2) {
                    tmp = ((FrameLayout) v.getParent()).findViewById(R.id.game_box_game_background2);
                }
                // The tint is cleared before the click is reported; a view with any other id has
                // nothing to clear.
                if (tmp != null) {
                    tmp.setColorFilter(null);
                }
                // A card's play label and image report the same index, 0 for the first card and 1
                // for the second; lifting on play2 in row 3 calls onCardClick(1, 3).
                if (clickListener != null) {
                    if (id == R.id.game_box_game_list_play1) {
                        clickListener.onCardClick(0, position);
                    } else if (id == R.id.game_box_game_list_play2) {
                        clickListener.onCardClick(1, position);
                    } else if (id == R.id.game_box_game_background1) {
                        clickListener.onCardClick(0, position);
                    } else if (id == R.id.game_box_game_background2) {
                        clickListener.onCardClick(1, position);
                    }
                }
                // This listener consumes every event, so performClick is called here to keep the
                // view's own click handling running.
                v.performClick();
                return true;
            // Cancel only clears the tint and reports nothing, so a scroll that takes over the
            // gesture ends without a click.
            case MotionEvent.ACTION_CANCEL:
                if (id == R.id.game_box_game_background1 || id == R.id.game_box_game_background2) {
                    tmp = v.findViewById(id);
                } else if (id == R.id.game_box_game_list_play1) {
                    tmp = ((FrameLayout) v.getParent()).findViewById(R.id.game_box_game_background1);
                } else if (id == R.id.game_box_game_list_play2) {
                    tmp = ((FrameLayout) v.getParent()).findViewById(R.id.game_box_game_background2);
                } else {
                    return true;
                }
                tmp.setColorFilter(null);
                return true;
        }

        // Every other action, such as a move, is consumed with no effect.
        return true;
    }

    /**
     * Told which card of a row was tapped: card 0 or 1, and the row position.
     */
    public interface GameClickListener {
        /**
         * Called when a touch lifts on a card, never on cancel.
         */
        void onCardClick(int card, int position);
    }
}
