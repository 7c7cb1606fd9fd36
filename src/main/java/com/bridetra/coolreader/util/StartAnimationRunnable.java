/*
 * Calls start on the AnimationDrawable it holds when run, so a caller can hand the start to a
 * handler or view to run later instead of calling it inline.
 */
package com.bridetra.coolreader.util;

import android.graphics.drawable.AnimationDrawable;

class StartAnimationRunnable implements Runnable {
    final AnimationDrawable animation;
    final BookStoreHomePage owner;

    StartAnimationRunnable(BookStoreHomePage owner, AnimationDrawable animation) {
        this.owner = owner;
        this.animation = animation;
    }

    public void run() {
        this.animation.start();
    }
}
