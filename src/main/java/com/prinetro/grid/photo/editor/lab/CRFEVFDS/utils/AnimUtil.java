/*
 * Plays a view animation loaded from an XML anim resource, then sets the view VISIBLE, GONE or
 * INVISIBLE after a fixed 300 ms delay posted to the caller's Handler. Every method loads its
 * animation through the context held in BaseApplication and gives it an accelerate-decelerate
 * interpolator. It then replaces any animation already attached to the view. The visibility change
 * is scheduled outside the try block, so it still happens if loading the animation fails. The
 * methods share no state, and each call posts its own Runnable, so the last one to run decides the
 * final visibility.
 */
package com.prinetro.grid.photo.editor.lab.CRFEVFDS.utils;

import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.application.BaseApplication;

/**
 * Holds only static helpers and keeps no state; a null view makes any method return without
 * touching the handler.
 */
public class AnimUtil {
    public static void viewshowanim(final View view, Handler handler) {
        viewshowanim(view, handler, false);
    }

    /**
     * Precondition: when view is non-null, handler must be non-null, because postDelayed is called
     * on it unconditionally. fillAfter keeps the animation's final transformation applied after it
     * ends.
     */
    public static void viewshowanim(final View view, Handler handler, boolean fillAfter) {
        if (view != null) {
            try {
                Animation loadAnimation = AnimationUtils.loadAnimation(BaseApplication.context, R.anim.up_show_anim);
                loadAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                loadAnimation.setFillAfter(fillAfter);
                // Clearing first drops any animation still attached, so rapid repeated calls do
                // not stack animations on the same view.
                view.clearAnimation();
                view.setAnimation(loadAnimation);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The visibility change runs on the handler's thread, so the handler should belong to
            // the main looper, the thread allowed to touch views. Calls take effect in the order
            // they were posted: a show at 0 ms then a hide at 100 ms leaves the view VISIBLE at
            // 300 ms and GONE at 400 ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }, 300);
        }
    }

    /**
     * Follows the same steps as viewshowanim but uses a different anim resource and no fillAfter,
     * so the view returns to its untransformed state when the animation ends.
     */
    public static void viewshowanim_alpha(final View view, Handler handler) {
        if (view != null) {
            try {
                Animation loadAnimation;
                loadAnimation = AnimationUtils.loadAnimation(BaseApplication.context, R.anim.drfg_dfhgh);
                loadAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                view.clearAnimation();
                view.setAnimation(loadAnimation);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                // other failures are ignored so the view is still shown
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }, 300);
        }
    }

    /**
     * Follows the same steps as viewshowanim_alpha with its own anim resource and leaves the view
     * VISIBLE.
     */
    public static void viewshowanimdown_alpha(final View view, Handler handler) {
        if (view != null) {
            try {
                Animation loadAnimation;
                loadAnimation = AnimationUtils.loadAnimation(BaseApplication.context, R.anim.drftg_dfgbhj);
                loadAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                view.clearAnimation();
                view.setAnimation(loadAnimation);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                // other failures are ignored so the view is still shown
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }, 300);
        }
    }

    /**
     * Follows the same show steps with another anim resource; only the resource differs from
     * viewshowanimdown_alpha.
     */
    public static void viewshowanimdown(final View view, Handler handler) {
        if (view != null) {
            try {
                Animation loadAnimation;
                loadAnimation = AnimationUtils.loadAnimation(BaseApplication.context, R.anim.gtrgtr_hgnhg);
                loadAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                view.clearAnimation();
                view.setAnimation(loadAnimation);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                // other failures are ignored so the view is still shown
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }, 300);
        }
    }

    /**
     * Delegates with fillAfter false, so the hide animation's end transformation is not kept.
     */
    public static void viewhideanim(final View view, Handler handler) {
        viewhideanim(view, handler, false);
    }

    /**
     * Mirrors the show steps: plays the hide resource, then after 300 ms sets the view GONE so it
     * also stops taking layout space.
     */
    public static void viewhideanim(final View view, Handler handler, boolean fillAfter) {
        if (view != null) {
            try {
                Animation loadAnimation;
                loadAnimation = AnimationUtils.loadAnimation(BaseApplication.context, R.anim.hythyt_hgfbgf);
                loadAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                loadAnimation.setFillAfter(fillAfter);
                view.clearAnimation();
                view.setAnimation(loadAnimation);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                // other failures are ignored so the view is still hidden
            }
            // If the animation's own duration in the resource is longer than this delay, the view
            // turns GONE and stops drawing before the animation finishes, so keep the two in step
            // when editing either.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                }
            }, 300);
        }
    }

    /**
     * Plays the same resource as viewhideanim without fillAfter, but ends INVISIBLE, so the view
     * keeps its layout space and its siblings do not shift.
     */
    public static void viewhideanim2(final View view, Handler handler) {
        if (view != null) {
            try {
                Animation loadAnimation;
                loadAnimation = AnimationUtils.loadAnimation(BaseApplication.context, R.anim.hythyt_hgfbgf);
                loadAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                view.clearAnimation();
                view.setAnimation(loadAnimation);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                // other failures are ignored so the view is still hidden
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        view.setVisibility(View.INVISIBLE);
                    }
                }
            }, 300);
        }
    }

    /**
     * Ends with the view GONE after 300 ms, which frees its layout space, unlike the INVISIBLE
     * variants.
     */
    public static void viewhideanimup(final View view, Handler handler) {
        if (view != null) {
            try {
                Animation loadAnimation = AnimationUtils.loadAnimation(BaseApplication.context, R.anim.up_show_anim);
                loadAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                view.clearAnimation();
                view.setAnimation(loadAnimation);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                // other failures are ignored so the view is still hidden
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                }
            }, 300);
        }
    }

    /**
     * Uses its own hide resource and ends with the view INVISIBLE, so it keeps its layout space.
     */
    public static void viewhideanim2up(final View view, Handler handler) {
        if (view != null) {
            try {
                Animation loadAnimation = AnimationUtils.loadAnimation(BaseApplication.context, R.anim.up_hide_anim);
                loadAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                view.clearAnimation();
                view.setAnimation(loadAnimation);
                new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            view.setVisibility(View.INVISIBLE);
                        }
                    }
                };
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                // other failures are ignored so the view is still hidden
            }
            // Visibility is set here, outside the try block, so the view is still hidden when the
            // animation could not be loaded.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        view.setVisibility(View.INVISIBLE);
                    }
                }
            }, 300);
        }
    }
}
