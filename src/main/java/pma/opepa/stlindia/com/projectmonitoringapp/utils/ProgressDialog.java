/*
 * Shows a non-cancellable progress dialog from the progress_dialog_fragment layout, with an
 * optional description line. The constructor chosen sets the text's starting state: the plain one
 * hides it and makes the window background transparent, the message one shows the given text, the
 * theme one leaves the layout unchanged. setMessage can later reveal and fill the text; show and
 * dismiss only delegate to Dialog, and because back presses cannot close it, the caller must
 * dismiss it.
 */
package pma.opepa.stlindia.com.projectmonitoringapp.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import pma.opepa.stlindia.com.projectmonitoringapp.R;

public class ProgressDialog extends Dialog {
    TextView tvDesc;
    private Context context;

    public ProgressDialog(Context context) {
        super(context);
        this.context = context;
        setContentView(R.layout.progress_dialog_fragment);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        findViewById(R.id.tv_progress_desc).setVisibility(View.GONE);
        setTitle(null);
        setCancelable(false);
    }

    public ProgressDialog(Context context, String message) {
        super(context);
        this.context = context;
        setContentView(R.layout.progress_dialog_fragment);
        tvDesc = findViewById(R.id.tv_progress_desc);
        tvDesc.setText(message);
        setTitle(null);
        setCancelable(false);
    }

    /**
     * Looks the view up again because the plain and theme constructors never assign tvDesc.
     */
    public void setMessage(String Message) {
        tvDesc = findViewById(R.id.tv_progress_desc);
        tvDesc.setVisibility(View.VISIBLE);
        tvDesc.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        tvDesc.setText(Message);
    }

    public ProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        setContentView(R.layout.progress_dialog_fragment);
        setTitle(null);
        setCancelable(false);
    }

    protected ProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void show() {
        super.show();
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }
}
