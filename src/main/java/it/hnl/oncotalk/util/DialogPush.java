/*
 * Builds the non-cancelable alert for in-app pushes from the "title", "message" and "url"
 * arguments that BaseActivity puts into the fragment's Bundle. With a non-empty url it adds a
 * negative button that loads the url in the app's web view activity, if one exists. Otherwise it
 * shows only an OK button. The arguments must be set before the dialog is created.
 */
package it.hnl.oncotalk.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.DialogFragment;

import it.hnl.oncotalk.OncoTalkApplication;
import it.hnl.oncotalk.R;

public class DialogPush extends DialogFragment {

    private Context mContext;

    private static final String tag = "it.hnl.oncotalk.util.DialogPush";

    /**
     * Holds the url for the click listener, and stays empty when the push has none.
     */
    String url = new String();


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        mContext = getActivity();

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        final String messaggio = getArguments().getString("message");

        final String title = getArguments().getString("title");

        // getArguments is non-null only if setArguments was called before show.
        if(getArguments().getString("url")!=null && !getArguments().getString("url").equals("")){

             url = getArguments().getString("url");


             builder.setTitle(title).setMessage(messaggio).setCancelable(false)
                     .setNegativeButton(R.string.apriContenuto, new DialogInterface.OnClickListener() {
                @Override
                 public void onClick(DialogInterface dialog, int which) {

                     // With no web view activity available, the button only closes the dialog.
                     if(OncoTalkApplication.getWebViewActivity()!= null) {

                         OncoTalkApplication.getWebViewActivity().loadUrlWebView(url);
                     }
                 }
             }).setPositiveButton(R.string.ok_down, new DialogInterface.OnClickListener() {
                 // The listener is empty because an AlertDialog button click already dismisses the
                 // dialog.
                 public void onClick(DialogInterface dialog,int id) {

                 }
             });

         }else{

             builder.setTitle(title).setMessage(messaggio).setCancelable(false)
                    .setPositiveButton(R.string.ok_down, new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog,int id) {

                 }
             });

             Log.d("prova","qui");
         }

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
