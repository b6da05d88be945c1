package com.rensavio.lorvoro.sdk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.rensavio.lorvoro.sdk2.R;
import com.weldazo.lorvoro.application.AppContext;

/**
 * Report form for one user. Dismissing it calls onDismissed unless dismissAndNotify(false) was
 * used.
 */
public class UserReportDialog extends Dialog implements DialogInterface.OnDismissListener {
    long userId;
    private String username;
    private View reportButton;
    private View closeButton;
    AppContext host;
    /**
     * Once dismissAndNotify sets this, it is never reset, so every later dismiss keeps that
     * choice.
     */
    private boolean callbackOnDismiss = true;
    EditText contentEdit;
    String selectedCategory;
    private TextView usernameView;

    public UserReportDialog(Context context, AppContext host, long userId, String username) {
        super(context, R.style.lorvoro_theme);
        this.host = host;
        this.setCanceledOnTouchOutside(false);
        this.setOnDismissListener(this);

        this.userId = userId;
        this.username = username;
    }

    public long getUserId() {
        return userId;
    }

    public void dismissAndNotify(boolean notify) {
        this.callbackOnDismiss = notify;
        super.dismiss();
    }

    public String getUsername() {
        return username;
    }

    protected void onDismissed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.lorvoro_dialog_report);
        closeButton = findViewById(R.id.lorvoroClose);

        contentEdit = (EditText) findViewById(R.id.reportContent);
        usernameView = (TextView) findViewById(R.id.lorvoroUsername);
        usernameView.setText(username);
        Spinner spinner = (Spinner) findViewById(R.id.tv_inform_cate);
        String[] categories = host.getResources().getStringArray(R.array.spinnercate);
        // The first category is chosen by default in case no selection event arrives; this fails
        // if the array is empty.
        selectedCategory = categories[0];
        // The adapter uses the host activity for inflation, not the dialog's context.
        ArrayAdapter arr = new ArrayAdapter(host.getHostActivity(), android.R.layout.simple_spinner_item, categories);
        arr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arr);
        spinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, categories));
        reportButton = findViewById(R.id.lorvoroBtnReport);
        reportButton.setOnClickListener(new ReportClickListener(this));
        closeButton.setOnClickListener(new DismissClickListener(this));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (callbackOnDismiss) {
            this.onDismissed();
        }
    }
}
