/*
 * Starts an external activity as a ResultTask and waits for its answer. launch() builds an intent
 * from an action and a category taken from the static string table. Among the activities that
 * resolve it, it prefers one of two given packages, and it adds the format list as an extra when
 * that list is not empty. If no activity can handle the intent, a dialog may open a second intent
 * built from a parsed URI, and the task ends with a MediaException. Otherwise a receiver is
 * registered for the same action to complete the task later.
 */
package fr.pcsoft.wdjava.media;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.resources.messages.Messages;
import fr.pcsoft.wdjava.core.utils.ResultTask;
import fr.pcsoft.wdjava.ui.activite.ActivityHelper;
import fr.pcsoft.wdjava.ui.dialogue.DialogManager;

final class ActivityLauncher extends ResultTask {
    /**
     * Filled once at class load by passing each entry through toKeyChars and then decode; launch()
     * reads entries by position, so their order must be kept.
     */
    private static final String[] strings = new String[]{decode(toKeyChars(""))
            , decode(toKeyChars(""))
            , decode(toKeyChars(""))
            , decode(toKeyChars(""))
            , decode(toKeyChars(""))
            , decode(toKeyChars(""))
            , decode(toKeyChars(""))
            , decode(toKeyChars(""))
            , decode(toKeyChars(""))
            , decode(toKeyChars(""))
            , decode(toKeyChars(""))};
    /**
     * Must not be null, because launch() calls equals on it; an empty value means no extra is
     * added.
     */
    final String formats;
    final Activity activity;

    @Override
    protected void launch() {
        Intent intent = new Intent(strings[1]);
        intent.addCategory(strings[7]);
        PackageManager pm = AppManager.getInstance().getPackageManager();
        // The first match on either package name is pinned as the explicit component and the loop
        // stops; with no match the intent stays implicit and the system picks the target.
        for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
            if (info.activityInfo.packageName.equals(strings[4])
                    || info.activityInfo.packageName.equals(strings[9])) {
                intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                break;
            }
        }
        if (!formats.equals("")) {
            intent.putExtra(strings[5], formats);
        }
        try {
            activity.startActivityForResult(intent, 4099);
        } catch (ActivityNotFoundException ex) {
            DialogManager md = DialogManager.getInstance();
            int nAnswer =
                    md.showDialog(Messages.getMessage(strings[6]), null, new String[]{
                            Messages.getMessage(strings[10]),
                            Messages.getMessage(strings[8])}, new int[]{1, 0}, 0, 1, 1, "", 0, 0);
            // Only an answer of 1 starts the second intent; whatever the answer, the result is set
            // to an error and the method returns without registering a receiver.
            if (nAnswer == 1) {
                Uri marketURI = Uri.parse(strings[3]);
                Intent goToMarket = new Intent(strings[0], marketURI);
                ActivityHelper.startActivity(goToMarket, activity);
            }
            setResult(new MediaException(Messages.getErrorMessage(strings[2])));
            return;
        }
        ActivityResultReceiver resultReceiver = new ActivityResultReceiver(this);
        activity.registerReceiver(resultReceiver, new IntentFilter(strings[1]));
    }

    ActivityLauncher(String _sTypesCBarre, Activity _activity) {
        formats = _sTypesCBarre;
        activity = _activity;
    }

    /**
     * Each character is XORed with one of five keys chosen by index mod 5, and the array is
     * rewritten in place; for example index 7 uses the index-2 key, 71.
     */
    private static String decode(char[] tab) {
        for (int i = 0, len = tab.length; len > i; ++i) {
            char c = tab[i];
            char cToAppend;
            switch (i % 5) {
                case 0:
                    cToAppend = (char) (c ^ '%');
                    break;
                case 1:
                    cToAppend = (char) (c ^ 22);
                    break;
                case 2:
                    cToAppend = (char) (c ^ 71);
                    break;
                case 3:
                    cToAppend = (char) (c ^ ' ');
                    break;
                default:
                    cToAppend = (char) (c ^ 13);
                    break;
            }
            tab[i] = cToAppend;
        }
        return new String(tab).intern();
    }

    /**
     * A one-character input gets an extra XOR with 13 before decode applies its index-0 key.
     */
    private static char[] toKeyChars(String s) {
        char[] key = s.toCharArray();
        if (key.length == 1) {
            key[0] ^= 13;
        }
        return key;
    }
}
