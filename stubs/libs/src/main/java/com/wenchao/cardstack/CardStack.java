// Stand-in for AndroidSwipeableCardStack's CardStack: stacks its adapter's views (top card last, the
// ones below offset by stackMargin) and lets the top card be dragged away. The listener hears the
// drag; a tap gives topCardTapped, a release that swipeEnd accepts discards the card with its direction:
// 0 up-left, 1 up-right, 2 down-left, 3 down-right (1 and 3 are swipes to the right).
package com.wenchao.cardstack;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

public class CardStack extends FrameLayout {
    private static final int VISIBLE_CARDS = 4;

    private ArrayAdapter<?> adapter;
    private CardEventListener listener = new DefaultStackEventListener(300);
    private int stackMargin = 20;
    private boolean enableLoop = true;
    private int index;
    private float downX;
    private float downY;
    private boolean dragging;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            loadCards();
        }
    };

    public CardStack(Context context) {
        super(context);
    }

    public CardStack(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArrayAdapter<?> getAdapter() {
        return adapter;
    }

    public void setAdapter(ArrayAdapter<?> adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        index = 0;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        loadCards();
    }

    public int getStackMargin() {
        return stackMargin;
    }

    public void setStackMargin(int margin) {
        stackMargin = margin;
        loadCards();
    }

    public void setListener(CardEventListener listener) {
        this.listener = listener;
    }

    public void setEnableLoop(boolean enableLoop) {
        this.enableLoop = enableLoop;
    }

    private int cardCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    private void loadCards() {
        removeAllViews();
        int count = cardCount();
        if (count == 0) return;
        int shown = enableLoop ? Math.min(VISIBLE_CARDS, count) : Math.min(VISIBLE_CARDS, count - index);
        for (int depth = shown - 1; depth >= 0; depth--) {
            View card = adapter.getView((index + depth) % count, null, this);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            card.setTranslationY(depth * stackMargin);
            float scale = 1f - 0.04f * depth;
            card.setScaleX(scale);
            card.setScaleY(scale);
            addView(card, params);
        }
    }

    private View topCard() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private static int direction(float dx, float dy) {
        return (dx > 0 ? 1 : 0) + (dy > 0 ? 2 : 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return topCard() != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View top = topCard();
        if (top == null) return false;
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                listener.swipeStart(direction(downX - getWidth() / 2f, downY - getHeight() / 2f), 0f);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(dx, dy) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) return true;
                if (!dragging && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                dragging = true;
                if (listener.swipeContinue(direction(dx, dy), dx, dy)) {
                    top.setTranslationX(dx);
                    top.setTranslationY(dy);
                    top.setRotation(dx / 20f);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    listener.topCardTapped();
                } else if (listener.swipeEnd(direction(dx, dy), (float) Math.hypot(dx, dy))) {
                    discardTop(direction(dx, dy));
                } else {
                    putBack(top);
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                putBack(top);
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    /**
     * The card snaps straight back with no animation, whereas the library animates it back into
     * place.
     */
    private void putBack(View top) {
        top.setTranslationX(0f);
        top.setTranslationY(0f);
        top.setRotation(0f);
    }

    /**
     * The top card is replaced at once with no animation, whereas the library first animates it
     * off the screen.
     */
    private void discardTop(int direction) {
        int discardedCount = index + 1;
        index = enableLoop ? discardedCount % cardCount() : discardedCount;
        loadCards();
        listener.discarded(discardedCount, direction);
    }

    public interface CardEventListener {
        boolean swipeEnd(int section, float distance);

        boolean swipeStart(int section, float distance);

        boolean swipeContinue(int section, float distanceX, float distanceY);

        void discarded(int mIndex, int direction);

        void topCardTapped();
    }
}
