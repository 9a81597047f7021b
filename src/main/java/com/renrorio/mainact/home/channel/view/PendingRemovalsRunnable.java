/*
 * Defers a call to CustomItemAnimator.animatePendingRemovals, with a captured list and animator,
 * until run executes.
 */
package com.renrorio.mainact.home.channel.view;

import java.util.ArrayList;

public final class PendingRemovalsRunnable implements Runnable {
    public final ArrayList pendingItems;
    public final CustomItemAnimator animator;

    public PendingRemovalsRunnable(ArrayList pendingItems, CustomItemAnimator animator) {
        // The list is kept by reference, so changes made to it before run executes are what the
        // animation call receives.
        this.pendingItems = pendingItems;
        this.animator = animator;
    }

    @Override
    public final void run() {
        CustomItemAnimator.animatePendingRemovals(pendingItems, animator);
    }
}
