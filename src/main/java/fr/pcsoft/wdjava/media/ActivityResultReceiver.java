package fr.pcsoft.wdjava.media;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reçoit la réponse de l'application de lecture de codes-barres lancée par un ActivityLauncher
 * (l'activité la lui passe par onActivityResult, ou elle arrive diffusée) et en fait le résultat
 * du lanceur : le code-barres lu, ou null si la lecture a été annulée.
 */
public final class ActivityResultReceiver extends BroadcastReceiver {
    private static ActivityResultReceiver enAttente = null;
    private final ActivityLauncher launcher;

    ActivityResultReceiver(ActivityLauncher _launcher) {
        launcher = _launcher;
        synchronized (ActivityResultReceiver.class) {
            enAttente = this;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        receive(Activity.RESULT_OK, intent);
    }

    /**
     * Réponse à la requête 4099 de l'activité.
     */
    public static void onActivityResult(int resultCode, Intent data) {
        ActivityResultReceiver receiver = enAttente;
        if (receiver != null) {
            receiver.receive(resultCode, data);
        }
    }

    private void receive(int resultCode, Intent data) {
        synchronized (ActivityResultReceiver.class) {
            if (enAttente != this) {
                return;
            }
            enAttente = null;
        }
        try {
            launcher.activity.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            // déjà retiré
        }
        WDCodeBarres codeBarres = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            String format = data.getStringExtra(BarcodeUtils.exportedName);
            codeBarres = new WDCodeBarres(BarcodeUtils.getTypeForName(format != null ? format : ""), data.getStringExtra(BarcodeUtils.exportedValue));
        }
        launcher.setResult(codeBarres);
    }
}
