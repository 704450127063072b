/*
 * A RecyclerView subclass that adds no behavior; its three constructors pass straight to the
 * superclass, so the view can be built from code or inflated from XML with or without a default
 * style attribute.
 */
package com.aries.H5game.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class GameBoxGameRecyclerView extends RecyclerView
{
    public GameBoxGameRecyclerView(@NonNull Context context, @Nullable AttributeSet attributeSet)
    {
        super(context, attributeSet);
    }

    public GameBoxGameRecyclerView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr)
    {
        super(context, attributeSet, defStyleAttr);
    }

    public GameBoxGameRecyclerView(Context context)
    {
        super(context);
    }
}
