package com.rensavio.lorvoro.sdk;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.weldazo.lorvoro.application.AppContext;

public class WebViewActivity extends AppContext {
	private String url;
	private String title;

	private WebView webView;
	private TextView titleView;
	private Button backButton;

	private void setupWebView() {
		final WebSettings mWebSettings = this.webView.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setDomStorageEnabled(true);
		mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		this.webView.setWebViewClient(new WebPageClient(this));
		this.webView.loadUrl(this.url);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.rensavio.lorvoro.sdk2.R.layout.multi_msg_info);
		this.url = getIntent().getStringExtra("url");
		this.title = getIntent().getStringExtra("title");
		this.backButton = (Button) findViewById(com.rensavio.lorvoro.sdk2.R.id.btn_chat_back);
		this.titleView = (TextView) findViewById(com.rensavio.lorvoro.sdk2.R.id.chatwith_name);
		titleView.setText(title);
		this.webView = (WebView) findViewById(com.rensavio.lorvoro.sdk2.R.id.webview);

		this.backButton.setOnClickListener(new FinishClickListener(this));
		setupWebView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
