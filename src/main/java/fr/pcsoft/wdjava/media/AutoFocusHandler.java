/*
 * Retries camera autofocus on a timer. The constructor posts this object to the main-thread
 * handler with a 2000 ms delay, run() starts an autofocus with this object as the callback, and
 * onAutoFocus posts the next run. While active stays true, focus is therefore retried two seconds
 * after each focus ends. cancel() stops the cycle by cancelling focus, removing queued posts and
 * clearing active, so a late callback does not reschedule.
 */
package fr.pcsoft.wdjava.media;

import android.hardware.Camera;

import fr.pcsoft.wdjava.core.debug.DebugHelper;
import fr.pcsoft.wdjava.thread.MainThread;

final class AutoFocusHandler implements Camera.AutoFocusCallback, Runnable {
    private static final long focusDelay = 2000;
    private static final String[] strings = new String[]{decode(toKeyChars("")), decode(toKeyChars(""))};
    private final Camera camera;
    /**
     * Set only by the constructor; once cancel() clears it, no run or retry happens again, so an
     * instance is used once.
     */
    private boolean active;

    @Override
    public void run() {
        if (active) {
            try {
                // An exception here is logged and not rethrown; nothing in run() posts another
                // attempt.
                camera.autoFocus(this);
            } catch (RuntimeException re) {
                DebugHelper.logException(strings[1], re);
            }
        }
    }

    synchronized void cancel() {
        try {
            camera.cancelAutoFocus();
        } catch (RuntimeException re) {
            DebugHelper.logException(strings[0], re);
        }
        MainThread.getHandler().removeCallbacks(this);
        active = false;
    }

    @Override
    public synchronized void onAutoFocus(boolean success, Camera camera) {
        // The success flag is ignored: both outcomes schedule another attempt after 2000 ms.
        scheduleRetry();
    }

    public AutoFocusHandler(Camera c) {
        camera = c;
        active = true;
        scheduleRetry();
    }

    private final void scheduleRetry() {
        if (active) {
            MainThread.getHandler().postDelayed(this, focusDelay);
        }
    }

    private static String decode(char[] tab) {
        for (int i = 0, len = tab.length; len > i; ++i) {
            char c = tab[i];
            char cToAppend;
            switch (i % 5) {
                case 0:
                    cToAppend = (char) (c ^ '<');
                    break;
                case 1:
                    cToAppend = (char) (c ^ 85);
                    break;
                case 2:
                    cToAppend = (char) (c ^ 67);
                    break;
                case 3:
                    cToAppend = (char) (c ^ '?');
                    break;
                default:
                    cToAppend = (char) (c ^ 74);
                    break;
            }
            tab[i] = cToAppend;
        }
        return new String(tab).intern();
    }

    private static char[] toKeyChars(String s) {
        char[] key = s.toCharArray();
        if (key.length == 1) {
            key[0] ^= 74;
        }
        return key;
    }
}
