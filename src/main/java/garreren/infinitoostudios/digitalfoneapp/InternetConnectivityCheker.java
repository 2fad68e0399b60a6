package garreren.infinitoostudios.digitalfoneapp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Connection check shared by the screens, and the warning they show when offline.
 */
public class InternetConnectivityCheker {

    /**
     * True when the active network is connected. No active network counts as offline.
     */
    public boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * The same warning as MainActivity's no-connection dialog, but confirming only closes the
     * dialog and the screen stays open.
     */
    public void showNoInternetConnectionAlertDialogStay(Context context) {

        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("¡Error de conexión!")
                .setContentText("No tienes conexión a internet")
                .setConfirmText("Cerrar")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                })
                .show();
    }
}
