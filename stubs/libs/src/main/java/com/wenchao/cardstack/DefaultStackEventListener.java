// Stand-in for AndroidSwipeableCardStack's DefaultStackEventListener: discards a card released
// farther than the threshold, and ignores the other events.
package com.wenchao.cardstack;

public class DefaultStackEventListener implements CardStack.CardEventListener {
    private final float threshold;

    public DefaultStackEventListener(int threshold) {
        this.threshold = threshold;
    }

    @Override
    public boolean swipeEnd(int section, float distance) {
        return distance > threshold;
    }

    @Override
    public boolean swipeStart(int section, float distance) {
        return true;
    }

    @Override
    public boolean swipeContinue(int section, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public void discarded(int mIndex, int direction) {
    }

    @Override
    public void topCardTapped() {
    }
}
